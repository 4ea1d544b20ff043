// Stand-in for achartengine (not served by Maven Central): only the members this app calls; draws nothing itself, holds one series' looks that GraphicalView draws with.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	// Read by org.achartengine.GraphicalView. A null pointStyle draws no points.
	public int color = Color.BLUE;
	public float lineWidth = 1f, chartValuesTextSize = 10f, chartValuesSpacing = 5f;
	public boolean displayChartValues;
	public PointStyle pointStyle;

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

	public void setChartValuesTextSize(float size) {
		this.chartValuesTextSize = size;
	}

	/** Distance in px between a point and its value text, which is drawn above the point. */
	public void setChartValuesSpacing(float spacing) {
		this.chartValuesSpacing = spacing;
	}

	// Points are drawn filled, every value is labelled and no legend is drawn, so these change nothing.
	public void setPointStrokeWidth(float width) {
	}

	public void setDisplayChartValuesDistance(int distance) {
	}

	public void setShowLegendItem(boolean show) {
	}
}
