// Stand-in for achartengine (not served by Maven Central): only the members this app calls; draws nothing itself, GraphicalView draws the bars.
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		DEFAULT
	}
}
