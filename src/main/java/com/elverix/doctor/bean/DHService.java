/*
 * Plain record tying a doctor, by the integer doctorUID, to the HealthProduct offered, with a
 * patient limit and a score; nothing here checks that the limit or the score falls in any range.
 */
package com.elverix.doctor.bean;

public class DHService {

	private int id;// 内码
	private HealthProduct healthServiceProduct;// 健康产品
	private int doctorUID;// 医生
	private int maxPatientNum;// 最大患者数
	private int serviceScore;// 服务评分
	private String operateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public HealthProduct getHealthServiceProduct() {
		return healthServiceProduct;
	}

	/**
	 * Stores the given reference, not a copy, so edits made to that product object after this call
	 * show through getHealthServiceProduct.
	 */
	public void setHealthServiceProduct(HealthProduct healthServiceProduct) {
		this.healthServiceProduct = healthServiceProduct;
	}

	public int getDoctorUID() {
		return doctorUID;
	}

	public void setDoctorUID(int doctorUID) {
		this.doctorUID = doctorUID;
	}

	public int getMaxPatientNum() {
		return maxPatientNum;
	}

	public void setMaxPatientNum(int maxPatientNum) {
		this.maxPatientNum = maxPatientNum;
	}

	public int getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

}
