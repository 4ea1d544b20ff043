/*
 * List-request form of a patient group: id, owning doctor's uid, name, default flag and operate
 * date, plus a doctor User and an open flag. convertPatientGroup builds a new group from a
 * PatientGroupSingle.
 */
package com.elverix.doctor.bean;

import com.elverix.doctor.db.user.User;
import com.elverix.net.ArrayRequest;

public class PatientGroup extends ArrayRequest<PatientGroup> {
	
	
	private int id;
	private int doctorUID;
	private String groupName;
	private int isDefault;
	private String opetateDate;
	private User doctor;// 所属医生
	private boolean isOpen = false;// 是否打开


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
	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public String getOpetateDate() {
		return opetateDate;
	}
	public void setOpetateDate(String opetateDate) {
		this.opetateDate = opetateDate;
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
	/**
	 * Copies id, doctorUID, groupName, isDefault and opetateDate. doctor is not copied and stays
	 * null, and isOpen stays false.
	 */
	public static PatientGroup convertPatientGroup(PatientGroupSingle pg) {
		PatientGroup group=new PatientGroup();
		group.setId(pg.getId());
		group.setDoctorUID(pg.getDoctorUID());
		group.setGroupName(pg.getGroupName());
		group.setIsDefault(pg.getIsDefault());
		group.setOpetateDate(pg.getOpetateDate());
		return group;
	}
	
}
