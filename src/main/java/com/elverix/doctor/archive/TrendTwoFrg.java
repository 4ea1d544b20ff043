/*
 * Shows an archive month's trend chart with a month switcher and a horizontal RecyclerView of
 * series titles, each of which toggles one series. The inner adapter reads showDatas, the chart's
 * titles, a fixed color list and drawables straight from the fragment, so a flag change only needs
 * notifyDataSetChanged plus a redraw. A chart set before the view exists is drawn by fillData, and
 * one set later is drawn at once if the fragment is visible. Title taps reach
 * onTitleItemClickListener through the view holders.
 */
package com.elverix.doctor.archive;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.TitleViewNewHolder;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.widget.HotFixRecyclerView;

import org.achartengine.GraphicalView;

public class TrendTwoFrg extends BaseFrg implements TitleViewNewHolder.OnTitleItemClickListener {


    private FrameLayout contentLayout;
    private HotFixRecyclerView gridView;
    private TrendChart trendChart;
    /**
     * One flag per series, where 1 means drawn and 0 means hidden. Its length is also the
     * adapter's item count.
     */
    private int[] showDatas;
    private String[] titles;
    private TitleAdapter adapter;
    private ArchiveBaseActivity activity;
    private ArchiveTimeFrg archiveTimeFrg;
    private float density;
    private Drawable[] drawables;

    /**
     * Title dot colors, cycled by position; with seven entries, position 8 uses the second color,
     * because 8 % 7 = 1.
     */
    private int[] colors = {Color.parseColor("#0396fa"), Color.parseColor("#b3d465"),
            Color.parseColor("#7ecefd"), Color.parseColor("#ff8872"),
            Color.rgb(126, 138, 162), Color.rgb(245, 154, 71),
            Color.rgb(178, 145, 214)};

    public TrendTwoFrg() {
        this(null);
    }

    public TrendTwoFrg(ArchiveBaseActivity activity) {
        this.activity = activity;
        titles = new String[0];
        showDatas = new int[0];
    }

    public TrendTwoFrg(ArchiveBaseActivity activity, float density, Drawable[] drawables) {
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
        gridView = (HotFixRecyclerView) rootView.findViewById(R.id.gridview);
    }

    @Override
    public void fillData() {
        // Needs activity, which onCreate has already set; the first month text and the next
        // button's state both come from the host.
        archiveTimeFrg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
        archiveTimeFrg.setOnMonthClickListener(new OnMonthClickListener() {
            @Override
            public String onPreMonth() {
                return activity.preMonth();
            }

            @Override
            public String onNexMonth() {
                // Advances first and then asks the host; when it reports the same month, the next
                // button is disabled so the user cannot go further.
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
            // Puts the time fragment into its own container, replacing any that an earlier
            // fillData added.
            transaction.replace(R.id.fl_content_time, archiveTimeFrg);
            transaction.commit();
        }

        if (trendChart != null) {
            // Resets every series to shown; for example, four titles give {1, 1, 1, 1}.
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            showTrendView();
        }

        // A horizontal linear layout turns the recycler into a single scrolling row of titles.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(linearLayoutManager);
        // The adapter reads fragment fields directly, so with no chart yet it has zero items
        // because showDatas is empty.
        adapter = new TitleAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Needs trendChart and contentLayout to be set. It renders a new chart view with the
     * application context and makes it the frame's only child. Afterwards it clears the chart's
     * flags again, so every redraw has to pass them in first.
     */
    private void showTrendView() {
        trendChart.setShowDatas(showDatas);
        GraphicalView graphicalView = trendChart.showChart(getActivity().getApplicationContext());
        graphicalView.invalidate();
        contentLayout.removeAllViews();
        contentLayout.addView(graphicalView);
        trendChart.setShowDatas(null);
    }

    public void setTrendChart(TrendChart trendChart) {
        this.trendChart = trendChart;
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            // When the fragment is not visible, the flags are still reset, but building the
            // adapter and drawing wait for fillData.
            if (isVisible()) {
                adapter = new TitleAdapter();
                gridView.setAdapter(adapter);
                showTrendView();
            }
        }
    }

    @Override
    public void onTitleItemClickListener(int position) {
        // Position comes from the tapped holder. After the flag flips, the row is rebound so the
        // selected state matches, and then the chart is redrawn with the new flags.
        if (showDatas != null) {
            if (showDatas[position] == 0) {
                showDatas[position] = 1;
            } else {
                showDatas[position] = 0;
            }
            adapter.notifyDataSetChanged();
            showTrendView();
        }
    }

    private class TitleAdapter extends RecyclerView.Adapter<TitleViewNewHolder> {

        @Override
        public int getItemCount() {
            // The count follows the flags, which are always rebuilt to match the number of titles.
            return showDatas.length;
        }

        @Override
        public void onBindViewHolder(TitleViewNewHolder holder, int position) {
            // Colors and drawables both cycle by position, so drawables must be non-empty, or the
            // modulo throws.
            int roundColor = colors[(position) % colors.length];
            Drawable drawable = drawables[(position) % drawables.length];
            // This local array hides the field and is read fresh from the chart bean. Items exist
            // only after a chart has been set, so trendChart is non-null here.
            String[] titles = trendChart.getChartBean().getDataSetTitles();
            String titleName = titles[position];
            boolean isSelect = true;
            if (showDatas != null && showDatas[position] == 0) {
                isSelect = false;
            }
            // Icon size scales with density; for example, a density of 2.0 gives 40.
            holder.setData(roundColor, titleName, drawable, (int) (density * 20), isSelect);
        }

        @Override
        public TitleViewNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart_grid_title_smws, parent, false);
            TitleViewNewHolder holder = new TitleViewNewHolder(rootView);
            // Every holder reports its taps back to this fragment.
            holder.setOnTitleItemClickListener(TrendTwoFrg.this);
            return holder;
        }
    }
}
