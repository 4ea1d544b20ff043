package com.elverix.doctor.archive.bean;

/**
 * The min, max and average of one data series.
 */
public class BaseData {
	private double min;
	private double max;
	private double avg;

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getAvg() {
		return avg;
	}

	public void setAvg(double avg) {
		this.avg = avg;
	}
}
