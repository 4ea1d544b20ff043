/*
 * Turns one list of glucose readings into the three glucose outputs, all built once in the
 * constructor. The readings are sorted and then split into one row per seven-point condition code.
 * Those rows feed the trend chart and also a per-condition max/min/average table for the summary
 * view, while the detail adapter gets the sorted list itself. The getters only return these
 * prebuilt objects.
 */
package com.elverix.doctor.archive.glucose;

import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.bean.BaseData;
import com.elverix.doctor.archive.bean.BloodGlucoseSimpleBean;
import com.elverix.doctor.archive.body.BodyDataArchiveView;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.db.dict.Dictionary;

import java.util.Collections;
import java.util.List;

/**
 * @description 血糖档案数据处理
 * @title GlucoseArchiveDataFactory.java
 */
public class GlucoseArchiveDataFactory extends ArchiveDataFactory {

    private DetailArchiveAdapter detailArchiveAdapter;
    private BodyDataArchiveView bodyDataArchiveView;
    private TrendChart trendChart;
    private List<BloodGlucoseSimpleBean> beans;
    private List<Dictionary> sevenConditions;

    /**
     * 处理血糖详情数据
     *
     * @param glucoseBeans     血糖数据
     * @param glucoseDiagnosis 无用字典
     * @param sevenConditions  血糖7点检测条件字典
     */
    public GlucoseArchiveDataFactory(List<BloodGlucoseSimpleBean> glucoseBeans, List<Dictionary> glucoseDiagnosis, List<Dictionary> sevenConditions) {
        // Collections.sort reorders the caller's list in place, and that same list later backs the
        // detail adapter. glucoseDiagnosis is not read. sevenConditions must be non-null because
        // prcessDatas calls size() on it.
        this.beans = glucoseBeans;
        this.sevenConditions = sevenConditions;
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
        return detailArchiveAdapter;
    }

    private void prcessDatas() {
        // 生成七点标题集合
        String[] dataSetTitles = new String[sevenConditions.size()];
        String[] codeNos = new String[sevenConditions.size()];
        for (int i = 0; i < sevenConditions.size(); i++) {
            Dictionary code = sevenConditions.get(i);
            dataSetTitles[i] = code.getCodeName();
            codeNos[i] = code.getCodeNo();
        }

        // One row per condition. Each condition's readings fill its row from column 0, oldest
        // first (the sorted list is walked from its end), so reading n sits under x label n+1.
        // The remaining slots stay 0.
        double[][] dataSets = new double[dataSetTitles.length][beans.size()];
        int[] counts = new int[dataSetTitles.length];
        for (int i = 0; i < beans.size(); i++) {
            BloodGlucoseSimpleBean bean = beans.get(beans.size() - 1 - i);
            for (int j = 0; j < codeNos.length; j++) {
                // A reading whose condition matches no code is left out of the chart. A reading
                // with a null condition throws here.
                if (bean.getCondition().equals(codeNos[j])) {
                    dataSets[j][counts[j]] = bean.getGlucose();
                    counts[j]++;
                }
            }
        }
        // Slots equal to 0 are treated as empty, so a real reading of 0 is ignored. A max of 0
        // also marks the stats as unset. The avg field holds the running sum until it is divided
        // by count. For example, the row {6.0, 8.0, 0, 0} gives max 8, min 6 and avg 7.
        BaseData[] baseDatas = new BaseData[sevenConditions.size()];
        for (int i = 0; i < dataSets.length; i++) {
            baseDatas[i] = new BaseData();
            int count = 0;
            for (int j = 0; j < dataSets[i].length; j++) {
                if (dataSets[i][j] != 0) {
                    count++;
                    if (baseDatas[i].getMax() == 0) {
                        baseDatas[i].setMax(dataSets[i][j]);
                        baseDatas[i].setMin(dataSets[i][j]);
                    } else {
                        if (baseDatas[i].getMax() < dataSets[i][j]) {
                            baseDatas[i].setMax(dataSets[i][j]);
                        }
                        if (baseDatas[i].getMin() > dataSets[i][j]) {
                            baseDatas[i].setMin(dataSets[i][j]);
                        }
                    }
                    baseDatas[i].setAvg(baseDatas[i].getAvg() + dataSets[i][j]);
                }
            }
            if (count != 0) {
                baseDatas[i].setAvg(baseDatas[i].getAvg() / count);
            }
        }

        // 检测最多次数,生成横坐标
        int max_counts = 0;
        // The x axis needs as many labels as the busiest condition has readings: counts {3, 1, 0}
        // give the labels "1", "2", "3".
        for (int i = 0; i < counts.length; i++) {
            max_counts = Math.max(max_counts, counts[i]);
        }
        String[] xValues = new String[max_counts];
        for (int i = 0; i < max_counts; i++) {
            xValues[i] = String.valueOf(i + 1);
        }

        // 生成trendchartBean
        TrendChartBean trendChartBean = new TrendChartBean();
        trendChartBean.setChartTitle("血糖档案趋势图");
        trendChartBean.setxTtitle("次数");
        trendChartBean.setxValues(xValues);
        trendChartBean.setyTitle("");
        // The y range is fixed at 0 to 30 with 7 labels, whatever the data contains.
        trendChartBean.setyRange(new double[]{0, 30});
        trendChartBean.setyLables(7);
        // One scale entry per condition, each set to 0.
        int[] scale = new int[sevenConditions.size()];
        for (int i = 0; i < scale.length; i++) {
            scale[i] = 0;
        }
        trendChartBean.setScale(scale);

        trendChartBean.setyRightRange(new double[]{0, 10});

        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int[]{15, 30, 20, 30});
        trendChartBean.setDataSets(dataSets);
        trendChartBean.setDataSetTitles(dataSetTitles);
        trendChartBean.setMinValue(0);

        trendChart = new TrendChart(trendChartBean);

        detailArchiveAdapter = new GlucoseDetailArchiveAdapter(beans, sevenConditions);

        // Rows are max, min and average; columns are conditions. Each value is rounded to one
        // decimal, and a condition with no readings shows 0 in all three rows.
        double[][] datas = new double[3][dataSetTitles.length];
        for (int i = 0; i < baseDatas.length; i++) {
            datas[0][i] = getPoint(baseDatas[i].getMax());
            datas[1][i] = getPoint(baseDatas[i].getMin());
            datas[2][i] = getPoint(baseDatas[i].getAvg());
        }
        bodyDataArchiveView = new BodyDataArchiveView();
        bodyDataArchiveView.initVertical(datas, R.layout.view_archive_data_glucose, false);
    }

    private void processBeans() {
    }

}
