/*
 * A single blood-oxygen reading with its id fields, saturation value, heart rate, condition and
 * two date strings, read by ArrayRequest as a list of itself. Its natural order puts the latest
 * check date first.
 */
package com.elverix.doctor.archive.spo2;

import com.elverix.net.ArrayRequest;

/** 
 * @ClassName: SPO2 
 * @Description: 血氧
 */
public class SPO2 extends ArrayRequest<SPO2> implements Comparable<SPO2> {

	private int uid;
	private int fid;
	private int relationuid;
	private int spo2;
	private int heart_rate;
	private String condition;
	private String check_date;
	private String operate_date;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getRelationuid() {
		return relationuid;
	}

	public void setRelationuid(int relationuid) {
		this.relationuid = relationuid;
	}

	public int getSpo2() {
		return spo2;
	}

	public void setSpo2(int spo2) {
		this.spo2 = spo2;
	}

	public int getHeart_rate() {
		return heart_rate;
	}

	public void setHeart_rate(int heart_rate) {
		this.heart_rate = heart_rate;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCheck_date() {
		return check_date;
	}

	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}

	public String getOperate_date() {
		return operate_date;
	}

	public void setOperate_date(String operate_date) {
		this.operate_date = operate_date;
	}

	/**
	 * Compares another to this, which reverses string order, so Collections.sort puts later
	 * check_date strings first when all share one fixed-width format. A null check_date on either
	 * side throws NullPointerException.
	 */
	@Override
	public int compareTo(SPO2 another) {
		return another.getCheck_date().compareTo(this.getCheck_date());
	}

}
