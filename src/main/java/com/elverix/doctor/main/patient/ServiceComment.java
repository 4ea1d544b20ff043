/*
 * Holds one evaluation as the ArrayRequest base reads it: the text, the date, the anonymity flag,
 * three rating levels and the service being rated. It has only getters.
 */
package com.elverix.doctor.main.patient;

import com.elverix.doctor.bean.DPService;
import com.elverix.net.ArrayRequest;

/**
 * A patient's evaluation of the doctor's service; the levels run from 1 to 5.
 */
public class ServiceComment extends ArrayRequest<ServiceComment> {
	private String content;
	private String evaluationDate;
	private int isAnonymous;
	/**
	 * The levels are floats, so a rating such as 4.5 keeps its fraction.
	 */
	private float medicalLevel;
	private float recommendLevel;
	private float serviceAttitude;
	private DPService doctorPatientService;

	public String getContent() {
		return content;
	}

	public String getEvaluationDate() {
		return evaluationDate;
	}

	public int getIsAnonymous() {
		return isAnonymous;
	}

	public float getMedicalLevel() {
		return medicalLevel;
	}

	public float getRecommendLevel() {
		return recommendLevel;
	}

	public float getServiceAttitude() {
		return serviceAttitude;
	}

	public DPService getDoctorPatientService() {
		return doctorPatientService;
	}
}
