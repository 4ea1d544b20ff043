/*
 * Turns a list of sleep-quality records into a single-series bar chart description and holds the
 * resulting BarChartCreater. The constructor sorts the list in place by the records' natural order
 * and then builds every chart array in one pass, so the chart is ready as soon as the object
 * exists. getBarChartCreater hands that chart out, while the other archive accessors here return
 * null.
 */
package com.elverix.doctor.archive.smws;

import android.graphics.Color;
import android.view.View;

import com.elverix.doctor.archive.adapter.BarChartCreater;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.smws.bean.SmwsPeriodSleepQuiltyDto;
import com.elverix.utils.CalendarUtils;

import java.util.Collections;
import java.util.List;

public class SmwsQualityArchiveDataFactory extends ArchiveDataFactory {
	
	private BarChartCreater trendChart;
	private List<SmwsPeriodSleepQuiltyDto> beans;
	
	public SmwsQualityArchiveDataFactory(List<SmwsPeriodSleepQuiltyDto> beans) {
		this.beans = beans;
		// Sorting reorders the caller's own list. The loop below reads it from the end, so bar 0
		// is the last element in sorted order.
		Collections.sort(this.beans);
		prcessDatas();
	}
	
	@Override
	public View getDataView() {
		return null;
	}

	@Override
	public TrendChart getTrendData() {
		return null;
	}
	
	public BarChartCreater getBarChartCreater() {
		return trendChart;
	}

	@Override
	public DetailArchiveAdapter getDetailData() {
		return null;
	}
	
	private void prcessDatas() {
		// There is one row because the chart has a single data series. An empty list yields
		// zero-length arrays and a chart with no bars.
		double[][] dataSets = new double[1][beans.size()];
		String[] dataSetTitles = { "优良" };
		String[] xValues = new String[beans.size()];
		int level1 = Color.parseColor("#f9b655");
		int level2 = Color.parseColor("#a9dbfc");
		int level3 = Color.parseColor("#d5f0a0");
		int[] colors = new int[beans.size()];
		for (int i = 0; i < beans.size(); i++) {
			SmwsPeriodSleepQuiltyDto bean = beans.get(beans.size() - 1 - i);
			dataSets[0][i] = defNullInt(bean.getSleepQuilty(), 0);
			String time = bean.getRecordDate();
			// Null dates and dates shorter than ten characters are not passed to the formatter;
			// they get a placeholder label instead.
			if (time == null || time.length() < 10) {
				xValues[i] = "--";
			} else {
				xValues[i] = CalendarUtils.getFormatTime("MM-dd", time);
			}
			
			// Colour bands: a null value or one of at most 69 takes level1, 70 to 79 takes level2,
			// and 80 or more takes level3. For example, 75 fails the first test and passes the
			// second, so it gets level2.
			if (bean.getSleepQuilty() == null || bean.getSleepQuilty().intValue() <= 69) {
				colors[i] = level1;
			} else if (bean.getSleepQuilty().intValue() <= 79) {
				colors[i] = level2;
			} else {
				colors[i] = level3;
			}
		}
		TrendChartBean bean = new TrendChartBean();
		bean.setChartTitle(""); // 柱状图标题
		bean.setxTtitle("");
		bean.setxValues(xValues);
		bean.setyTitle("");
		// With a range of 0 to 100 and 11 labels, the axis ticks fall every 10 units.
		bean.setyRange(new double[] { 0, 100 }); // 整数刻度的范围值
		bean.setyLables(11); // 整数刻度的个数
		bean.setScale(new int[1]);// 小数刻度的个数
		bean.setShowValue(false);
		bean.setMargins(new int[] { 15, 30, 20, 30 }); // Margins
		bean.setDataSets(dataSets);
		bean.setDataSetTitles(dataSetTitles);
		bean.setMinValue(-0.001);
		bean.setBarSpacing(1.0);
		bean.setBarColors(colors);
		bean.setBarWid(20);
		bean.setLabelsTextSize(12); // 坐标标签的大小
		// The guard keeps the first chart if this method ever runs again.
		if (trendChart == null) {
			trendChart = new BarChartCreater(bean);
		}
	}
}
