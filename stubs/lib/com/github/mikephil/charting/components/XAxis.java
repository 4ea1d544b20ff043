// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws nothing itself: the x axis of a LineChart, always drawn at the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		BOTTOM
	}

	public void setPosition(XAxisPosition position) {
	}
}
