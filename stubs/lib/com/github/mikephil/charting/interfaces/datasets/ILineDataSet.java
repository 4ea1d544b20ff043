// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws nothing itself: what LineChart reads from a data set to draw its line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

	List<Entry> getValues();

	int getColor();

	float getLineWidth();
}
