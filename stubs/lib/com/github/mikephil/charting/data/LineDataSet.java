// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws nothing itself: one line's points, colour and width; no circles, values or fill are drawn (the app turns them all off).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

	private List<Entry> values;
	private int color = Color.BLUE;
	private float lineWidth = 1f;

	/** The label is only a legend text; no legend is drawn. */
	public LineDataSet(List<Entry> values, String label) {
		this.values = values;
	}

	/** The list is kept, not copied. */
	public void setValues(List<Entry> values) {
		this.values = values;
	}

	@Override
	public List<Entry> getValues() {
		return values;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public int getColor() {
		return color;
	}

	/** Width in dp. */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	@Override
	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleRadius(float radius) {
	}

	public void setDrawCircleHole(boolean draw) {
	}

	public void setDrawCircles(boolean draw) {
	}

	public void setValueTextSize(float size) {
	}

	public void setDrawValues(boolean draw) {
	}

	public void setDrawFilled(boolean draw) {
	}
}
