/*
 * Flat patient record with no request base class. Patient.getPatientBean fills it from a relation,
 * its patient and group, an optional organization, and the services active on the current system
 * date.
 */
package com.elverix.doctor.bean;

import java.util.List;

public class PatientBean{
	
	private int dprId;
	private int patientUid;
	private String patientName;
	private int groupId;
	private int patientSex;
	private String patientBirthday;
	/**
	 * Stays 0, with orgShortname left null, when the source Patient had no organization.
	 */
	private int orgId;
	private String orgShortname;
	
	/**
	 * Holds only the services that were active when getPatientBean ran; the list is not recomputed
	 * as the system date moves on.
	 */
	private List<DPService> nowServices;
	/**
	 * getPatientBean sets both counts to 0, so any other value has to be set later through the
	 * setters.
	 */
	private int reportCount;
	private int msgCount;
	
	public int getDprId() {
		return dprId;
	}
	public void setDprId(int dprId) {
		this.dprId = dprId;
	}
	public List<DPService> getNowServices() {
		return nowServices;
	}
	public void setNowServices(List<DPService> nowServices) {
		this.nowServices = nowServices;
	}
	public int getReportCount() {
		return reportCount;
	}
	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}
	public int getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
	public int getPatientUid() {
		return patientUid;
	}
	public void setPatientUid(int patientUid) {
		this.patientUid = patientUid;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getPatientBirthday() {
		return patientBirthday;
	}
	public void setPatientBirthday(String patientBirthday) {
		this.patientBirthday = patientBirthday;
	}
	public int getPatientSex() {
		return patientSex;
	}
	public void setPatientSex(int patientSex) {
		this.patientSex = patientSex;
	}
	public int getOrgId() {
		return orgId;
	}
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	public String getOrgShortname() {
		return orgShortname;
	}
	public void setOrgShortname(String orgShortname) {
		this.orgShortname = orgShortname;
	}
}
