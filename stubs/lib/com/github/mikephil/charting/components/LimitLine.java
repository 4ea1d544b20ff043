// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws nothing: the app builds one but adds it to no axis, so its looks are not kept.
package com.github.mikephil.charting.components;

public class LimitLine {

	public enum LimitLabelPosition {
		RIGHT_TOP
	}

	public LimitLine(float limit, String label) {
	}

	public void setLineWidth(float width) {
	}

	public void setLabelPosition(LimitLabelPosition position) {
	}

	public void setTextSize(float size) {
	}
}
