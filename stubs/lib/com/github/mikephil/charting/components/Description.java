// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws nothing: only the type LineChart.setDescription takes, and no description text is drawn.
package com.github.mikephil.charting.components;

public class Description {
}
