/*
 * Turns a list of uric acid records into the three things the archive screen asks for: a trend
 * chart, a summary view of min, max and average, and a detail list adapter. All three are built
 * once in the constructor, so the getters only return prebuilt objects.
 */
package com.elverix.doctor.archive.urine;

import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.body.BodyDataArchiveView;
import com.elverix.doctor.archive.data.ArchiveDataFactory;

import java.util.Collections;
import java.util.List;

public class UrineArchiveDataFactory extends ArchiveDataFactory {

    private List<Urine> beans;
    private TrendChart trendChart;
    private BodyDataArchiveView bodyDataArchiveView;
    private UrineDetailAdapter adapter;

    /**
     * Sorts the caller's list in place by Urine's natural order before building, so the chart and
     * the adapter both work from the sorted list.
     */
    public UrineArchiveDataFactory(List<Urine> beans) {
        this.beans = beans;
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
        // One data series; datas has one row each for max, min and average, and one column per
        // series.
        double[][] dataSets = new double[1][beans.size()];

        String[] dataSetTitles = {"血尿酸"};
        String[] xValues = new String[beans.size()];
        double[][] datas = new double[3][dataSetTitles.length];

        // 行下标：最大值、最小值（第 2 行为平均值）
        int max = 0, min = 1;

        // Reads the sorted list from the end, so the chart runs in reverse sorted order: for
        // sorted [a, b, c] the series is [c, b, a] with x labels "1", "2", "3".
        for (int i = 0; i < beans.size(); i++) {
            Urine bean = beans.get(beans.size() - 1 - i);
            dataSets[0][i] = bean.getBua();
            xValues[i] = (i + 1) + "";
        }
        for (int i = 0; i < dataSets.length; i++) {
            double[] minMaxAvg = getMinAndMaxAndAvg(dataSets[i], true, 0);
            // If getMinAndMaxAndAvg returns null, these summary cells keep their default 0.
            if (minMaxAvg != null) {
                // Element 0 goes to the min row, element 1 to the max row and element 2 to row 2,
                // each passed through getOnePoint.
                datas[min][i] = getOnePoint(minMaxAvg[0]);
                datas[max][i] = getOnePoint(minMaxAvg[1]);
                datas[2][i] = getOnePoint(minMaxAvg[2]);
            }
        }

        TrendChartBean chartBean = new TrendChartBean();
        chartBean.setChartTitle("血尿酸档案趋势图");
        chartBean.setxTtitle("次数");
        chartBean.setxValues(xValues);
        chartBean.setyTitle("");
        chartBean.setyRange(new double[]{0, 2000});
        chartBean.setyLables(11);
        chartBean.setScale(new int[1]);
        chartBean.setShowValue(false);
        chartBean.setMargins(new int[]{15, 35, 20, 10});
        chartBean.setDataSets(dataSets);
        chartBean.setDataSetTitles(dataSetTitles);
        if (trendChart == null) {
            trendChart = new TrendChart(chartBean);
        }

        bodyDataArchiveView = new BodyDataArchiveView();
        bodyDataArchiveView.init(datas, R.layout.view_archive_data_urine, false);

        adapter = new UrineDetailAdapter(beans);
    }
}
