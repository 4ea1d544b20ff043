/*
 * Plain record of one doctor's service to one patient, joining the DPRelation for that pair with
 * the DHService being delivered and the period it covers. It holds references and strings only and
 * computes nothing, so any rule linking the dates is up to the caller.
 */
package com.elverix.doctor.bean;

import com.elverix.doctor.comment.DPRelation;

/**
 * 医生对患者的服务
 */
public class DPService {
	private int id;// 内码
	private DPRelation doctorPatientRelation;// 服务项
	/**
	 * The setter keeps the passed DHService object itself, so later edits to that object appear
	 * through this record too.
	 */
	private DHService doctorHealthService;// 服务
	/**
	 * All three dates are kept as raw strings with no parsing, so neither their format nor
	 * start-before-end is enforced here.
	 */
	private String serviceDateStart;// 服务起始日期
	private String serviceDateEnd;// 服务终止日期
	private String serviceDateExtend;// 服务延期
	private String operateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public DPRelation getDoctorPatientRelation() {
		return doctorPatientRelation;
	}

	public void setDoctorPatientRelation(DPRelation doctorPatientRelation) {
		this.doctorPatientRelation = doctorPatientRelation;
	}

	public DHService getDoctorHealthService() {
		return doctorHealthService;
	}

	public void setDoctorHealthService(DHService doctorHealthService) {
		this.doctorHealthService = doctorHealthService;
	}

	public String getServiceDateStart() {
		return serviceDateStart;
	}

	public void setServiceDateStart(String serviceDateStart) {
		this.serviceDateStart = serviceDateStart;
	}

	public String getServiceDateEnd() {
		return serviceDateEnd;
	}

	public void setServiceDateEnd(String serviceDateEnd) {
		this.serviceDateEnd = serviceDateEnd;
	}

	public String getServiceDateExtend() {
		return serviceDateExtend;
	}

	public void setServiceDateExtend(String serviceDateExtend) {
		this.serviceDateExtend = serviceDateExtend;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

}
