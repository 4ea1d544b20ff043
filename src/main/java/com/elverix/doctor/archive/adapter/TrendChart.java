/*
 * Builds an AChartEngine line chart view from a TrendChartBean. showChart turns the bean into a
 * dataset with addXYSeries and into a renderer with getRefender, then passes both to
 * ChartFactory.getLineChartView. Series i of the dataset is paired by index with series renderer
 * i. Series whose scale entry is 1 are drawn against a second, right-hand y axis when the bean
 * reports isYRight. The optional showDatas flags let a caller keep a series slot but leave it
 * without points.
 */
package com.elverix.doctor.archive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.elverix.utils.CtxUtils;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 折线图方法<br/>
 * 绘制折线图。
 */
public class TrendChart {

	/**
	 * Per-series flags indexed like the bean's dataSetTitles: a 0 adds that series with no points,
	 * and any other value plots it. A null array plots every series. Set it before calling
	 * showChart.
	 */
	private int[] showDatas;

	private TrendChartBean chartBean;

	public TrendChart() {

	};

	public TrendChart(TrendChartBean chartBean) {
		this.chartBean = chartBean;
	}

	/**
	 * 显示折线图
	 * 
	 * @param context
	 */
	public GraphicalView showChart(Context context) {
		return showChart(context, chartBean);
	}

	/**
	 * 显示折线图
	 * 
	 * @param context
	 * @param chartBean
	 */
	public GraphicalView showChart(Context context, TrendChartBean chartBean) {
		XYMultipleSeriesDataset dataset = addXYSeries(chartBean);
		// The renderer is built from the same bean as the dataset, so its series renderers line up
		// one to one with the dataset's series.
		XYMultipleSeriesRenderer renderer = getRefender(chartBean);
		return ChartFactory.getLineChartView(context, dataset, renderer); // 折线
	}

	/**
	 * 获取Render引对象
	 */
	private XYMultipleSeriesRenderer getRefender(TrendChartBean chartBean) {
		// Sizes below are multiplied by this density, so at 2.0 an axis title size of 14 becomes
		// 28.
		float density = CtxUtils.getDensity();

		// Two scales are used when any series is on the right axis; scale index 1 then holds the
		// right-axis settings applied further down.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(chartBean.isYRight() ? 2 : 1);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.argb(0xff, 248, 252, 254));

		renderer.setAxisTitleTextSize(14 * density);
		renderer.setChartTitleTextSize(16 * density);
		// A labelsTextSize of 0 or less, which is the bean's default, falls back to 15.
		if (chartBean.getLabelsTextSize() > 0) {
			renderer.setLabelsTextSize((float) (chartBean.getLabelsTextSize() * density));
		} else {
			renderer.setLabelsTextSize(15 * density);
		}
		renderer.setLegendTextSize(14 * density);
		// margins needs at least four entries, ordered top, left, bottom, right, and each is
		// scaled by density.
		int[] margins = chartBean.getMargins();
		renderer.setMargins(new int[] { (int) (margins[0] * density), (int) (margins[1] * density), (int) (margins[2] * density), (int) (margins[3] * density) }); // 设置折线图距边距离

		renderer.setXLabelsColor(Color.argb(0xff, 0, 153, 204)); // x轴字体颜色
		renderer.setYLabelsColor(0, Color.rgb(142, 142, 142)); // y轴字体颜色
		if (chartBean.isYRight()) {
			renderer.setYLabelsColor(1, Color.rgb(142, 142, 142)); // y轴字体颜色
		}

		// yRange needs two entries, minimum at index 0 and maximum at index 1; they apply to scale
		// 0.
		renderer.setYAxisMin(chartBean.getyRange()[0]); // y轴最小值
		renderer.setYAxisMax(chartBean.getyRange()[1]); // y轴最大值
		// The visible x window from -0.5 to 7.5 fits eight labels at x 0 to 7 with half a step of
		// padding at each end. Later points are reached by the horizontal panning enabled below.
		renderer.setXAxisMin(-0.5); // x轴
		renderer.setXAxisMax(7.5);
		renderer.setLabelsColor(Color.argb(0xff, 48, 121, 178)); // x y轴标题颜色
		renderer.setAxesColor(Color.rgb(174, 208, 236)); // 轴线颜色

		renderer.setLineStrokeWidth(2 * density); // 轴线宽度
		renderer.setZoomButtonsVisible(false); // 设置放大缩小按钮
		renderer.setZoomEnabled(false);
		renderer.setZoomInLimitX(7);
		renderer.setPointSize(3 * density); // 设置点的大小
		renderer.setXTitle(chartBean.getxTtitle());
		renderer.setYTitle(chartBean.getyTitle());
		renderer.setMarginsColor(Color.WHITE);
		renderer.setClickEnabled(false);
		renderer.setXLabelsAlign(Paint.Align.CENTER); // x 样式
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPanEnabled(true, false); // 可以左右滑动

		// Zero automatic x labels, so only the text labels added below are drawn.
		renderer.setXLabels(0);
		// x轴
		for (int i = 0; i < chartBean.getxValues().length; i++) {
			// Text label i sits at x = i, which matches the x given to value i of each series in
			// addXYSeries.
			renderer.addXTextLabel(i, chartBean.getxValues()[i]);
		}
		renderer.setYLabels(chartBean.getyLables());

		// 没有底部
		renderer.setLegendHeight(0);
		renderer.setShowLabels(true);
		// 显示网格
		renderer.setShowGrid(true);
		renderer.setShowLegend(false);
		renderer.setFitLegend(false);
		renderer.setIsShowGrid(new boolean[] { true, false });

		// These calls address scale 1, which exists only when the renderer was created with two
		// scales above. yRightRange must hold a minimum and a maximum.
		if (chartBean.isYRight()) {
			renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
			renderer.setYLabelsAlign(Paint.Align.LEFT, 1);
			renderer.setYAxisMin(chartBean.getyRightRange()[0], 1); // y轴最小值
			renderer.setYAxisMax(chartBean.getyRightRange()[1], 1); // y轴最大值
		}

		// Styles and colors are picked by index modulo their length. With the seven default
		// colors, series 7 reuses the first color.
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE };
		int[] colors = new int[] { Color.parseColor("#0396fa"), Color.parseColor("#b3d465"), Color.parseColor("#7ecefd"), Color.parseColor("#ff8872"),
				Color.rgb(126, 138, 162), Color.rgb(245, 154, 71), Color.rgb(178, 145, 214) };
		// A non-empty lineColors array replaces the default palette entirely.
		if (chartBean.getLineColors() != null && chartBean.getLineColors().length > 0) {
			colors = chartBean.getLineColors();
		}
		// 曲线格式
		for (int i = 0; i < chartBean.getDataSets().length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setPointStyle(styles[i % styles.length]);
			r.setPointStrokeWidth(3 * density);
			r.setColor(colors[i % colors.length]);
			r.setLineWidth(1 * density);
			r.setChartValuesTextSize(16 * density);
			r.setDisplayChartValues(chartBean.isShowValue());
			r.setChartValuesSpacing(10 * density);
			r.setDisplayChartValuesDistance(1);// 设置每点数值的间隔Margins
			r.setShowLegendItem(false);
			renderer.addSeriesRenderer(r);
		}

		return renderer;
	}

	/**
	 * 数据格式
	 * 
	 * @param chartBean
	 * @return
	 */
	public XYMultipleSeriesDataset addXYSeries(TrendChartBean chartBean) {
		String[] titles = chartBean.getDataSetTitles(); // 分类标题
		double[][] datas = chartBean.getDataSets(); // 分类数据集
		// scale[i] selects the y axis for series i, 0 for left and 1 for right.
		int[] scale = chartBean.getScale();
		double minValue = chartBean.getMinValue();

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = null;
		// The loop runs over titles, so datas, scale and any showDatas array need at least
		// titles.length entries.
		for (int i = 0, length = titles.length; i < length; i++) {
			series = new XYSeries(titles[i], scale[i]);
			// A hidden series is still added, empty, so series indexes keep matching the
			// renderers.
			if (showDatas != null && showDatas[i] == 0) {
				dataset.addSeries(series);
			} else {
				double[] yv = datas[i];
				for (int j = 0, length2 = yv.length; j < length2; j++) {
					// Values not above minValue are dropped and the rest keep their x, so each
					// stays under its own x label. With minValue 0, the values {5, 0, 7} become
					// points (0,5) and (2,7).
					if (yv[j] > minValue) {
						series.add(j, yv[j]);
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

	public void setShowDatas(int[] showDatas) {
		this.showDatas = showDatas;
	}

	public TrendChartBean getChartBean() {
		return chartBean;
	}

	public void setChartBean(TrendChartBean chartBean) {
		this.chartBean = chartBean;
	}
}
