/*
 * Builds an AChartEngine bar chart view from a TrendChartBean. addXYSeries turns the bean's
 * titles, value rows and scale indexes into a dataset, and getRefender sets up axes, labels,
 * colors and one series renderer per data row. showChart feeds both to
 * ChartFactory.getBarChartView. When isYRight is set, a second Y scale is drawn on the right. The
 * chartBean field serves the one-argument showChart, and the optional showDatas mask changes what
 * addXYSeries fills, so both must be set before showChart is called.
 */
package com.elverix.doctor.archive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.elverix.utils.CtxUtils;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.ExtraRender;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChartCreater{
	
	/**
	 * Bean read by showChart(Context); stays null after the no-argument constructor until
	 * setChartBean is called.
	 */
	private TrendChartBean chartBean;
	/**
	 * Optional per-series flags indexed like the data set titles; an entry of 0 makes addXYSeries
	 * add that series with no points, and null fills every series.
	 */
	private int[]showDatas;
	

	public BarChartCreater(){}

	public BarChartCreater(TrendChartBean chartBean){
		this.chartBean = chartBean;
	}

	public GraphicalView showChart(Context context) {
		return showChart(context, chartBean);
	}

	/**
	 * The renderer adds one series renderer per row of getDataSets while the dataset gets one
	 * series per title, so the bean should supply matching counts.
	 */
	public GraphicalView showChart(Context context, TrendChartBean chartBean) {
		XYMultipleSeriesDataset dataset = addXYSeries(chartBean);
		XYMultipleSeriesRenderer refender = getRefender(chartBean);
		return ChartFactory.getBarChartView(context, dataset, refender,
				BarChart.Type.DEFAULT);
	}

	/**
	 * 设置图表设置
	 * 
	 * @return
	 */
	private XYMultipleSeriesRenderer getRefender(TrendChartBean chartBean) {
		// Every size below is multiplied by this factor; at a factor of 2 the 14f axis title size
		// becomes 28.
		float desity = CtxUtils.getDensity();
		// Two scales are created only when isYRight is set, so that scale index 1 can be
		// configured for the right-hand axis further down.
		XYMultipleSeriesRenderer seriesRenderer = new XYMultipleSeriesRenderer(
				chartBean.isYRight() ? 2 : 1);
		seriesRenderer.setApplyBackgroundColor(true);
		seriesRenderer.setBackgroundColor(Color.argb(255, 248, 252, 254));
		seriesRenderer.setAxisTitleTextSize(14f * desity);
		seriesRenderer.setChartTitleTextSize(16f * desity);
		// A bean label size of 0 or less falls back to 15, scaled like the others.
		if(chartBean.getLabelsTextSize() > 0){
			seriesRenderer.setLabelsTextSize((float) (chartBean.getLabelsTextSize() * desity));
		}else{
			seriesRenderer.setLabelsTextSize(15f * desity);
		}
		seriesRenderer.setLegendTextSize(14f * desity);
		// 设置空白区域
		int[] margins = chartBean.getMargins();
		// Needs at least four margin entries (AChartEngine order top, left, bottom, right); each
		// is scaled and truncated, so 10 at factor 1.5 becomes 15.
		seriesRenderer.setMargins(new int[] { (int) (margins[0] * desity),
				(int) (margins[1] * desity), (int) (margins[2] * desity),
				(int) (margins[3] * desity) });
		seriesRenderer.setXLabelsColor(Color.argb(255, 0, 153, 204));
		seriesRenderer.setYLabelsColor(0, Color.rgb(142, 142, 142));
		if (chartBean.isYRight()) {
			seriesRenderer.setYLabelsColor(1, Color.rgb(142, 142, 142));
		}
		// getyRange is read as {min, max} for scale 0.
		seriesRenderer.setYAxisMin(chartBean.getyRange()[0]);
		seriesRenderer.setYAxisMax(chartBean.getyRange()[1]);
		// This range shows integer X indexes 0 through 7 with half a unit of room on each side.
		seriesRenderer.setXAxisMin(-0.5);
		seriesRenderer.setXAxisMax(7.5);
		seriesRenderer.setLabelsColor(Color.argb(255, 48, 121, 178));
		seriesRenderer.setAxesColor(Color.rgb(174, 208, 236));
		seriesRenderer.setLineStrokeWidth(2f * desity);
		seriesRenderer.setZoomButtonsVisible(false);
		seriesRenderer.setZoomEnabled(false);
		seriesRenderer.setZoomInLimitX(7.0d);
		seriesRenderer.setPointSize(3f * desity);
		seriesRenderer.setXTitle(chartBean.getxTtitle());
		seriesRenderer.setYTitle(chartBean.getyTitle());
		seriesRenderer.setMarginsColor(Color.WHITE);
		seriesRenderer.setClickEnabled(false);
		seriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
		seriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Panning is allowed along X only, while zoom stays off.
		seriesRenderer.setPanEnabled(true, false);
		// Turning off automatic X labels leaves only the text labels added below at indexes 0, 1,
		// 2 and so on, which line up with the compacted indexes from addXYSeries.
		seriesRenderer.setXLabels(0);
		for (int i = 0; i < chartBean.getxValues().length; i++) {
			seriesRenderer.addXTextLabel(i, chartBean.getxValues()[i]);
		}
		seriesRenderer.setYLabels(chartBean.getyLables());
		seriesRenderer.setLegendHeight(0);
		seriesRenderer.setShowLabels(true);
		seriesRenderer.setShowGrid(true);
		seriesRenderer.setShowLegend(false);
		seriesRenderer.setFitLegend(false);
		seriesRenderer.setIsShowGrid(new boolean[] { true, false });
		// A positive bean bar width is scaled and used as the width; zero or less uses a spacing
		// of 1 instead.
		if (chartBean.getBarWid() <= 0) {
			seriesRenderer.setBarSpacing(1d);
		} else {
			seriesRenderer
					.setBarWidth((float) (chartBean.getBarWid() * desity));
		}
		// Makes sure the extra renderer exists before its bar colors are assigned.
		if(seriesRenderer.getExtraRender() == null){
			seriesRenderer.setExtraRender(new ExtraRender());
		}
		seriesRenderer.getExtraRender().setBarColors(chartBean.getBarColors());
		// The right axis uses scale 1, with getyRightRange read as {min, max}.
		if (chartBean.isYRight()) {
			seriesRenderer.setYAxisAlign(Paint.Align.RIGHT, 1);
			seriesRenderer.setYLabelsAlign(Paint.Align.LEFT, 1);
			seriesRenderer.setYAxisMin(chartBean.getyRightRange()[0], 1);
			seriesRenderer.setYAxisMax(chartBean.getyRightRange()[1], 1);
		}

		/** 设置折线点样式, */
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE };
		// Series pick colors by index modulo 7 and point styles modulo 4, so series 8 gets the
		// second color and the first style.
		int[] colors = new int[] {Color.parseColor("#0396fa"),Color.parseColor("#b3d465"),Color.parseColor("#7ecefd"),Color.parseColor("#ff8872"),Color.rgb(126,138,162),Color.rgb(245, 154, 71),Color.rgb(178, 145, 214)};
		for (int i = 0; i < chartBean.getDataSets().length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setPointStyle(styles[i % styles.length]);
			r.setPointStrokeWidth(3f * desity);
			r.setColor(colors[i % colors.length]);
			r.setLineWidth(1f * desity);
			r.setChartValuesTextSize(16f * desity);
			// Value labels above the bars follow the bean's isShowValue flag for every series.
			r.setDisplayChartValues(chartBean.isShowValue());
			r.setChartValuesSpacing(10f * desity);
			r.setDisplayChartValuesDistance(1);// 设置value与点的间隔
			r.setShowLegendItem(false);
			seriesRenderer.addSeriesRenderer(r);
		}

		return seriesRenderer;
	}

	/**
	 * 往图表中添加数据
	 * 
	 * @param chartBean
	 * @return
	 */
	public XYMultipleSeriesDataset addXYSeries(TrendChartBean chartBean) {
		// Title i is paired with dataSets[i] and scale[i], and scale[i] picks the Y scale the
		// series is plotted against.
		String[] dataSetTitles = chartBean.getDataSetTitles();
		double[][] dataSets = chartBean.getDataSets();
		int[] scale = chartBean.getScale();
		double minValue = chartBean.getMinValue();
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0,length=dataSetTitles.length; i < length; i++) {
			XYSeries series = new XYSeries(dataSetTitles[i], scale[i]);
			// A masked series is still added, though empty, so series positions stay aligned with
			// the renderers.
			if(showDatas != null && showDatas[i] == 0){
				dataset.addSeries(series);
			}else{
				double[] yV = dataSets[i];
				// Only values strictly above minValue are kept and numbered one after another;
				// with minValue 0 and values {5, 0, 7} the points become (0,5) and (1,7), so later
				// values move left onto earlier X labels.
				for (int k = 0, j=0, len = yV.length; k < len; k++) {
					if (yV[k] > minValue) {
						series.add(j, yV[k]);
						j++;
					}
				}
				dataset.addSeries(series);
			}
		}
		return dataset;
	}

	public int[] getShowDatas() {
		return showDatas;
	}
	

	/**
	 * Read only when addXYSeries runs, so it must be set before showChart to affect the chart.
	 */
	public void setShowDatas(int[] showDatas) {
		this.showDatas = showDatas;
	}

	public TrendChartBean getChartBean() {
		return chartBean;
	}

	/**
	 * Takes effect on the next showChart(Context) call.
	 */
	public void setChartBean(TrendChartBean chartBean) {
		this.chartBean = chartBean;
	}

}
