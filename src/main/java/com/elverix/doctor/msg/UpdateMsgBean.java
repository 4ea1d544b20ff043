/*
 * Plain data holder for two flags, one for updating doctor info and one for patient info, plus a
 * list of messages; this class only stores them and hands them back through the constructor and
 * accessors.
 */
package com.elverix.doctor.msg;

import com.elverix.doctor.db.msg.Msg;

import java.util.List;

public class UpdateMsgBean {
	private boolean isUpdateDocInfo;
	private boolean isUpdatePatientInfo;
	/**
	 * The list reference is stored as given, so later changes to the caller's list show through
	 * the getter.
	 */
	private List<Msg> unupdateMsgs;

	public UpdateMsgBean() {

	}

	public UpdateMsgBean(boolean isUpdateDocInfo, boolean isUpdatePatientInfo, List<Msg> unupdateMsgs) {
		super();
		this.isUpdateDocInfo = isUpdateDocInfo;
		this.isUpdatePatientInfo = isUpdatePatientInfo;
		this.unupdateMsgs = unupdateMsgs;
	}

	public boolean isUpdateDocInfo() {
		return isUpdateDocInfo;
	}

	public void setUpdateDocInfo(boolean isUpdateDocInfo) {
		this.isUpdateDocInfo = isUpdateDocInfo;
	}

	public boolean isUpdatePatientInfo() {
		return isUpdatePatientInfo;
	}

	public void setUpdatePatientInfo(boolean isUpdatePatientInfo) {
		this.isUpdatePatientInfo = isUpdatePatientInfo;
	}

	public List<Msg> getUnupdateMsgs() {
		return unupdateMsgs;
	}

	public void setUnupdateMsgs(List<Msg> unupdateMsgs) {
		this.unupdateMsgs = unupdateMsgs;
	}
}
