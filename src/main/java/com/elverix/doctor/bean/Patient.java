/*
 * Combines a doctor-patient relation, its service list, counts and an optional organization as a
 * list-request element. getPatientBean flattens this into a new PatientBean. It copies the
 * relation's patient and group data and the organization when present. It keeps only the services
 * whose date range contains the current system date.
 */
package com.elverix.doctor.bean;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.comment.DPRelation;
import com.elverix.doctor.comment.Orgnization;
import com.elverix.net.ArrayRequest;
import com.elverix.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class Patient extends ArrayRequest<Patient> {
	
	private DPRelation doctorPatientRelation;
	private List<DPService> doctorPatientServices;
	
	private int reportCount;
	private int msgCount;
	private DPService nowService; 
	private Orgnization organization;

	public DPRelation getDoctorPatientRelation() {
		return doctorPatientRelation;
	}
	public void setDoctorPatientRelation(DPRelation doctorPatientRelation) {
		this.doctorPatientRelation = doctorPatientRelation;
	}
	public List<DPService> getDoctorPatientServices() {
		return doctorPatientServices;
	}
	public void setDoctorPatientServices(List<DPService> doctorPatientServices) {
		this.doctorPatientServices = doctorPatientServices;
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
	public DPService getNowService() {
		return nowService;
	}
	public void setNowService(DPService nowService) {
		this.nowService = nowService;
	}
	/**
	 * doctorPatientRelation, its patient and patient group, and doctorPatientServices must be
	 * non-null here. The message and report counts are set to 0 rather than copied from msgCount
	 * and reportCount.
	 */
	public PatientBean getPatientBean(String sysTime) {
		PatientBean patient = new PatientBean();
		patient.setDprId(doctorPatientRelation.getId());
		patient.setPatientUid(doctorPatientRelation.getPatient().getId());
		patient.setMsgCount(0);
		patient.setReportCount(0);
		patient.setGroupId(doctorPatientRelation.getPatientGroup().getId());
		patient.setPatientName(doctorPatientRelation.getPatient().getShowName());
		patient.setPatientSex(doctorPatientRelation.getPatient().getSex());
		patient.setPatientBirthday(doctorPatientRelation.getPatient().getBrithday());
		// When there is no organization, orgId stays 0 and orgShortname stays null.
		if (getOrganization()!=null) {
			patient.setOrgId(organization.getId());
			patient.setOrgShortname(organization.getOrgNameshort());
		}

		// The date checked is DoctorApplication.getCurSysDate(). An empty service list yields an
		// empty, non-null nowServices.
		List<DPService> nowServices = new ArrayList<DPService>();
		for (DPService dpService : doctorPatientServices) {
			if (CalendarUtils.isBetween(dpService.getServiceDateStart(), dpService.getServiceDateEnd(), DoctorApplication.getCurSysDate())) {
				nowServices.add(dpService);
			}
		}
		patient.setNowServices(nowServices);
		return patient;
	}
	public Orgnization getOrganization() {
		return organization;
	}
	public void setOrganization(Orgnization organization) {
		this.organization = organization;
	}

}
