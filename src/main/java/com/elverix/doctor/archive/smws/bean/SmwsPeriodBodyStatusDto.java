/*
 * One entry of the sleep monitor's body-status history, made sortable by its record date.
 */
package com.elverix.doctor.archive.smws.bean;

import com.elverix.net.ArrayRequest;

/**
 * One night's averages in the body-status history. Sorts newest first.
 */
public class SmwsPeriodBodyStatusDto extends ArrayRequest<SmwsPeriodBodyStatusDto> implements Comparable<SmwsPeriodBodyStatusDto> {
	/**
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	private String recordDate;
	private Integer avgBreath;
	private Integer avgHeartbert;
	private Integer apneaTime;

	public String getRecordDate() {
		return recordDate;
	}

	public Integer getAvgBreath() {
		return avgBreath;
	}

	public Integer getAvgHeartbert() {
		return avgHeartbert;
	}

	public Integer getApneaTime() {
		return apneaTime;
	}

	@Override
	public int compareTo(SmwsPeriodBodyStatusDto another) {
		// String.valueOf turns a null recordDate into the text "null" instead of throwing, so such
		// entries still sort by that text. Swapping the operands puts later dates first.
		return String.valueOf(another.recordDate).compareTo(String.valueOf(recordDate));
	}
}
