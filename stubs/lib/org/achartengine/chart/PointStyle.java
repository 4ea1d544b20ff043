// Stand-in for achartengine (not served by Maven Central): only the members this app calls; draws nothing itself, GraphicalView draws CIRCLE points as filled circles.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
