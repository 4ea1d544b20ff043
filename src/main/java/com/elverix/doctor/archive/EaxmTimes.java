package com.elverix.doctor.archive;

import com.elverix.net.ArrayRequest;

/**
 * How many records of one archive kind (examType, e.g. "BloodGlucose") a period holds.
 */
public class EaxmTimes extends ArrayRequest<EaxmTimes> {
	private String examType;
	private int examTimes;

	public String getExamType() {
		return examType;
	}

	public int getExamTimes() {
		return examTimes;
	}
}
