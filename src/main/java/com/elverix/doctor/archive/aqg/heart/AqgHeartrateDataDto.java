package com.elverix.doctor.archive.aqg.heart;

/**
 * One heart-rate reading of the wearable. The natural order is latest time_begin first; both
 * entries need a non-null time_begin.
 */
public class AqgHeartrateDataDto implements Comparable<AqgHeartrateDataDto> {
	private String time_begin;
	private Integer heartrate;

	public String getTime_begin() {
		return time_begin;
	}

	public Integer getHeartrate() {
		return heartrate;
	}

	@Override
	public int compareTo(AqgHeartrateDataDto another) {
		return another.getTime_begin().compareTo(getTime_begin());
	}
}
