/*
 * Builds the three things an archive screen asks for from a list of body-measurement records: a
 * trend chart, a summary view of max, min and average, and a detail list adapter. The constructor
 * sorts the given list in place and processes it at once, so getDataView and getTrendData return
 * built objects as soon as construction ends. Processing takes the list from
 * BodyInfoSimpleBean.getProcessedData, orders it, and fills four series (weight, body mass, fat
 * rate, water rate) through getOnePoint. It tracks the extremes and mean of each series in
 * BaseData objects and passes them to BodyDataArchiveView.
 */
package com.elverix.doctor.archive.body;

import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.archive.adapter.TrendChartBean;
import com.elverix.doctor.archive.bean.BaseData;
import com.elverix.doctor.archive.bean.BodyInfoSimpleBean;
import com.elverix.doctor.archive.data.ArchiveDataFactory;

import java.util.Collections;
import java.util.List;

public class BodyArchiveDataFactory extends ArchiveDataFactory {
	private List<BodyInfoSimpleBean> infos;
	private BodyDataArchiveView bodyDataArchiveView;
	private TrendChart trendChart;

	public BodyArchiveDataFactory(List<BodyInfoSimpleBean> infos) {
		this.infos = infos;
		// Sorts the caller's list in place by BodyInfoSimpleBean's natural order, and the detail
		// adapter later shows this same sorted list.
		Collections.sort(this.infos);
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
		return new BodyInfoDetailAdapter(infos);
	}

	private void prcessDatas() {
		List<BodyInfoSimpleBean> processBeans = BodyInfoSimpleBean
				.getProcessedData(infos);
		Collections.sort(processBeans);
		// Sorting and then reversing puts the chart series in the reverse of the natural order.
		Collections.reverse(processBeans);
		// Each row is one series (0 weight, 1 body mass, 2 fat rate, 3 water rate) and each column
		// is one record, so zero records give empty rows.
		double[][] dataSets = new double[4][processBeans.size()];
		String[] dataSetTitles = { "身体重量", "身体质量", "体脂肪率", "体水分率" };
		String[] xValues = new String[processBeans.size()];
		BaseData[] baseDatas = new BaseData[dataSetTitles.length];
		for (int i = 0; i < baseDatas.length; i++) {
			baseDatas[i] = new BaseData();
		}
		for (int i = 0; i < processBeans.size(); i++) {
			BodyInfoSimpleBean info = processBeans.get(i);
			dataSets[0][i] = getOnePoint(info.getWeight());
			dataSets[1][i] = getOnePoint(info.getBody_mass());
			dataSets[2][i] = getOnePoint(info.getBody_fat_rate());
			dataSets[3][i] = getOnePoint(info.getBody_water_content());
			for (int j = 0; j < baseDatas.length; j++) {
				// The first record seeds both max and min, and later records only widen them.
				if (i == 0) {
					baseDatas[j].setMax(dataSets[j][i]);
					baseDatas[j].setMin(dataSets[j][i]);
				} else {
					if (baseDatas[j].getMax() < dataSets[j][i]) {
						baseDatas[j].setMax(dataSets[j][i]);
					}
					if (baseDatas[j].getMin() > dataSets[j][i]) {
						baseDatas[j].setMin(dataSets[j][i]);
					}
				}
				// avg holds a running sum until the last record, where it is divided by the count:
				// values 60, 62 and 64 sum to 186, and 186 / 3 = 62. With no records this division
				// never happens.
				baseDatas[j].setAvg(baseDatas[j].getAvg() + dataSets[j][i]);
				if (i == processBeans.size() - 1) {
					baseDatas[j].setAvg(getOnePoint(baseDatas[j].getAvg()
							/ (i + 1)));
				}
			}
			// Uses the characters at indexes 8 and 9 as the x label, and a check date of 9
			// characters or fewer leaves that label null.
			if (info.getCheck_date().length() > 9) {
				xValues[i] = info.getCheck_date().substring(8, 10);
			}
		}

		TrendChartBean chartBean = new TrendChartBean();
		chartBean.setChartTitle("体质档案趋势图");
		chartBean.setxTtitle("日期");
		chartBean.setxValues(xValues);
		chartBean.setyTitle("");
		chartBean.setyRange(new double[] { 0, 180 });
		chartBean.setyLables(10);
		chartBean.setScale(new int[] { 0, 0, 1, 1 });
		chartBean.setyRightRange(new double[] { 0, 100 });
		chartBean.setShowValue(false);
		chartBean.setMargins(new int[] { 15, 30, 20, 30 });
		chartBean.setDataSets(dataSets);
		chartBean.setDataSetTitles(dataSetTitles);
		// prcessDatas runs only from the constructor, so trendChart is still null here and is
		// always created.
		if (null == trendChart) {
			trendChart = new TrendChart(chartBean);
		}
		// Holds row 0 max, row 1 min and row 2 average, with one column per series, matching the
		// row and column indexing that BodyDataArchiveView.init uses.
		double[][] datas = new double[3][dataSetTitles.length];
		for (int j = 0; j < baseDatas.length; j++) {
			datas[0][j] = getPoint(baseDatas[j].getMax());
			datas[1][j] = getPoint(baseDatas[j].getMin());
			datas[2][j] = getPoint(baseDatas[j].getAvg());
		}
		bodyDataArchiveView = new BodyDataArchiveView();
		bodyDataArchiveView.init(datas, R.layout.view_archive_data_body);
	}
}
