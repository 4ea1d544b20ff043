/*
 * Holds a patient group received as a single-object request result. Its fields mirror PatientGroup
 * one for one. A field added here must also be added there and copied in
 * PatientGroup.convertPatientGroup, or it is lost in the conversion.
 */
package com.elverix.doctor.bean;

import com.elverix.doctor.db.user.User;
import com.elverix.net.ObjectRequest;

/**
 * Single-object form of a patient group. PatientGroup.convertPatientGroup converts it into the list
 * form.
 */
public class PatientGroupSingle extends ObjectRequest<PatientGroupSingle> {
	
	private int id;
	private int doctorUID;
	private String groupName;
	private int isDefault;
	private String opetateDate;
	/**
	 * Not copied by PatientGroup.convertPatientGroup, so the converted group's doctor is null.
	 */
	private User doctor;// 所属医生
	/**
	 * Defaults to false, and PatientGroup.convertPatientGroup does not carry it over.
	 */
	private boolean isOpen;// 是否打开



	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getDoctorUID() {
		return doctorUID;
	}
	public void setDoctorUID(int doctorUID) {
		this.doctorUID = doctorUID;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getOpetateDate() {
		return opetateDate;
	}
	public void setOpetateDate(String opetateDate) {
		this.opetateDate = opetateDate;
	}
	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public User getDoctor() {
		return doctor;
	}
	public void setDoctor(User doctor) {
		this.doctor = doctor;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}


	
}
