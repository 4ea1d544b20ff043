// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws nothing itself: a y axis of a LineChart, with no zero line and no limit lines (the app adds none).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public void removeAllLimitLines() {
	}

	public void setDrawZeroLine(boolean draw) {
	}

	public void setDrawLimitLinesBehindData(boolean behind) {
	}
}
