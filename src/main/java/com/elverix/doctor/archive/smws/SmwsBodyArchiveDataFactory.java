/*
 * Turns a list of per-day body readings into a trend chart with three series: average breath rate,
 * average heartbeat and apnea count. The constructor sorts the list in place and builds the chart
 * once, and getTrendData returns that chart. This factory provides no data view or detail adapter.
 */
package com.elverix.doctor.archive.smws;

import android.view.View;

import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.smws.bean.SmwsPeriodBodyStatusDto;
import com.elverix.utils.CalendarUtils;

import java.util.Collections;
import java.util.List;

public class SmwsBodyArchiveDataFactory extends ArchiveDataFactory {


	private List<SmwsPeriodBodyStatusDto> beans;
	private TrendChart trendChart;

	public SmwsBodyArchiveDataFactory(
			List<SmwsPeriodBodyStatusDto> beans) {
		super();
		this.beans = beans;
		// The list is sorted in place by the DTO's natural order, so the caller's list is
		// reordered too, and it must be non-null and modifiable.
		Collections.sort(this.beans);
		prcessDatas();
	}

	@Override
	public View getDataView() {
		return null;
	}

	@Override
	public TrendChart getTrendData() {
		return trendChart;
	}

	@Override
	public DetailArchiveAdapter getDetailData() {
		return null;
	}
	
	private void prcessDatas(){
		// One row per series, one column per day.
		double[][] dataSets = new double[3][beans.size()];
		String[] dataSetTitles = new String[]{"呼吸数", "心跳数", "无呼吸次数"};
		
		String[] xValues = new String[beans.size()];
		
		for(int i=0;i<beans.size();i++){
			// Fills the columns in reverse sorted order. For example, a sorted list [A, B, C] is
			// plotted as C, B, A.
			SmwsPeriodBodyStatusDto bean = beans.get(beans.size()-1-i);
			
			// A missing reading is plotted as 0 instead of being skipped, so every column keeps a
			// value.
			dataSets[0][i] = defNullInt(bean.getAvgBreath(), 0);
			dataSets[1][i] = defNullInt(bean.getAvgHeartbert(), 0);
			dataSets[2][i] = defNullInt(bean.getApneaTime(), 0);
			
			String recordDate = bean.getRecordDate();
			// Only a date string of at least 10 characters is reformatted as "MM-dd". Any shorter
			// or null date is labelled "--".
			if(recordDate != null && recordDate.length() >= 10){
				xValues[i] = CalendarUtils.getFormatTime("MM-dd", recordDate);
			} else {
				xValues[i] = "--";
			}
		}
		
		TrendChartBean chartBean = new TrendChartBean();
		chartBean.setChartTitle("");
		chartBean.setxTtitle("");
		chartBean.setxValues(xValues);
		chartBean.setyTitle("");
		// All three series share one fixed 0–200 axis.
		chartBean.setyRange(new double[]{0, 200});
		chartBean.setyLables(11);
		chartBean.setScale(new int[3]);
		chartBean.setShowValue(false);
		chartBean.setMargins(new int[]{15, 30, 20, 30});
		chartBean.setDataSets(dataSets);
		chartBean.setDataSetTitles(dataSetTitles);
		chartBean.setLabelsTextSize(12);
		chartBean.setMinValue(-0.001);
		
		// The chart is built once, because this method runs only from the constructor.
		if(trendChart == null){
			trendChart = new TrendChart(chartBean);
		}
	}

}
