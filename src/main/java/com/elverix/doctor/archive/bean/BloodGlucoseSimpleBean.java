/*
 * Holds one blood glucose reading for a user or family member as a typed ArrayRequest element,
 * with plain accessors for each field and an ordering on check_date that puts later records first.
 */
package com.elverix.doctor.archive.bean;

import com.elverix.net.ArrayRequest;

public class BloodGlucoseSimpleBean extends ArrayRequest< BloodGlucoseSimpleBean>  implements Comparable<BloodGlucoseSimpleBean>{
	private int uid;//用户uid，非 0
	private int fid;//记录ID
	private int relationuid;//家人uid
	private float glucose;//血糖值
	private String  havepill;  //是否服药.Y /N
	private String  condition; //wake(空腹) empty(餐后 2 h ) meal(三餐餐前) un(随机) sleep(睡前) .
	private String check_date;//监测时间.
	private String operate_date;//创建记录的时间.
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
	public float getGlucose() {
		return glucose;
	}
	public void setGlucose(float glucose) {
		this.glucose = glucose;
	}
	public String getHavepill() {
		return havepill;
	}
	public void setHavepill(String havepill) {
		this.havepill = havepill;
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
	 * Compares the other record's check_date with this one, reversing string order so sorting
	 * lists later dates first when dates share a fixed-width format such as yyyy-MM-dd HH:mm:ss; a
	 * null check_date on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(BloodGlucoseSimpleBean another) {
		return another.getCheck_date().compareTo(getCheck_date());
	}
	
}
