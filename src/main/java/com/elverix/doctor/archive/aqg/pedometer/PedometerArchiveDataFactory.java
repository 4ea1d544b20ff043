/*
 * Builds the pedometer archive screen parts from one response: a step trend chart, a detail list
 * adapter and a summary view. Null input becomes an empty list and a single row of three dashes.
 * The records are then sorted newest first by time_begin, and prcessDatas creates all three parts
 * once; the getters return them unchanged. Unlike the heart-rate chart, the y axis here is sized
 * from the data through getYLabelDatas.
 */
package com.elverix.doctor.archive.aqg.pedometer;

import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.InitArchiveDataView;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.data.ArchiveDataFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PedometerArchiveDataFactory extends ArchiveDataFactory{
	private List<AqgPedometerDataDto> beans;
	private String[][] datas;
	
	private InitArchiveDataView dataArchiveView;
	private TrendChart trendChart;
	private DetailArchiveAdapter detailArchiveAdapter;
	
	public PedometerArchiveDataFactory(AqgPedometerInfo info){
		if (info != null && info.getListDto() != null) {
			this.beans = info.getListDto();
		} else {
			this.beans = new ArrayList<AqgPedometerDataDto>();
		}

		if (info != null && info.getDataStrs() != null) {
			this.datas = info.getDataStrs();
		} else {
			this.datas = new String[][] { { "-", "-", "-" } };
		}
		Collections.sort(beans);

		prcessDatas();
	}
	
	@Override
	public View getDataView() {
		return dataArchiveView.getView();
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
		double[][] dataSets = new double[1][beans.size()];
		String[] dataSetTitles = new String[] { "步数" };
		String[] xValues = new String[beans.size()];

		// beans are sorted newest first; the chart runs oldest to newest, labelled by day of month
		for (int i = 0; i < beans.size(); i++) {
			AqgPedometerDataDto dataDto = beans.get(beans.size() - 1 - i);
			// A null step value is charted as 0. Every record therefore takes an x slot, including
			// those the detail list later drops for lacking an _id.
			dataSets[0][i] = dataDto.getValue() == null ? 0 : dataDto.getValue();
			// The label is characters 8 and 9 of time_begin. Strings of 10 characters or fewer,
			// such as a bare yyyy-MM-dd date, get a dash.
			if(dataDto.getTime_begin() != null && dataDto.getTime_begin().length() > 10) {
				xValues[i] = dataDto.getTime_begin().substring(8, 10);
			} else {
				xValues[i] = "-";
			}
		}

		TrendChartBean chart = new TrendChartBean();
		chart.setChartTitle("计步档案趋势图");
		chart.setxTtitle("日期");
		chart.setxValues(xValues);
		chart.setyTitle("");
		// The result is read by index: 1 and 2 set the y range, and 3 sets the label count. The
		// values are passed in with 0 and 3000.
		int[] yLabelDatas = getYLabelDatas(dataSets[0],0,3000);
		chart.setyRange(new double[] { yLabelDatas[1], yLabelDatas[2] });
		chart.setyLables(yLabelDatas[3]);
		chart.setScale(new int[1]);
		chart.setShowValue(false);
		chart.setMargins(new int[] { 15, 40, 20, 10 });
		chart.setDataSets(dataSets);
		chart.setDataSetTitles(dataSetTitles);
		chart.setMinValue(-0.001);
		chart.setLabelsTextSize(12);
		trendChart = new TrendChart(chart);
		detailArchiveAdapter = new PedometerDetailArchiveAdapter(beans);
		
		dataArchiveView = new InitArchiveDataView();
		dataArchiveView.initVertical(datas, R.layout.view_archive_data_aqg_pedometer);
	}
}
