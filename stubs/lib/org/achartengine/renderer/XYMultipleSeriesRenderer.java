// Stand-in for achartengine (not served by Maven Central): only the members this app calls; draws nothing itself, holds the chart's looks and axis ranges that GraphicalView draws with.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

	// Read by org.achartengine.GraphicalView. Arrays are per y scale; NaN ranges come from the data.
	public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	public final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	public final double[] yMin, yMax;
	public final int[] yLabelsColor;
	public final Paint.Align[] yAxisAlign, yLabelsAlign;
	public double xMin = Double.NaN, xMax = Double.NaN, barSpacing;
	public int[] margins = { 20, 30, 10, 20 };
	public boolean[] isShowGrid = { true, true };
	public boolean applyBackgroundColor, showLabels = true, showGrid, panX = true;
	public int backgroundColor = Color.BLACK, marginsColor = Color.BLACK, axesColor = Color.LTGRAY,
			labelsColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY, yLabels = 5;
	public float axisTitleTextSize = 12f, labelsTextSize = 10f, lineStrokeWidth = 1f, pointSize = 3f, barWidth;
	public String xTitle = "", yTitle = "";
	public Paint.Align xLabelsAlign = Paint.Align.CENTER;
	private ExtraRender extraRender;

	public XYMultipleSeriesRenderer(int scaleNumber) {
		yMin = new double[scaleNumber];
		yMax = new double[scaleNumber];
		Arrays.fill(yMin, Double.NaN);
		Arrays.fill(yMax, Double.NaN);
		yLabelsColor = new int[scaleNumber];
		Arrays.fill(yLabelsColor, Color.LTGRAY);
		yAxisAlign = new Paint.Align[scaleNumber];
		Arrays.fill(yAxisAlign, Paint.Align.LEFT);
		yLabelsAlign = new Paint.Align[scaleNumber];
		Arrays.fill(yLabelsAlign, Paint.Align.RIGHT);
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	/** Bar colours by point index, used by GraphicalView in bar charts ahead of the series colour. */
	public ExtraRender getExtraRender() {
		return extraRender;
	}

	public void setExtraRender(ExtraRender extraRender) {
		this.extraRender = extraRender;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		setYAxisMin(min, 0);
	}

	public void setYAxisMax(double max) {
		setYAxisMax(max, 0);
	}

	public void setYAxisMin(double min, int scale) {
		yMin[scale] = min;
	}

	public void setYAxisMax(double max, int scale) {
		yMax[scale] = max;
	}

	/** A RIGHT scale has its axis line and labels at the right edge of the plot. */
	public void setYAxisAlign(Paint.Align align, int scale) {
		yAxisAlign[scale] = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		setYLabelsAlign(align, 0);
	}

	public void setYLabelsAlign(Paint.Align align, int scale) {
		yLabelsAlign[scale] = align;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColor[scale] = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/** Colour of the axis titles. */
	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	/** Colour of the axis lines and the grid. */
	public void setAxesColor(int color) {
		axesColor = color;
	}

	/** Width of the axis lines. */
	public void setLineStrokeWidth(float width) {
		lineStrokeWidth = width;
	}

	/** Radius of the CIRCLE points. */
	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	/** Margins in px: top, left, bottom, right. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	/** Fills the area outside the plot. */
	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	/** Fills the plot area when applyBackgroundColor is set. */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** Number of evenly spread labels from the y minimum to the y maximum of each scale. */
	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	/** With showGrid: [0] horizontal lines at the y labels, [1] vertical lines at the x text labels. */
	public void setIsShowGrid(boolean[] isShowGrid) {
		this.isShowGrid = isShowGrid;
	}

	/** Dragging sideways shifts the x range when panX is set; there is no vertical panning. */
	public void setPanEnabled(boolean panX, boolean panY) {
		this.panX = panX;
	}

	/** Bars are barWidth px wide when it is above 0, otherwise one x unit divided by (1 + barSpacing). */
	public void setBarWidth(float width) {
		barWidth = width;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	// No chart title, legend, zoom, click handling or numeric x labels are drawn, so these change nothing.
	public void setChartTitleTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setLegendHeight(int height) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setFitLegend(boolean fit) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setZoomInLimitX(double limit) {
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setXLabels(int count) {
	}
}
