/*
 * Holds one blood pressure reading (systolic, diastolic, heart rate) for a user or family member
 * as a typed ArrayRequest element. Its level is derived from the two pressures through the static
 * getPressureLevel, and records sort by check_date with later dates first.
 */
package com.elverix.doctor.archive.bean;

import com.elverix.net.ArrayRequest;

public class BloodPressureSimpleBean extends ArrayRequest<BloodPressureSimpleBean> implements Comparable<BloodPressureSimpleBean>{
	private String  uid;	//  用户uid，非 0
	private String  fid;	//记录ID
	private String  relationuid;	//家人uid
	private int  sbp;	//收缩压
	private int  dbp;	//舒张压
	private int  heart_rate;	//心率
	private String  havepill;	//是否服药.Y /N
	private String  condition;	//睡前，随机.
	private String  check_date;	//监测时间.
	private String  operate_date;	//创建记录的时间.
	
	/**
	 * Derives the level from the current dbp and sbp on every call, so it follows later changes to
	 * either reading.
	 */
	public int getLevel() {
		return getPressureLevel(dbp, sbp);
	}
	public void setLevel(int level) {
		this.level = Math.max(1, Math.min(6, level));
	}
	private int level;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getRelationuid() {
		return relationuid;
	}
	public void setRelationuid(String relationuid) {
		this.relationuid = relationuid;
	}
	public int getSbp() {
		return sbp;
	}
	public void setSbp(int sbp) {
		this.sbp = sbp;
	}
	public int getDbp() {
		return dbp;
	}
	public void setDbp(int dbp) {
		this.dbp = dbp;
	}
	public int getHeart_rate() {
		return heart_rate;
	}
	public void setHeart_rate(int heart_rate) {
		this.heart_rate = heart_rate;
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
	 * Reverses string order of check_date, putting later dates first for fixed-width date strings;
	 * either check_date being null throws NullPointerException.
	 */
	@Override
	public int compareTo(BloodPressureSimpleBean another) {
		return another.getCheck_date().compareTo(getCheck_date());
	}
	
	/**
	 * Maps each pressure to a band from 1 to 6 with half-open ranges (dbp cut points 80, 85, 90,
	 * 100, 110; sbp cut points 120, 130, 140, 160, 180). Every int falls in exactly one band, so
	 * the result is always 1 to 6, and zero or negative readings give 1.
	 */
	public static int getPressureLevel(int dbp,int sbp) {
		int dbp_level = 0;
    	int sbp_level = 0;
    	// 舒张压 血压等级
    	if (dbp < 80) {
			dbp_level = 1;
		} else if (dbp >= 80 && dbp < 85) {
			dbp_level = 2;
		} else if (dbp >= 85 && dbp < 90) {
			dbp_level = 3;
		} else if (dbp >= 90 && dbp < 100) {
			dbp_level = 4;
		} else if (dbp >= 100 && dbp < 110) {
			dbp_level = 5;
		} else if (dbp >= 110) {
			dbp_level = 6;
		} 
    	// 收缩压 血压等级
    	if (sbp < 120) {
			sbp_level = 1;
		} else if (sbp >= 120 && sbp < 130) {
			sbp_level = 2;
		} else if (sbp >= 130 && sbp < 140) {
			sbp_level = 3;
		} else if (sbp >= 140 && sbp < 160) {
			sbp_level = 4;
		} else if (sbp >= 160 && sbp < 180) {
			sbp_level = 5;
		} else if (sbp >= 180) {
			sbp_level = 6;
		} 
    	// Takes the worse band of the two, e.g. dbp 88 gives 3 and sbp 145 gives 4, so the level
    	// is 4.
    	return Math.max(dbp_level, sbp_level); 
	}
	
}
