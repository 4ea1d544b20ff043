package com.elverix.doctor.archive.smws.bean;

/**
 * A night's breathing: event counts, snoring time and the average breath rate.
 */
public class SmwsBreathStatusDto {
	private Integer apneaNum;
	private Integer lowBreathNum;
	private Integer noBreathNum;
	private String snoringTime;
	private Integer avgBreath;

	public Integer getApneaNum() {
		return apneaNum;
	}

	public Integer getLowBreathNum() {
		return lowBreathNum;
	}

	public Integer getNoBreathNum() {
		return noBreathNum;
	}

	public String getSnoringTime() {
		return snoringTime;
	}

	public Integer getAvgBreath() {
		return avgBreath;
	}
}
