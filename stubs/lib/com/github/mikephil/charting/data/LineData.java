// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws nothing itself: the data sets a LineChart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

	private final List<ILineDataSet> dataSets;

	public LineData(List<ILineDataSet> dataSets) {
		this.dataSets = dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public ILineDataSet getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	/** Nothing to recompute: LineChart reads the bounds from the entries on each draw. */
	public void notifyDataChanged() {
	}
}
