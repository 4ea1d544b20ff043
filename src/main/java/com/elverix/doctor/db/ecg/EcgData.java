/*
 * Names every column of T_ecg and gives the statement that creates it, one cached ECG per row,
 * grouped by cacheUrlId. The constant values match the Ecg field names. EcgServer uses TABLE_NAME
 * and CACHE_URL_ID for its inserts and deletes. Its SELECT statements, however, spell "T_ecg",
 * "cacheUrlId" and "id" out literally, so renaming a column here also means editing those query
 * strings.
 */
package com.elverix.doctor.db.ecg;

/**
  * 功能:心电
  */
public class EcgData {
	public static final  String ID             ="id";// INTEGER
	public static final  String CASE_ID          ="caseId";// TEXT,病例本地编号
	public static final  String SUBSCRIBER_ID         ="subscriberId";// TEXT,申访号
	public static final  String UID         ="uid";//INTEGER,
	public static final  String RELATION_UID         ="relationuid";//INTEGER,
	public static final  String FID              ="fid";//INTEGER,
	public static final String DEVICE_NO        ="deviceno";// INTEGER,设备号 
	public static final String CARD_ID_TYPE        ="cardIdType";// INTEGER,卡类型
	public static final String CARD_ID        ="cardId";//INTEGER,智能卡号
	public static final String RECEIVING_TIME    ="receivingTime";// TEXT,上传时间 
	public static final String RECORDING_TIME        ="recordingTime";// TEXT,录制时间
	public static final String DIAGNOSIS_TIME        ="diagnosisTime";// TEXT
	public static final String HEART_RHYTHM      ="heartRhythm";//TEXT,心律失常信息
	public static final String SYMPTOM_TYPE        ="symptomType";// INTEGER,症状类型
	public static final String SYMPTOM     ="symptom";//TEXT, 症状描述
	public static final String ADVICE     ="advice";// TEXT,AI诊断结果
	public static final String CARDIOGRAPH  ="cardiograph";//TEXT,暂时保存数（压缩字符串） 
	public static final String RESULT_ERROR     ="resultError";// TEXT,诊断错误类型
	public static final String CACHE_URL_ID     ="cacheUrlId";
	public static final String TABLE_NAME  ="T_ecg"; //表名
	/**
	 * No primary key or unique constraint is declared, so calling add twice with the same list
	 * stores duplicate rows.
	 */
	public static final String CREATE_TABLE  ="CREATE TABLE T_ecg"//心电表
			                                      +"(id INTEGER, "
										          +"cacheUrlId INTEGER, "
										          +"caseId TEXT, "
										          +"subscriberId TEXT, "
										          +"uid INTEGER, "
										          +"relationuid INTEGER, "
										          +"fid INTEGER, "
										          +"deviceno INTEGER, " 
										          +"cardIdType INTEGER, "
										          +"cardId INTEGER, "
										          +"receivingTime TEXT, "
										          +"recordingTime TEXT, "
										          +"diagnosisTime TEXT, "
										          +"heartRhythm TEXT, "
										          +"symptomType INTEGER, "
										          +"symptom TEXT, "
										          +"advice TEXT, "
										          +"cardiograph TEXT, "
										          +"resultError TEXT)";
}
