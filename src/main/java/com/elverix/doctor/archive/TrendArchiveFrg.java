/*
 * Shows one archive month's trend chart, with a month switcher above it and a horizontal row of
 * series titles that turn each series on or off. The chart comes in through setTrendChart. If that
 * happens before the view exists, fillData draws it; if it happens later, setTrendChart rebuilds
 * the title row and redraws when the fragment is visible. Both paths reset every series to shown.
 * Each title tap flips one flag in showDatas and redraws the whole chart, while month stepping is
 * handed to the host activity.
 */
package com.elverix.doctor.archive;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.widget.HorizontalListView;

import org.achartengine.GraphicalView;

public class TrendArchiveFrg extends BaseFrg {

    private float density;
    private FrameLayout contentLayout;
    private HorizontalListView gridView;
    private TrendChart trendChart;
    /**
     * One flag per series title, where 1 means drawn and 0 means hidden. It is always rebuilt with
     * the same length as titles, so a tap position indexes both arrays.
     */
    private int[] showDatas;
    private String[] titles;
    private TitleAdapter adapter;
    private ArchiveBaseActivity activity;
    private ArchiveTimeFrg archiveTimeFrg;
    private Drawable[] drawables;

    public TrendArchiveFrg() {
        this(null);
    }

    /**
     * Starts with empty arrays so the title row can be built with no items before any chart has
     * been set.
     */
    public TrendArchiveFrg(ArchiveBaseActivity activity) {
        this.activity = activity;
        titles = new String[0];
        showDatas = new int[0];
    }

    public TrendArchiveFrg(ArchiveBaseActivity activity, float density, Drawable[] drawables) {
        this(activity);
        this.density = density;
        this.drawables = drawables;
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
        return R.layout.frg_archive_base_trend;
    }

    @Override
    public void initView(View rootView) {
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);
        gridView = (HorizontalListView) rootView.findViewById(R.id.gridview);
    }

    @Override
    public void fillData() {
        // Needs activity, which onCreate has already set; both the first month text and whether
        // "next" is enabled come from the host.
        archiveTimeFrg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
        archiveTimeFrg.setOnMonthClickListener(new OnMonthClickListener() {
            @Override
            public String onPreMonth() {
                return activity.preMonth();
            }

            @Override
            public String onNexMonth() {
                // Steps the host forward first and then checks it; once the host reports the same
                // month, the next button is turned off so the user cannot step past it.
                String timeStr = activity.nextMonth();
                if (activity.isSameMoth()) {
                    archiveTimeFrg.setEnableNextMonth(false);
                }
                return timeStr;
            }
        });

        if (!archiveTimeFrg.isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace puts the time fragment into its own container and drops whatever an earlier
            // fillData left there.
            transaction.replace(R.id.fl_content_time, archiveTimeFrg);
            transaction.commit();
        }

        if (trendChart != null) {
            // Flags are rebuilt from the chart's titles, so every series shows again; for example,
            // three titles give {1, 1, 1}.
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            showTrendView();
        }

        // Built even when there is no chart yet, from the empty arrays, so the row exists but
        // holds no items.
        adapter = new TitleAdapter(showDatas, titles, drawables, density);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showDatas != null) {
                    // Toggle: 0 becomes 1, and any other value becomes 0.
                    if (showDatas[position] == 0) {
                        showDatas[position] = 1;
                    } else {
                        showDatas[position] = 0;
                    }
                    showTrendView();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Needs both trendChart and contentLayout to be set. It passes the current flags to the chart,
     * renders a fresh chart view, and makes that view the only child of the content frame.
     */
    private void showTrendView() {
        trendChart.setShowDatas(showDatas);
        GraphicalView graphicalView = trendChart.showChart(getActivity());
        graphicalView.invalidate();
        contentLayout.removeAllViews();
        contentLayout.addView(graphicalView);
    }

    public void setTrendChart(TrendChart trendChart) {
        this.trendChart = trendChart;
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            // The chart gets the flags even while hidden, so a later draw starts with every series
            // on.
            trendChart.setShowDatas(showDatas);
            // When the fragment is not visible, building the row and drawing are left to fillData.
            if (isVisible()) {
                adapter = new TitleAdapter(showDatas, titles, drawables, density);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (showDatas != null) {
                            if (showDatas[position] == 0) {
                                showDatas[position] = 1;
                            } else {
                                showDatas[position] = 0;
                            }
                            showTrendView();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                showTrendView();
            }
        }
    }

}
