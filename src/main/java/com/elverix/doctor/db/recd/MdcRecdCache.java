/*
 * Holds one medical record as a bean whose getters and setters pass values through unchanged.
 * Eight fields carry DBFiledAnnotation; the ninth, the list of record items, does not, so it is
 * filled and saved apart from the record itself.
 */
package com.elverix.doctor.db.recd;

import com.elverix.doctor.db.utils.DBFiledAnnotation;

import java.util.List;

/**
 * One medical record (row of T_mdcrecdcache and item of MdcRecdByPage.datas). mrscts is not a
 * column; MdcCacheServer fills it from T_mrsctcache.
 */
public class MdcRecdCache {

	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private int uid;
	@DBFiledAnnotation
	private int fid;
	@DBFiledAnnotation
	private int checkuid;
	@DBFiledAnnotation
	private String medicalname;
	/**
	 * checkDate and operateDate are kept as strings exactly as given; nothing here parses or
	 * orders them.
	 */
	@DBFiledAnnotation
	private String checkDate;
	@DBFiledAnnotation
	private String operateDate;
	/**
	 * Null on a new record until setMrscts is called, so code that walks the items must handle
	 * null as well as an empty list.
	 */
	private List<MrsctCache> mrscts;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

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

	public int getCheckuid() {
		return checkuid;
	}

	public void setCheckuid(int checkuid) {
		this.checkuid = checkuid;
	}

	public String getMedicalname() {
		return medicalname;
	}

	public void setMedicalname(String medicalname) {
		this.medicalname = medicalname;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public List<MrsctCache> getMrscts() {
		return mrscts;
	}

	public void setMrscts(List<MrsctCache> mrscts) {
		this.mrscts = mrscts;
	}
}
