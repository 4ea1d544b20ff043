/*
 * Shows a user's sleep quality as a bar chart for a period of 7, 14 or 30, with the same load flow
 * as the body status page but without a legend. fillData reads the uid, sizes the period button
 * icons, wires the period buttons to loadData and starts a load for period 7. A successful load
 * builds a BarChartCreater through SmwsQualityArchiveDataFactory. setTrendChart stores it, sets
 * showDatas to all ones and redraws when the view exists. No code in this class sets a showDatas
 * entry to 0, so every series of the chart is drawn.
 */
package com.elverix.doctor.archive.smws;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.BarChartCreater;
import com.elverix.doctor.archive.smws.bean.SmwsPeriodSleepQuiltyDto;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.List;

import org.achartengine.GraphicalView;

/** 关于睡眠质量部分，按照周期划分 */
public class SmwsArchiveSleepQualityFrg extends BaseFrg {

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

    /** 展示图表的地方 */
    private FrameLayout contentLayout;

    // ========== 与数据相关的控件 ==========

    private Loader<SmwsPeriodSleepQuiltyDto> loader;
    /**
     * Null until the first load succeeds; set only through setTrendChart.
     */
    private BarChartCreater trendChart;

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_smws_sleep_quality;
    }

    @Override
    public void initView(View view) {

        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        periodGroup = (RadioGroup) view.findViewById(R.id.rg_period);
    }

    @Override
    public void fillData() {
        // uid comes from the arguments the hosting activity set; period icons are scaled to 18 dp,
        // e.g. 54 px at density 3.0.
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
                // An unmatched id keeps the previous period but still reloads.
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
            // When the view is rebuilt after data already arrived, the stored chart is drawn again
            // with all series on.
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            trendChart.setShowDatas(showDatas);
            showTrendView();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Starts the first load with the default period of 7.
        loadData();
    }

    /**
     * 绘制图表的数据
     */
    private void showTrendView() {
        // The all-ones mask is given to the chart just for the showChart call and cleared after
        // it.
        trendChart.setShowDatas(showDatas);
        GraphicalView chartView = trendChart.showChart(getActivity().getApplicationContext());
        chartView.invalidate();
        // Clearing first keeps a single chart in the container after each load.
        contentLayout.removeAllViews();
        contentLayout.addView(chartView);
        trendChart.setShowDatas(null);
    }

    /**
     * 绘制表格
     */
    public void setTrendChart(BarChartCreater trendChart) {
        this.trendChart = trendChart;
        // A null chart is stored, but the previous titles and mask stay as they were.
        if (this.trendChart == null) return;
        this.titles = trendChart.getChartBean().getDataSetTitles();
        this.showDatas = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            showDatas[i] = 1;
        }
        // A hidden page draws too, so it shows the chart when shown again.
        if (getView() != null) {
            showTrendView();
        }
    }

    /**
     * 加载历史睡眠数据
     */
    private void loadData() {
        // The loader is built once and reused for every period change, so each request reports to
        // the same callbacks.
        if (loader == null) {
            loader = new Loader<SmwsPeriodSleepQuiltyDto>(getBaseActivity()) {

                @Override
                public void onSuccess(List<SmwsPeriodSleepQuiltyDto> beans) {
                    super.onSuccess(beans);
                    // Loading is dismissed on success and on error, pairing the showLoading call
                    // before each request.
                    SmwsArchiveSleepQualityFrg.this.dismissLoading();
                    SmwsQualityArchiveDataFactory factory = new SmwsQualityArchiveDataFactory(beans);
                    SmwsArchiveSleepQualityFrg.this.setTrendChart(factory.getBarChartCreater());
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    SmwsArchiveSleepQualityFrg.this.dismissLoading();
                    SmwsArchiveSleepQualityFrg.this.showToast(error);
                }
            };
        }
        // For uid 5 and period 30 this adds "?uid=5&period=30" to the quality history URL; the
        // request skips the cache.
        String url = Url.getSmwsHistorySleepQualityUrl() + "?uid=" + uid + "&period=" + period;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByAsync(url, getBaseActivity(), config);
    }

    /**
     * 调整Radio的图标大小
     * 
     * @param size 调整成的大小
     */
    private void setRadioCompound(int size, RadioButton button) {
        Drawable[] drawables = button.getCompoundDrawables();
        // Only the left drawable is resized, so each period button needs one there.
        // setCompoundDrawables keeps these bounds.
        drawables[0].setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
