/*
 * Holds one cached ECG record as plain fields with getter/setter pairs and no logic of its own.
 * Each field carries the DBFiledAnnotation marker, and its name is also a column name in the T_ecg
 * table declared by EcgData. EcgServer builds these objects from query cursors through DBBeanUtils
 * and turns them back into insert values the same way. EcgByPage carries lists of them and stamps
 * each one's cacheUrlId just before they are written.
 */
package com.elverix.doctor.db.ecg;

import com.elverix.doctor.db.utils.DBFiledAnnotation;

public class Ecg {
	/**
	 * id orders the cached rows: EcgServer sorts by it in descending order and pages with "id <
	 * startId". T_ecg declares no key or uniqueness on this column, so it holds whatever value the
	 * caller set.
	 */
	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private String caseId;
	@DBFiledAnnotation
	private int uid;//病人的id
	@DBFiledAnnotation
	private int fid;//医生或助理的id
	@DBFiledAnnotation
	private String subscriberId;// 申访号
	@DBFiledAnnotation
	private int relationuid;//与患者的关系id
	@DBFiledAnnotation
	private int deviceno;//设备号
	@DBFiledAnnotation
	private int cardIdType;// 卡类型
	@DBFiledAnnotation
	private int cardId;//智能卡号
	@DBFiledAnnotation
	private String receivingTime;//上传时间
	@DBFiledAnnotation
	private String recordingTime;//时间
	@DBFiledAnnotation
	private String diagnosisTime;
	@DBFiledAnnotation
	private String heartRhythm;// 心律失常信息
	@DBFiledAnnotation
	private int symptomType;// 症状类型
	@DBFiledAnnotation
	private String symptom;// 症状描述
	@DBFiledAnnotation
	private String advice;// AI诊断结果
	/**
	 * EcgServer.query sets this to null on each returned object when isGraph is false. The stored
	 * row keeps its value, and queryEcgsByCacheUrlId always returns it filled.
	 */
	@DBFiledAnnotation
	private String cardiograph;// 心电数据
	@DBFiledAnnotation
	private int resultError;// 诊断错误类型
	/**
	 * Links the row to a UrlCache entry's _id. EcgByPage overwrites it on every element before
	 * insertion, and all EcgServer reads and deletes filter on it.
	 */
	@DBFiledAnnotation
	private int cacheUrlId;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCaseId() {
		return caseId;
	}
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
	public String getSubscriberId() {
		return subscriberId;
	}
	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getRelationuid() {
		return relationuid;
	}
	public void setRelationuid(int relationuid) {
		this.relationuid = relationuid;
	}
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public int getDeviceno() {
		return deviceno;
	}
	public void setDeviceno(int deviceno) {
		this.deviceno = deviceno;
	}
	public int getCardIdType() {
		return cardIdType;
	}
	public void setCardIdType(int cardIdType) {
		this.cardIdType = cardIdType;
	}
	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public String getReceivingTime() {
		return receivingTime;
	}
	public void setReceivingTime(String receivingTime) {
		this.receivingTime = receivingTime;
	}
	public String getRecordingTime() {
		return recordingTime;
	}
	public void setRecordingTime(String recordingTime) {
		this.recordingTime = recordingTime;
	}
	public String getDiagnosisTime() {
		return diagnosisTime;
	}
	public void setDiagnosisTime(String diagnosisTime) {
		this.diagnosisTime = diagnosisTime;
	}
	public String getHeartRhythm() {
		return heartRhythm;
	}
	public void setHeartRhythm(String heartRhythm) {
		this.heartRhythm = heartRhythm;
	}
	public int getSymptomType() {
		return symptomType;
	}
	public void setSymptomType(int symptomType) {
		this.symptomType = symptomType;
	}
	public String getSymptom() {
		return symptom;
	}
	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getCardiograph() {
		return cardiograph;
	}
	public void setCardiograph(String cardiograph) {
		this.cardiograph = cardiograph;
	}
	public int getResultError() {
		return resultError;
	}
	public void setResultError(int resultError) {
		this.resultError = resultError;
	}
	public int getCacheUrlId() {
		return cacheUrlId;
	}
	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}
	
}
