package com.elverix.doctor.archive.smws.bean;

import com.elverix.net.ObjectRequest;

/**
 * Everything the sleep monitor recorded for one night; any part may be null.
 */
public class SmwsAllInfo extends ObjectRequest<SmwsAllInfo> {
	/**
	 * "yyyy-MM-dd HH:mm:ss", the night's start day.
	 */
	private String queryDate;
	private SmwsSleepActivityInfoDto activityInfo;
	private SmwsHeartBeatStatusDto heartBeatStatus;
	private SmwsBreathStatusDto breathStatus;
	private SmwsSleepLevelDto sleepLevel;

	public String getQueryDate() {
		return queryDate;
	}

	public SmwsSleepActivityInfoDto getActivityInfo() {
		return activityInfo;
	}

	public SmwsHeartBeatStatusDto getHeartBeatStatus() {
		return heartBeatStatus;
	}

	public SmwsBreathStatusDto getBreathStatus() {
		return breathStatus;
	}

	public SmwsSleepLevelDto getSleepLevel() {
		return sleepLevel;
	}
}
