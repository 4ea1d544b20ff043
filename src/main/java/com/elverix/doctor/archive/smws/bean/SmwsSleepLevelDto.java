package com.elverix.doctor.archive.smws.bean;

/**
 * Shares of light and deep sleep, as percent texts such as "35%".
 */
public class SmwsSleepLevelDto {
	private String lowSleepPercent;
	private String deepSleepPercent;

	public String getLowSleepPercent() {
		return lowSleepPercent;
	}

	public String getDeepSleepPercent() {
		return deepSleepPercent;
	}
}
