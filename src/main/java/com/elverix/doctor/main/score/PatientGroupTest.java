/*
 * A plain bean for a doctor's patient group, holding an id, the owning doctor's UID and User, a
 * group name, a 1/0 default flag, an operation date string and an open flag, each with a getter
 * and setter.
 */
package com.elverix.doctor.main.score;

import com.elverix.doctor.db.user.User;
import com.elverix.net.ArrayRequest;

/**
 * Extends ArrayRequest parameterised with its own type.
 */
public class PatientGroupTest extends ArrayRequest<PatientGroupTest> {
	private int id;
	private int doctorUID;
	private String groupName;
	private int isDefault;	//  1 true or 0 false
	private String opetateDate;
	private User doctor;
	/**
	 * Because the field is named isOpen, its accessors are isOpen() and setOpen().
	 */
	private boolean isOpen;
	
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

	}
