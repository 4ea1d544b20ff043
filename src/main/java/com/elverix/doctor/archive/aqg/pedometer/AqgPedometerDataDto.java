/*
 * Holds one pedometer record as parsed from a response: string identifiers and timestamps plus
 * integer counts, any of which may be null. The factory and detail adapter read value as the step
 * count, time_begin for the date and _id to filter the detail list. Natural ordering sorts records
 * by time_begin.
 */
package com.elverix.doctor.archive.aqg.pedometer;

import com.elverix.net.ArrayRequest;

public class AqgPedometerDataDto extends ArrayRequest<AqgPedometerDataDto> implements Comparable<AqgPedometerDataDto> {
	private String _id, user_oid, device_oid, created_at, time_begin, realtime, operateDate;
	private Integer value, difference, calorie, step_objective;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUser_oid() {
		return user_oid;
	}

	public void setUser_oid(String user_oid) {
		this.user_oid = user_oid;
	}

	public String getDevice_oid() {
		return device_oid;
	}

	public void setDevice_oid(String device_oid) {
		this.device_oid = device_oid;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getTime_begin() {
		return time_begin;
	}

	public void setTime_begin(String time_begin) {
		this.time_begin = time_begin;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public Integer getDifference() {
		return difference;
	}

	public void setDifference(Integer difference) {
		this.difference = difference;
	}

	public Integer getCalorie() {
		return calorie;
	}

	public void setCalorie(Integer calorie) {
		this.calorie = calorie;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public String getRealtime() {
		return realtime;
	}

	public void setRealtime(String realtime) {
		this.realtime = realtime;
	}

	public Integer getStep_objective() {
		return step_objective;
	}

	public void setStep_objective(Integer step_objective) {
		this.step_objective = step_objective;
	}

	@Override
	public int compareTo(AqgPedometerDataDto another) {
		return another.getTime_begin().compareTo(getTime_begin());
	}
}
