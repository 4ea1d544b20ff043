/*
 * Holds the settings and data that TrendChart reads to draw a line chart: axis titles and ranges,
 * x labels, margins, data series with their titles, a per-series axis choice, a cut-off value and
 * colors. Most members are plain getters and setters. setScale also derives isYRight, marking the
 * right y axis as in use when any series is assigned scale 1.
 */
package com.elverix.doctor.archive.adapter;

/**
 * 折线图数据Bean<br/>
 * 根据折线图需求，封装为此Bean<br/>
 */
public class TrendChartBean {
	private String chartTitle;
	/**
	 * Number of y labels passed to the renderer; 0 by default.
	 */
	private int yLables = 0;
	/**
	 * 方向，顺序是依次是：上、左、下、右
	 */
	private int[] margins;

	/**
	 * X轴标题
	 */
	private String xTtitle;
	/**
	 * X轴刻度
	 */
	private String[] xValues;

	/**
	 * 是否显示值
	 */
	private boolean isShowValue;
	/**
	 * y轴标题
	 */
	private String yTitle;

	private String yRightTitle;

	/**
	 * y轴刻度范围
	 */
	private double[] yRange;

	/**
	 * Right y-axis minimum at index 0 and maximum at index 1. TrendChart reads it only when
	 * isYRight is true.
	 */
	private double[] yRightRange;
	/**
	 * 数据集标题
	 */
	private String[] dataSetTitles;
	/**
	 * 数据集
	 */
	private double[][] dataSets;
	
	/**
	 * Label text size before density scaling; 0 or less makes TrendChart use 15.
	 */
	private double labelsTextSize;

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public String getxTtitle() {
		return xTtitle;
	}

	public void setxTtitle(String xTtitle) {
		this.xTtitle = xTtitle;
	}

	public String[] getxValues() {
		return xValues;
	}

	public void setxValues(String[] xValues) {
		this.xValues = xValues;
	}

	public String getyTitle() {
		return yTitle;
	}

	public void setyTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public double[] getyRange() {
		return yRange;
	}

	public void setyRange(double[] yRange) {
		this.yRange = yRange;
	}

	public int getyLables() {
		return yLables;
	}

	public void setyLables(int yLables) {
		this.yLables = yLables;
	}

	public boolean isShowValue() {
		return isShowValue;
	}

	public void setShowValue(boolean isShowValue) {
		this.isShowValue = isShowValue;
	}

	public String[] getDataSetTitles() {
		return dataSetTitles;
	}

	public void setDataSetTitles(String[] dataSetTitles) {
		this.dataSetTitles = dataSetTitles;
	}

	public double[][] getDataSets() {
		return dataSets;
	}

	public void setDataSets(double[][] dataSets) {
		this.dataSets = dataSets;
	}

	public int[] getScale() {
		return scale;
	}

	/**
	 * Each call overwrites isYRight. For example, {0, 1} sets it to true, while {0, 0} or null
	 * sets it to false. A setYRight call made before this one is therefore replaced.
	 */
	public void setScale(int[] scale) {
		this.scale = scale;
		if (scale != null) {
			for (int i = 0; i < scale.length; i++) {
				// 1 表示使用右侧y轴
				if (scale[i] == 1) {
					setYRight(true);
					// Stops at the first 1, since one match is enough.
					return;
				}
			}
			setYRight(false);
		} else {
			setYRight(false);
		}
	}

	public String getyRightTitle() {
		return yRightTitle;
	}

	public void setyRightTitle(String yRightTitle) {
		this.yRightTitle = yRightTitle;
	}

	public double[] getyRightRange() {
		return yRightRange;
	}

	public void setyRightRange(double[] yRightRange) {
		this.yRightRange = yRightRange;
	}

	/**
	 * Axis index per series, parallel to dataSets; 1 selects the right axis.
	 */
	private int[] scale;

	/**
	 * Values at or below this are left out of the chart, so the default of 0 drops zeros and
	 * negatives.
	 */
	private double minValue;

	private boolean isYRight;

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public boolean isYRight() {
		return isYRight;
	}

	public void setYRight(boolean isYRight) {
		this.isYRight = isYRight;
	}

	public double barSpacing;

	public int[] barColors;

	public double barWid;

	/**
	 * Replaces TrendChart's default palette when non-empty; colors are cycled by series index.
	 */
	private int[] lineColors;

	public double getBarSpacing() {
		return barSpacing;
	}

	public void setBarSpacing(double barSpacing) {
		this.barSpacing = barSpacing;
	}

	public int[] getBarColors() {
		return barColors;
	}

	public void setBarColors(int[] barColors) {
		this.barColors = barColors;
	}

	public double getBarWid() {
		return barWid;
	}

	public void setBarWid(double barWid) {
		this.barWid = barWid;
	}

	public int[] getLineColors() {
		return lineColors;
	}

	public void setLineColors(int[] lineColors) {
		this.lineColors = lineColors;
	}

	public double getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(double labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}
	

}
