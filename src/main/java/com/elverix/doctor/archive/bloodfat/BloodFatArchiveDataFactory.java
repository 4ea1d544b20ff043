/*
 * Turns a list of blood-fat readings into the three things the archive screen asks a factory for:
 * a summary view, a trend chart and a detail list adapter. The constructor sorts the list in place
 * and builds all three at once in prcessDatas, so the getters only return objects that are already
 * prepared. The chart gets the four series named in dataSetTitles in reading order. The summary
 * view gets one row of three rounded statistics per series. The adapter gets the same sorted list.
 */
package com.elverix.doctor.archive.bloodfat;

import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.body.BodyDataArchiveView;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.utils.MathUtil;

import java.util.Collections;
import java.util.List;

/**
 * 血脂四项档案数据
 */
public class BloodFatArchiveDataFactory extends ArchiveDataFactory {
    private BodyDataArchiveView bodyDataArchiveView;

    private TrendChart trendChart;
    private BloodFatDetailAdapter adapter;
    private List<BloodFat> beans;

    public BloodFatArchiveDataFactory(List<BloodFat> beans) {
        this.beans = beans;
        // Sorts the caller's list itself, not a copy, so the adapter and any other holder of that
        // list see the sorted order; the order comes from BloodFat's compareTo.
        Collections.sort(beans);
        prcessDatas();
    }

    @Override
    public View getDataView() {
        return bodyDataArchiveView.getView();
    }

    @Override
    public TrendChart getTrendData() {
        return trendChart;
    }

    @Override
    public DetailArchiveAdapter getDetailData() {
        return adapter;
    }

    private void prcessDatas() {
        // One row per series and one column per reading; with no readings every row is empty.
        double[][] dataSets = new double[4][beans.size()];
        String[] dataSetTitles = {"总胆固醇", "甘油三酯", "低密度脂蛋白", "高密度脂蛋白"};
        double[][] datas = new double[dataSetTitles.length][3];// 提供给身体数据表的数据，包含最小值最大值和平均值
        String[] xValues = new String[beans.size()];
        double defaultDoubleValue = 0;// 用于某些数据没有值，但又不影响计算时的默认值

        for (int i = 0; i < beans.size(); i++) {
            // 反之过来是为了按时间序列排列图表数据
            BloodFat bean = beans.get(beans.size() - 1 - i);// 已排序
            dataSets[0][i] = bean.getTcho();
            dataSets[1][i] = bean.getTg();
            dataSets[2][i] = bean.getLdl();
            dataSets[3][i] = bean.getHdl();
            // With three readings, i = 0 takes the last list element and gets label "1", and i = 2
            // takes the first element and gets "3".
            xValues[i] = i + 1 + "";// 表示第几次测量
        }

        boolean isMoreMax = false;
        for (int i = 0; i < dataSets.length; i++) {
            // Each row of datas takes the three results rounded to two places: slot 1 gets the
            // first value, slot 0 the second and slot 2 the third. If the call returns null, the
            // row stays all zero.
            double[] minMaxAvg = getMinAndMaxAndAvg(dataSets[i], defaultDoubleValue, true);
            if (minMaxAvg != null) {
                datas[i][1] = MathUtil.roundDoubleFix(minMaxAvg[0], 2, 0.001);
                datas[i][0] = MathUtil.roundDoubleFix(minMaxAvg[1], 2, 0.001);
                datas[i][2] = MathUtil.roundDoubleFix(minMaxAvg[2], 2, 0.001);
                // Any series whose slot-0 value is above 10 widens the y axis below from 0–10 to
                // 0–20; for example, a slot-0 value of 12.3 gives 0–20.
                if (datas[i][0] > 10) {
                    isMoreMax = true;
                }
                if (datas[i][0] > 10) {
                    isMoreMax = true;
                }
            }
        }
        // 初始化图表数据
        TrendChartBean chartBean = new TrendChartBean();
        chartBean.setChartTitle("血脂四项趋势图");
        chartBean.setxTtitle("次数");
        chartBean.setxValues(xValues);
        chartBean.setyTitle("");
        if (isMoreMax) {
            chartBean.setyRange(new double[]{0, 20});
        } else {
            chartBean.setyRange(new double[]{0, 10});
        }
        chartBean.setyLables(11);
        chartBean.setScale(new int[4]);
        chartBean.setMinValue(-1.0);
        chartBean.setShowValue(false);
        chartBean.setMargins(new int[]{15, 30, 20, 30});
        chartBean.setDataSets(dataSets);
        chartBean.setDataSetTitles(dataSetTitles);

        if (trendChart == null) {
            trendChart = new TrendChart(chartBean);
        }
        bodyDataArchiveView = new BodyDataArchiveView();
        // Passes the same default of 0 that stood in for missing values when the statistics were
        // computed.
        bodyDataArchiveView.init(datas, R.layout.view_archive_data_bloodfat, false, defaultDoubleValue);
        adapter = new BloodFatDetailAdapter(beans);
    }

}
