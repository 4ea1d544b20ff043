// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws nothing itself, holds the bounds and looks of an axis that LineChart draws with.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {

	// Read by LineChart. NaN bounds come from the data.
	public float min = Float.NaN, max = Float.NaN, dashLength, dashSpace, dashPhase;
	public boolean enabled = true, drawLabels = true, drawGridLines = true, drawAxisLine = true;
	public int textColor = Color.BLACK, labelCount = 6;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAxisMinimum(float min) {
		this.min = min;
	}

	public void setAxisMaximum(float max) {
		this.max = max;
	}

	public void setDrawLabels(boolean draw) {
		drawLabels = draw;
	}

	public void setDrawGridLines(boolean draw) {
		drawGridLines = draw;
	}

	public void setDrawAxisLine(boolean draw) {
		drawAxisLine = draw;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	/** count evenly spread labels and grid lines from the minimum to the maximum; force changes nothing. */
	public void setLabelCount(int count, boolean force) {
		labelCount = count;
	}

	/** Grid lines are drawn dashed, lengths in px. */
	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		dashLength = lineLength;
		dashSpace = spaceLength;
		dashPhase = phase;
	}
}
