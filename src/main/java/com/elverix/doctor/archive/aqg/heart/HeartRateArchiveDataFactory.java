/*
 * Turns one heart-rate response into the three parts the archive screen reads: a trend chart, a
 * detail list adapter and a summary view. The constructor replaces null input with an empty list
 * and a single placeholder row, sorts the readings by their natural order, then builds all three
 * in prcessDatas. The getters only return what was built, so nothing here is created lazily.
 */
package com.elverix.doctor.archive.aqg.heart;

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

public class HeartRateArchiveDataFactory extends ArchiveDataFactory{
	private List<AqgHeartrateDataDto> beans;
	private String[][] datas;
	
	private InitArchiveDataView dataArchiveView;
	private TrendChart trendChart;
	private DetailArchiveAdapter detailArchiveAdapter;
	
	public HeartRateArchiveDataFactory(AqgHeartRateInfo info){
		if (info != null && info.getListDto() != null) {
			this.beans = info.getListDto();
		} else {
			this.beans = new ArrayList<AqgHeartrateDataDto>();
		}

		if (info != null && info.getDataStrs() != null) {
			this.datas = info.getDataStrs();
		} else {
			this.datas = new String[][] { { "-", "-", "-" } };
		}
		// Sorts in place, so the adapter created below and the caller's info object both see the
		// sorted order.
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
		String[] dataSetTitles = new String[] { "心率" };
		String[] xValues = new String[beans.size()];

		// beans are sorted newest first; the chart runs oldest to newest
		for (int i = 0; i < beans.size(); i++) {
			AqgHeartrateDataDto dataDto = beans.get(beans.size() - 1 - i);
			// A missing reading is charted as 0 rather than skipped, so each x slot stays filled.
			dataSets[0][i] = dataDto.getHeartrate() == null ? 0 : dataDto.getHeartrate();
			// X labels are 1-based sequence numbers. For example, three readings give 1, 2, 3,
			// with 1 on the last list element.
			xValues[i] = (i + 1) + "";
		}

		TrendChartBean chart = new TrendChartBean();
		chart.setChartTitle("心率档案趋势图");
		chart.setxTtitle("次数");
		chart.setxValues(xValues);
		chart.setyTitle("");
		chart.setyRange(new double[] { 0, 200 });
		chart.setyLables(11);
		chart.setScale(new int[1]);
		chart.setShowValue(false);
		chart.setMargins(new int[] { 15, 30, 20, 30 });
		chart.setDataSets(dataSets);
		chart.setDataSetTitles(dataSetTitles);
		chart.setMinValue(-0.001);
		trendChart = new TrendChart(chart);
		detailArchiveAdapter = new HeartRateDetailArchiveAdapter(beans);
		
		dataArchiveView = new InitArchiveDataView();
		dataArchiveView.initVertical(datas, R.layout.view_archive_data_aqg_heartrate);
	}
}
