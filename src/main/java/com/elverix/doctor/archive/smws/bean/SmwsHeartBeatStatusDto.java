package com.elverix.doctor.archive.smws.bean;

/**
 * A night's heart rate: lowest, highest and average beats per minute.
 */
public class SmwsHeartBeatStatusDto {
	private Integer minHeartbeat;
	private Integer maxHeartbeat;
	private Integer avgHeartbeat;

	public Integer getMinHeartbeat() {
		return minHeartbeat;
	}

	public Integer getMaxHeartbeat() {
		return maxHeartbeat;
	}

	public Integer getAvgHeartbeat() {
		return avgHeartbeat;
	}
}
