/*
 * Builds everything the archive screen shows for blood-oxygen readings, in one pass from the
 * constructor: a trend chart, a summary view and a detail list adapter. The given list is sorted
 * newest first in place, then walked in reverse for the chart. The getters only return these
 * prebuilt objects.
 */
package com.elverix.doctor.archive.spo2;

import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.body.BodyDataArchiveView;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.db.dict.Dictionary;

import java.util.Collections;
import java.util.List;

/** 
 * @ClassName: SPO2ArchiveDataFactory 
 * @Description: 血氧
 */
public class SPO2ArchiveDataFactory extends ArchiveDataFactory {

	private SPO2DetailAdapter adapter;
	private TrendChart trendChart;
	private BodyDataArchiveView bodyDataArchiveView;

	private List<SPO2> beans;

	public SPO2ArchiveDataFactory(List<SPO2> beans,
			List<Dictionary> dictionaries) {
		this.beans = beans;
		// Sorts the caller's list itself, and the adapter later receives this same list, so the
		// detail rows run newest first.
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
		return adapter;
	}

	private void prcessDatas() {
		/** 趋势所需要的数据 */
		double[][] dataSets = new double[2][beans.size()];
		String[] dataSetTitles = { "血氧", "脉率" };
		// Three rows by two columns, one column per series; a null helper result leaves that
		// column at 0.0.
		double[][] datas = new double[3][dataSetTitles.length];
		String[] xValues = new String[beans.size()];
		for (int i = 0; i < beans.size(); i++) {
			// Reads from the end so the chart runs oldest to newest: for sorted readings [c, b,
			// a], index 0 takes a and labels it 1.
			SPO2 bean = beans.get(beans.size() - 1 - i);
			dataSets[0][i] = bean.getSpo2();
			dataSets[1][i] = bean.getHeart_rate();
			xValues[i] = String.valueOf(i + 1);
		}

		for (int i = 0; i < dataSets.length; i++) {
			double[] minMaxAvg = getMinAndMaxAndAvg(dataSets[i], true, 0.0);
			if (minMaxAvg != null) {
				// Row 1 takes element 0 and row 0 takes element 1 of the helper's result; row 2
				// takes element 2.
				datas[1][i] = getOnePoint(minMaxAvg[0]);
				datas[0][i] = getOnePoint(minMaxAvg[1]);
				datas[2][i] = getOnePoint(minMaxAvg[2]);
			}
		}

		/** 趋势图 */
		TrendChartBean chartBean = new TrendChartBean();
		chartBean.setChartTitle("血氧档案趋势图");
		chartBean.setxTtitle("次数");
		chartBean.setxValues(xValues);
		chartBean.setyTitle("");
		chartBean.setyRange(new double[] { 70, 120 });
		chartBean.setyLables(11);
		chartBean.setScale(new int[] { 0, 1 });
		chartBean.setyRightRange(new double[] { 20, 200 });
		chartBean.setShowValue(false);
		chartBean.setMargins(new int[] { 15, 30, 20, 30 });
		chartBean.setDataSets(dataSets);
		chartBean.setDataSetTitles(dataSetTitles);

		if (trendChart == null) {
			trendChart = new TrendChart(chartBean);
		}

		/** 数据详情 */
		bodyDataArchiveView = new BodyDataArchiveView();
		bodyDataArchiveView.init(datas, R.layout.view_archive_data_spo2, true);

		/** 档案列表 */
		adapter = new SPO2DetailAdapter(beans);
	}

}
