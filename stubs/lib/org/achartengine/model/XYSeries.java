// Stand-in for achartengine (not served by Maven Central): only the members this app calls; draws nothing itself, holds the points GraphicalView draws.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private final int scaleNumber;
	private final List<double[]> points = new ArrayList<double[]>();

	/** The title is only a legend text; no legend is drawn. scaleNumber picks the y axis (0 left, 1 right). */
	public XYSeries(String title, int scaleNumber) {
		this.scaleNumber = scaleNumber;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getScaleNumber() {
		return scaleNumber;
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
