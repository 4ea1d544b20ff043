/*
 * Holds a bar-colour array, stored and returned by reference, not copied.
 */
package org.achartengine.renderer;

public class ExtraRender {
	
	private int[] barColors;

	public int[] getBarColors() {
		return barColors;
	}

	public void setBarColors(int[] barColors) {
		this.barColors = barColors;
	}

}
