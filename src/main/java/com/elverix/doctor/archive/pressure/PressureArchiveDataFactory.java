/*
 * Turns a list of blood-pressure readings into the archive's summary view, trend chart and detail
 * adapter. The constructor sorts the list in place, then prcessDatas builds the chart series and
 * the summary table once. getDataView and getTrendData return those stored results, while
 * getDetailData builds a new adapter over the same sorted list on each call.
 */
package com.elverix.doctor.archive.pressure;

import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.bean.BloodPressureSimpleBean;
import com.elverix.doctor.archive.body.BodyDataArchiveView;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PressureArchiveDataFactory extends ArchiveDataFactory {

	private BodyDataArchiveView bodyDataArchiveView;
	private TrendChart trendChart;

	private List<BloodPressureSimpleBean> beans;

	public PressureArchiveDataFactory(List<BloodPressureSimpleBean> beans) {
		this.beans = beans;

		// Sorts the caller's list in place using the bean's natural order. Both the chart and the
		// detail adapter see this order.
		Collections.sort(this.beans);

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
		return new PressureDetailAdapter(beans);
	}

	/**
	 * 获取血压折线图数据
	 */
	private void prcessDatas() {
		/* 获取dataSets:血压收缩压舒张压和脉率的折线图值(二维数组) */
		double[][] dataSets = new double[3][beans.size()];

		/* 获取datas:血压收缩压等最大最小和平均值(二维数组) */
		double[][] datas = new double[5][3];

		String[] dataSetTitles = new String[] { "收缩压", "舒张压", "脉率" };

		String[] xValues = new String[beans.size()];

		/* 填充折线数据并筛选早晚测量记录 */
		List<BloodPressureSimpleBean> listMorning = new ArrayList<>();
		List<BloodPressureSimpleBean> listNight = new ArrayList<>();
		// dataSets has one row each for systolic, diastolic and pulse, with one column per
		// reading. datas holds five rows (max, min, average, morning average, evening average),
		// each with the same three columns.
		for (int i = 0; i < beans.size(); i++) {
			// Reads the sorted list from its end, so column 0 of the chart is the last element
			// after sorting. The x labels simply count readings from 1 to n.
			BloodPressureSimpleBean bean = beans.get(beans.size() - 1 - i);
			dataSets[0][i] = bean.getSbp();
			dataSets[1][i] = bean.getDbp();
			dataSets[2][i] = bean.getHeart_rate();

			xValues[i] = i + 1 + "";

			// The two hour checks are separate, so a reading can join the morning list, the
			// evening list or neither.
			if (CalendarUtils.isHourBetween(bean.getCheck_date(), 6, 9)) {
				listMorning.add(bean);
			}
			if (CalendarUtils.isHourBetween(bean.getCheck_date(), 18, 21)) {
				listNight.add(bean);
			}
		}
		// Going by the inline notes, index 0 of the result is the min, 1 the max and 2 the
		// average, each rounded by getOnePoint. If the result is null, that column stays 0.
		for (int i = 0; i < dataSets.length; i++) {
			double[] minMaxAvg = getMinAndMaxAndAvg(dataSets[i], true, 0);
			if (minMaxAvg != null) {
				datas[1][i] = getOnePoint(minMaxAvg[0]); // min
				datas[0][i] = getOnePoint(minMaxAvg[1]); // max
				datas[2][i] = getOnePoint(minMaxAvg[2]);
			}
		}

		// 早晨和晚上数据
		datas[3] = getAvgs(listMorning);
		// Rows 3 and 4 are replaced with new arrays holding the morning and evening averages for
		// systolic, diastolic and pulse.
		datas[4] = getAvgs(listNight);

		/* 根据数据设置曲线图参数 */
		TrendChartBean chartBean = new TrendChartBean();
		chartBean.setChartTitle("血压档案趋势图");
		chartBean.setxTtitle("次数");
		chartBean.setxValues(xValues);
		chartBean.setyTitle("");
		chartBean.setyRange(new double[] { 40, 240 });
		chartBean.setyLables(11);
		chartBean.setScale(new int[] { 0, 0, 1 });
		chartBean.setyRightRange(new double[] { 20, 200 });
		chartBean.setShowValue(false);
		chartBean.setMargins(new int[] { 15, 30, 20, 30 });
		chartBean.setDataSets(dataSets);
		chartBean.setDataSetTitles(dataSetTitles);

		// trendChart is always null at this point because this only runs from the constructor, so
		// each factory builds exactly one chart.
		if (trendChart == null) {
			trendChart = new TrendChart(chartBean);
		}

		bodyDataArchiveView = new BodyDataArchiveView();
		bodyDataArchiveView.init(datas, R.layout.view_archive_data_pressure,
				true);
	}

	/**
	 * Sums the three values and divides on the last pass only. An empty list skips the loop and
	 * returns zeros, avoiding a division by zero. For two readings with systolic 120 and 130, the
	 * result is (120 + 130) / 2 = 125.
	 */
	private double[] getAvgs(List<BloodPressureSimpleBean> beans) {
		double[] datas = new double[3];
		for (int i = 0; i < beans.size(); i++) {
			BloodPressureSimpleBean bean = beans.get(beans.size() - 1 - i);
			datas[0] += bean.getSbp();
			datas[1] += bean.getDbp();
			datas[2] += bean.getHeart_rate();

			if (i == beans.size() - 1) {
				datas[0] /= beans.size();
				datas[1] /= beans.size();
				datas[2] /= beans.size();
			}
		}

		return datas;
	}
}
