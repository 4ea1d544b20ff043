package com.elverix.doctor.archive.urine;

import com.elverix.net.ArrayRequest;

/**
 * One blood uric acid measurement (μmol/L). The natural order is newest check_date first.
 */
public class Urine extends ArrayRequest<Urine> implements Comparable<Urine> {
	private double bua;// 血尿酸
	private String check_date;

	public double getBua() {
		return bua;
	}

	public String getCheck_date() {
		return check_date;
	}

	@Override
	public int compareTo(Urine another) {
		return another.getCheck_date().compareTo(getCheck_date());
	}
}
