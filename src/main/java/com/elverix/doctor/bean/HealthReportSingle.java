/*
 * Carries one health report as a single response object: its ids, the conclusion and suggestion
 * text, and the report and operate dates as strings.
 */
package com.elverix.doctor.bean;

import com.elverix.net.ObjectRequest;

/**
 * Single-object form of a health report. HealthReport.convertHealthReport converts it into the
 * list form.
 */
public class HealthReportSingle extends ObjectRequest<HealthReportSingle> {
	private int id;
	private int dprid;
	private String conclusion;
	private String suggestion;
	/**
	 * reportYearMonth and reportDate are separate strings, and nothing here checks that they
	 * agree.
	 */
	private String reportYearMonth;
	private String reportDate;
	private String operateDate;

	public int getId() {
		return id;
	}

	public int getDprid() {
		return dprid;
	}

	public String getConclusion() {
		return conclusion;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public String getReportYearMonth() {
		return reportYearMonth;
	}

	public String getReportDate() {
		return reportDate;
	}

	public String getOperateDate() {
		return operateDate;
	}
}
