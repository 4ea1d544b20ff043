package com.elverix.doctor.archive.smws.bean;

import com.elverix.net.ArrayRequest;

/**
 * One night's sleep-quality score (0 to 100) in the history. Sorts newest first.
 */
public class SmwsPeriodSleepQuiltyDto extends ArrayRequest<SmwsPeriodSleepQuiltyDto> implements Comparable<SmwsPeriodSleepQuiltyDto> {
	/**
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	private String recordDate;
	private Integer sleepQuilty;

	public String getRecordDate() {
		return recordDate;
	}

	public Integer getSleepQuilty() {
		return sleepQuilty;
	}

	@Override
	public int compareTo(SmwsPeriodSleepQuiltyDto another) {
		return String.valueOf(another.recordDate).compareTo(String.valueOf(recordDate));
	}
}
