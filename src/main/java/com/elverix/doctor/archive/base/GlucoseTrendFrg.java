/*
 * Shows glucose trends as vertical pages, one combined page titled "全部" followed by one page per
 * data-set title, below a month picker added as a child fragment. Month stepping is handed to the
 * host activity, and next-month is turned off once the host reports the current month. The pager
 * adapter is installed by fillData when a chart is already set, or by setTrendChart when the
 * fragment is visible.
 */
package com.elverix.doctor.archive.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.ArchiveTimeFrg;
import com.elverix.doctor.archive.ContentTwoFrg;
import com.elverix.doctor.archive.OnMonthClickListener;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.widget.VerticalViewPager;

/**
 * 血糖变化趋势
 */
public class GlucoseTrendFrg extends BaseFrg {
    private VerticalViewPager pager;
    private ArchiveBaseActivity activity;
    private ArchiveTimeFrg archiveTimeFrg;
    private TrendAdapter adapter;

    private TrendChart trendChart;
    private String[] titles;


    private Drawable[] drawables;
    private float density;

    /**
     * When re-created through this constructor, drawables stays null and density 0, since only the
     * other constructor sets them.
     */
    public GlucoseTrendFrg() {
    }

    public GlucoseTrendFrg(ArchiveBaseActivity activity, Drawable[] drawables, float density) {
        this.activity = activity;
        this.drawables = drawables;
        this.density = density;
    }

    /**
     * The host is the archive screen; a fragment the system re-creates through the empty
     * constructor gets it here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ArchiveBaseActivity) getActivity();
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_glucose_trend;
    }

    @Override
    public void initView(View rootView) {
        pager = (VerticalViewPager) rootView.findViewById(R.id.pager);
    }

    @Override
    public void fillData() {

        //显示时间
        archiveTimeFrg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
        archiveTimeFrg.setOnMonthClickListener(new OnMonthClickListener() {
            @Override
            public String onPreMonth() {
                return activity.preMonth();
            }

            @Override
            public String onNexMonth() {
                String time = activity.nextMonth();
                // Checked after stepping, so the step that reaches the current month is the one
                // that disables the next button.
                if (activity.isSameMoth()) {
                    archiveTimeFrg.setEnableNextMonth(false);
                }
                return time;
            }
        });
        if (!archiveTimeFrg.isAdded()) {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // replace swaps out whatever sits in the time slot, so repeated fillData calls leave a
            // single picker there.
            transaction.replace(R.id.fl_content_time, archiveTimeFrg);
            transaction.commit();
        }

        if (trendChart != null) {
            adapter = new TrendAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
        }

    }

    public void setTrendChart(TrendChart trendData) {
        this.trendChart = trendData;

        // With three data-set titles, titles becomes {"全部", t1, t2, t3} and the pager gets four
        // pages; trendData must be non-null, since it is dereferenced at once.
        String[] oldTitles = trendChart.getChartBean().getDataSetTitles();
        titles = new String[oldTitles.length + 1];
        titles[0] = "全部";
        System.arraycopy(oldTitles, 0, titles, 1, oldTitles.length);

        // A new adapter is set rather than notifying the old one, so every page is rebuilt from
        // the new chart.
        if (isVisible()) {
            adapter = new TrendAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
        }
    }

    private class TrendAdapter extends FragmentStatePagerAdapter {


        public TrendAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning null means no page state is saved, so pages come back built fresh from
         * getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as gone whenever it is notified,
         * so all pages are recreated.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position is passed on unchanged, so position 0 is the combined page and
            // position n matches data-set title n-1.
            String title = titles[position];
            return new ContentTwoFrg(trendChart, title,drawables,density, position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

}
