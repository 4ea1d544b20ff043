/*
 * Shows a user's body status trend for a chosen period of 7, 14 or 30, with a horizontal legend
 * that toggles each series. fillData reads the uid, sizes the period button icons, hooks the
 * period buttons to loadData and starts the first load. A successful load turns the beans into a
 * TrendChart through SmwsBodyArchiveDataFactory and hands it to setTrendChart, which resets
 * showDatas to all ones, rebuilds the legend and draws. showDatas is the shared visibility mask:
 * the legend reads it to check items, clicks flip entries, and showTrendView passes it to the
 * chart on each redraw.
 */
package com.elverix.doctor.archive.smws;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.TitleViewNewHolder;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.smws.bean.SmwsPeriodBodyStatusDto;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.widget.HotFixRecyclerView;

import java.util.List;

import org.achartengine.GraphicalView;

/** 关于身体状况，按照周期划分 */
public class SmwsArchiveBodyStatusFrg extends BaseFrg implements TitleViewNewHolder.OnTitleItemClickListener {

    // ========== 必要数据 ==========

    /** 用户的id */
    private int uid;

    /** 当前的周期 */
    private int period;

    /** 展示数据的标题 */
    private String[] titles = new String[0];

    /** 是否展示... */
    private int[] showDatas = new int[0];

    /** 控件的密度 */
    private float density;

    /** 图例的图标 */
    private Drawable[] drawables;

    /** 每个条目的颜色 */
    private int[] colors = new int[] {
            Color.parseColor("#0396fa"),
            Color.parseColor("#b3d465"),
            Color.parseColor("#7ecefd"),
            Color.parseColor("#ff8872"),
            Color.rgb(0x7e, 0x8a, 0xa2),
            Color.rgb(0xf5, 0x9a, 0x47),
            Color.rgb(0xb2, 0x91, 0xd6)
    };

    // ========== 与界面相关的控件 ==========

    private RadioGroup periodGroup;

    /** 展示图例标题的列表 */
    private HotFixRecyclerView gridView;
    /** 展示图表的地方 */
    private FrameLayout contentLayout;
    /** 表头适配器 */
    private TitleAdapter adapter;

    // ========== 与数据相关的控件 ==========

    private Loader<SmwsPeriodBodyStatusDto> loader;
    /**
     * Null until the first load succeeds; set only through setTrendChart, and the legend reads its
     * titles while binding.
     */
    private TrendChart trendChart;

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_smws_body_status;
    }

    @Override
    public void initView(View view) {

        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        gridView = (HotFixRecyclerView) view.findViewById(R.id.gridview);
        periodGroup = (RadioGroup) view.findViewById(R.id.rg_period);
    }

    @Override
    public void fillData() {
        // uid comes from the arguments the hosting activity set; density turns dp sizes into
        // pixels, e.g. 18 dp at density 2.0 gives 36 px icons.
        uid = getArguments().getInt("uid");
        density = getResources().getDisplayMetrics().density;
        // 准备一下图例标题
        drawables = new Drawable[] {
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_blue),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_green),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_light_blue)
        };
        // 调整按钮图片大小
        periodGroup.getChildCount();
        for (int i = 0; i < periodGroup.getChildCount(); i++) {
            View child = periodGroup.getChildAt(i);
            // Only RadioButton children are resized; any other child is left as it is.
            if (child instanceof RadioButton) {
                setRadioCompound((int) (density * 18.f), (RadioButton) child);
            }
        }
        // 设置默认时间
        period = 7;
        // 设置监听
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id leaves period unchanged but still reloads.
                if (checkedId == R.id.rb_period_7) {
                    period = 7;
                } else if (checkedId == R.id.rb_period_14) {
                    period = 14;
                } else if (checkedId == R.id.rb_period_30) {
                    period = 30;
                }
                loadData();
            }
        });

        // 显示界面中的图表
        if (trendChart != null) {
            // When the view is rebuilt after data already arrived, every series is made visible
            // again and the chart is redrawn at once.
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            trendChart.setShowDatas(showDatas);
            showTrendView();
        }

        // 初始化GridView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The legend runs in one horizontal row that scrolls when there are more titles than fit.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(layoutManager);
        adapter = new TitleAdapter();
        gridView.setAdapter(adapter);
        // Starts the first load with the default period of 7.
        loadData();
    }

    /**
     * 绘制图表的数据
     */
    private void showTrendView() {
        // The mask is given to the chart only for the showChart call and is set back to null right
        // after it.
        trendChart.setShowDatas(showDatas);
        GraphicalView chartView = trendChart.showChart(getActivity().getApplicationContext());
        chartView.invalidate();
        // Removing the earlier views keeps a single chart in the container across redraws.
        contentLayout.removeAllViews();
        contentLayout.addView(chartView);
        trendChart.setShowDatas(null);
    }

    /**
     * 绘制表格
     */
    public void setTrendChart(TrendChart trendChart) {
        this.trendChart = trendChart;
        // A null chart is stored, but titles, mask and legend stay as they were.
        if (this.trendChart == null) return;
        this.titles = trendChart.getChartBean().getDataSetTitles();
        this.showDatas = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            showDatas[i] = 1;
        }
        // The legend adapter is recreated because its item count follows showDatas, whose length
        // may change with the new data. A hidden page draws too, so it shows the new chart when
        // shown again.
        if (getView() != null) {
            adapter = new TitleAdapter();
            gridView.setAdapter(adapter);
            showTrendView();
        }
    }

    @Override
    public void onTitleItemClickListener(int position) {
        if (showDatas != null) {
            // Flips one entry, e.g. {1,1,1} with position 1 gives {1,0,1}; the rebind unchecks
            // that item and the redraw leaves out series 1. Position stays in range because the
            // item count equals showDatas.length.
            showDatas[position] = showDatas[position] == 0 ? 1 : 0;
            adapter.notifyDataSetChanged();
            showTrendView();
        }
    }

    /**
     * 加载历史睡眠数据
     */
    private void loadData() {
        // The loader is built once and reused, so a period change sends a new request through the
        // same callbacks.
        if (loader == null) {
            loader = new Loader<SmwsPeriodBodyStatusDto>(getBaseActivity()) {

                @Override
                public void onSuccess(List<SmwsPeriodBodyStatusDto> beans) {
                    super.onSuccess(beans);
                    // Both callbacks dismiss the loading shown before the request, whether it
                    // succeeds or fails.
                    SmwsArchiveBodyStatusFrg.this.dismissLoading();
                    SmwsBodyArchiveDataFactory factory = new SmwsBodyArchiveDataFactory(beans);
                    SmwsArchiveBodyStatusFrg.this.setTrendChart(factory.getTrendData());
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    SmwsArchiveBodyStatusFrg.this.dismissLoading();
                    SmwsArchiveBodyStatusFrg.this.showToast(error);
                }
            };
        }
        // For uid 12 and period 14 this adds "?uid=12&period=14" to the history URL.
        String url = Url.getSmwsHistoryBodyStatusUrl() + "?uid=" + uid + "&period=" + period;
        // Each request skips the cache, so a period change always fetches fresh data, and the
        // login check is applied.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByAsync(url, getBaseActivity(), config);
    }

    /**
     * 显示在图表旁的动态表头（图例标题），点击可切换对应数据的显示
     */
    private class TitleAdapter extends RecyclerView.Adapter<TitleViewNewHolder> {

        @Override
        public int getItemCount() {
            // Starts at zero items, because showDatas is empty until a chart arrives.
            return showDatas.length;
        }

        @Override
        public void onBindViewHolder(TitleViewNewHolder holder, int position) {

            // Colors cycle through seven entries and icons through three, e.g. position 8 takes
            // colors[1] and drawables[2].
            int color = colors[position % colors.length];
            Drawable drawable = drawables[position % drawables.length];
            String[] titles = trendChart.getChartBean().getDataSetTitles();
            String titleStr = titles[position];
            boolean isChecked = true;
            // An item is drawn unchecked only when its mask entry is 0.
            if (showDatas != null && showDatas[position] == 0) {
                isChecked = false;
            }
            // The legend icon is drawn 20 dp wide.
            holder.setData(color, titleStr, drawable, (int) (density * 20), isChecked);
        }

        @Override
        public TitleViewNewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chart_grid_title_smws, viewGroup, false);
            TitleViewNewHolder titleViewHolder = new TitleViewNewHolder(view);
            titleViewHolder.setOnTitleItemClickListener(SmwsArchiveBodyStatusFrg.this);
            return titleViewHolder;
        }
    }

    /**
     * 调整Radio的图标大小
     * 
     * @param size 调整成的大小
     */
    private void setRadioCompound(int size, RadioButton button) {
        Drawable[] drawables = button.getCompoundDrawables();
        // Only the left drawable is resized, so each period button needs one there.
        // setCompoundDrawables keeps these bounds instead of the intrinsic size.
        drawables[0].setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
