/*
 * Holds one doctor-patient relation parsed from an array response and stores the results in T_dpr.
 * Fields marked with DBFiledAnnotation line up with the T_dpr columns; the doctor, patient and
 * group objects carry the parsed details. Their setters keep the matching uid fields in step,
 * writing 0 when given null. save runs the base save, then finds the UrlCache row for the same URL
 * and parameters and replaces every stored relation under that cache with this response's results.
 */
package com.elverix.doctor.db.dpr;

import android.content.Context;

import com.elverix.doctor.bean.PatientGroup;
import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.db.utils.DBFiledAnnotation;
import com.elverix.net.ArrayRequest;
import com.elverix.net.LoadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dpr extends ArrayRequest<Dpr> {

	@DBFiledAnnotation()
	private int id;
	@DBFiledAnnotation()
	private int cacheUrlId;
	@DBFiledAnnotation()
	private int doctorUid; // 主治医生ID
	@DBFiledAnnotation()
	private int patientUid; // 病人ID
	@DBFiledAnnotation()
	private int groupId; // 分组ID

	@DBFiledAnnotation()
	private int careLevel;
	@DBFiledAnnotation()
	private String remark;
	@DBFiledAnnotation()
	private String operateDate;

	/**
	 * Carries no DBFiledAnnotation, and T_dpr defines no column for it; DprOrg fills it from the
	 * organization.
	 */
	private int orgId;

	private UserCache doctor;
	private UserCache patient;
	private PatientGroup patientGroup;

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

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public UserCache getDoctor() {
		return doctor;
	}

	public void setDoctor(UserCache doctor) {
		this.doctor = doctor;
		// Keeps doctorUid equal to the doctor's id, falling back to 0 when the doctor is cleared.
		this.doctorUid = doctor == null ? 0 : doctor.getId();
	}

	public UserCache getPatient() {
		return patient;
	}

	public void setPatient(UserCache patient) {
		this.patient = patient;
		this.patientUid = patient == null ? 0 : patient.getId();
	}

	public PatientGroup getPatientGroup() {
		return patientGroup;
	}

	public void setPatientGroup(PatientGroup patientGroup) {
		this.patientGroup = patientGroup;
		this.groupId = patientGroup == null ? 0 : patientGroup.getId();
	}

	public int getCareLevel() {
		return careLevel;
	}

	public void setCareLevel(int careLevel) {
		this.careLevel = careLevel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	@Override
	public void save(Context ctx, LoadConfig loadConfig) {
		super.save(ctx, loadConfig);
		if (ctx != null) {
			BaseDBServer baseDB = BaseDBServer.getInstance(ctx);
			// The UrlCache row's _id ties all rows saved from this response together, so they can
			// later be removed as one group.
			UrlCache urlCache = baseDB.queryUrl(loadConfig.getSaveUrl(), loadConfig.getSaveParams());
			if (urlCache != null) {
				Map<String, String> keys = new HashMap<String, String>();
				List<Dpr> dprs = getResults();
				List<Dpr> stamped = new ArrayList<Dpr>();
				// Only the first result with a given id is stamped and saved; later duplicates
				// are left out.
				for (Dpr dpr : dprs) {
					// keys works as a set of ids seen so far; for results with ids 5, 7, 5 only
					// the first 5 and the 7 are stamped.
					String key = keys.get(dpr.getId() + "");
					if (key == null) {
						dpr.setCacheUrlId(urlCache.get_id());
						// Each result must carry a patient, group and doctor, or this line throws
						// a NullPointerException.
						dpr.setPatientUid(dpr.getPatient().getId());
						dpr.setGroupId(dpr.getPatientGroup().getId());
						dpr.setDoctorUid(dpr.getDoctor().getId());
						keys.put(dpr.getId() + "", dpr.getId() + "");
						stamped.add(dpr);
					}
				}
				DprServer dprServer = DprServer.getInstance(ctx);
				// Deleting first clears this cache's T_dpr and T_usercache rows, so saving the
				// same request again replaces data rather than duplicating it.
				dprServer.delete(urlCache.get_id());// 先删除病人
				dprServer.insert(stamped);
			}
		}
	}

	public int getDoctorUid() {
		return doctorUid;
	}

	public void setDoctorUid(int doctorUid) {
		this.doctorUid = doctorUid;
	}

	public int getPatientUid() {
		return patientUid;
	}

	public void setPatientUid(int patientUid) {
		this.patientUid = patientUid;
	}

}
