/*
 * Holds server endpoint paths as static strings, grouped by feature: doctor patients, health
 * reports, records, messages, settings, points, archives and device data. Several groups share a
 * base prefix field, such as URL_DOCTOR_PATIENT, URL_MESSAGE_CENTER, URL_DOC_SETTING, URL_SCORE,
 * URL_AQG_BASE or URL_SMWS_BASE, and their other fields are built by appending to it. One int
 * field, URL_ARCHIVE_TIMES_VERSION, holds a number rather than a path. The paths are stored
 * exactly as written: some begin with a slash and some do not, and some end with "?".
 */
package com.elverix.doctor.gloable;

/**
 * Every field is public, static and not final, so any code can reassign it. Fields built from a
 * prefix are computed once when the class is initialised, so a later change to the prefix does not
 * reach them.
 */
public class GloableValue {

	/**
	 * This path has a leading slash.
	 */
	public static String URL_CUR_SYS_TIME = "/getCurServerTime";
	/**
	 * Unlike the previous path, this one has no leading slash and is kept as written.
	 */
	public static String URL_USER_INFO = "admin/user/setting/getuserinfo";
	
	/**医生注册*/
	/**URL_DOCTOR_REGISTER*/
	public static String URL_DOCTOR_REGISTER = "registerDoctorMobile";
	/**医生登录*/
	/**URL_DOCTOR_LOGIN*/
	public static String URL_DOCTOR_LOGIN = "loginDoctorMobile";
	
	/**医生个人设置接口*/
	/** 获取 属于医生名下的患者列表*/
	/**URL_DOCTOR_PATIENT*/
	public static String URL_DOCTOR_PATIENT = "admin/doctorpatient/";
	/**
	 * The prefix already ends with "/", so no separator is added here. The result is
	 * "admin/doctorpatient/listPatient". Java runs static initialisers in source order, so this
	 * line must stay below the prefix; placed above it, the prefix would still be null and the
	 * value would become "nulllistPatient".
	 */
	public static String URL_PATIENT_LIST = URL_DOCTOR_PATIENT+"listPatient";
	/**
	 * The spaces around + do not change the value, which is "admin/doctorpatient/listpatientv2".
	 * Its case differs from the camel-case "listPatient" above, and each string is kept exactly as
	 * written.
	 */
	public static String URL_PATIENT_LIST_2 = URL_DOCTOR_PATIENT + "listpatientv2";
	/**
	 * Gives "admin/doctorpatient/getgroup", a separate path from the "listgroup" one on the next
	 * line.
	 */
	public static String URL_PATIENT_GROUP_LIST = URL_DOCTOR_PATIENT+"getgroup";
	/**
	 * Gives "admin/doctorpatient/listgroup".
	 */
	public static String URL_PATIENT_GROUP_LIST_ALL = URL_DOCTOR_PATIENT+"listgroup";
	/**
	 * Gives "admin/doctorpatient/addgroup". This and the next two lines hold the add, update and
	 * delete paths for a patient group.
	 */
	public static String URL_PATIENT_GROUP_ADD = URL_DOCTOR_PATIENT+"addgroup";
	/**
	 * Gives "admin/doctorpatient/updategroup".
	 */
	public static String URL_PATIENT_GROUP_UPDATE = URL_DOCTOR_PATIENT+"updategroup";
	/**
	 * Gives "admin/doctorpatient/deletegroup". The field name is spelled as shown, and code that
	 * uses it must match that spelling.
	 */
	public static String URL_PATIENT_GROUP_DELTET = URL_DOCTOR_PATIENT+"deletegroup";
	/**
	 * Gives "admin/doctorpatient/changepatientgroup". This and the next two lines hold the paths
	 * that change a single patient's group, care level and remark.
	 */
	public static String URL_CHANGE_PATIENT_GROUP = URL_DOCTOR_PATIENT+"changepatientgroup";
	/**
	 * Gives "admin/doctorpatient/changecarelevel".
	 */
	public static String URL_CHANGE_PATIENT_CARE_LEVEL = URL_DOCTOR_PATIENT+"changecarelevel";
	/**
	 * Gives "admin/doctorpatient/changepatientremark". The health report and comment paths below
	 * use the same prefix in the same way.
	 */
	public static String URL_CHANGE_PATIENT_REMARK = URL_DOCTOR_PATIENT+"changepatientremark";
	
	// 体检报告接口
	/**添加体检报告*/
	/**URL_HEALTH_REPORT_ADD*/
	public static String URL_HEALTH_REPORT_ADD = URL_DOCTOR_PATIENT+"addhealthexamreport";
	
	/**体检报告列表*/
	/**URL_HEALTH_REPORT_LIST*/
	public static String URL_HEALTH_REPORT_LIST = URL_DOCTOR_PATIENT+"listhealthexamreport";
	
	/**体检报告未回复列表*/
	/**URL_DOC_HEALTH_REPORT_LIST*/
	public static String URL_DOC_HEALTH_REPORT_LIST = URL_DOCTOR_PATIENT+"listreportoutstatus";
	
	// 医生服务评论接口
	/**医生服务评论*/
	/**URL_DOC_SERVICE_COMMENT_LIST*/
	public static String URL_DOC_SERVICE_COMMENT_LIST = URL_DOCTOR_PATIENT+"listservicecomment";
	
	/**获取所有用户*/
	/**URL_GET_ALL_USER*/
	public static String URL_GET_ALL_USER = "/familyhealth/buildrelationstatus?";
	
	/************************************ 基础数据接口 ******************************************/
	/** 基础数据 */
	/**URL_CODEDIC_LIST*/
	public static String URL_CODEDIC_LIST = "/codedic/list";
	
	/**URL_CODEDIC_LIST_ALL*/
	public static String URL_CODEDIC_LIST_ALL = "/codedic/listall";
	/************************************ 忘记密码 ******************************************/
	/**忘记密码*/
	/**URL_RETRIEVE_PWD*/
	public static String URL_RETRIEVE_PWD = "/user/setting/retrievepassword";
	/************************************ 老版体检档案 ******************************************/
	
	/** 获取所有老版体检档案信息表 */
	/**URL_BODY_ALL_ARCHIVE*/
	public static String URL_BODY_ALL_ARCHIVE = "/healthexam/bodyconstitutiondatagetallbydate?";
	
	/** 获取血糖体检档案信息表 */
	/**URL_GLUCOSE_ALL_ARCHIVE*/
	public static String URL_GLUCOSE_ALL_ARCHIVE = "/healthexam/bloodglucosedatagetallbydate?";
	
	/************************************ 新版体检档案 ******************************************/
	/** 获取所有血压档案*/
	/**URL_PRESSURE_ARCHIVE*/
	public static String URL_PRESSURE_ARCHIVE = "/healthexam/bloodpressuredatagetallbydate?";
	
	/************************************ 病历 ******************************************/
	/**获取全部用户自己病历*/
	/**URL_GETALL_RECORD_MYSELF*/
	public static String URL_GETALL_RECORD_MYSELF = "/medicalrecord/allmedicalrecorddownload?";
	
	/**获取全部用户病历*/
	/**URL_GETALL_RECORD*/
	public static String URL_GETALL_RECORD = "/medicalrecord/medicalrecorddownload?";
	
	/**下载用户病历信息*/
	/**URL_MDC_RECD_DOWNLOAD*/
	public static String URL_MDC_RECD_DOWNLOAD = "admin/medicalrecord/medicalrecorddownload";
	
	/**URL_DELETE_DRECORD*/
	public static String URL_DELETE_DRECORD = "/medicalrecord/delete";
	
	/************************************ 个人信息修改 ******************************************/
	/** 创建提交患者信息修改数据 */
	/**ADD_USER_INFO*/
	public static String ADD_USER_INFO = "/user/setting/modifyuserbaseinfo";
	
	/***************************************** 站内信 ****************************************************/
	
	/**URL_MESSAGE_CENTER*/
	public static String URL_MESSAGE_CENTER = "admin/messagecenter";
	
	/**URL_MSG_GET*/
	public static String URL_MSG_GET = URL_MESSAGE_CENTER+ "/listmessage";
	
	/**URL_MSG_GET_BY_PAGE*/
	public static String URL_MSG_GET_BY_PAGE = URL_MESSAGE_CENTER+ "/listmessagebypage";

	/**URL_MSG_SEND*/
	public static String URL_MSG_SEND = URL_MESSAGE_CENTER+ "/sendmessage";
	
	/**URL_MSG_STATUS*/
	public static String URL_MSG_STATUS = URL_MESSAGE_CENTER+ "/setmessagestatus";
	
	/***************************************** 医生后台设置 ****************************************************/
	
	/**URL_DOC_SETTING*/
	public static String URL_DOC_SETTING = "admin/doctorsetting";
	
	/**URL_DOC_INFO*/
	public static String URL_DOC_INFO = URL_DOC_SETTING+"/updatedoctorinfo";
	
	/**URL_DOC_INFO_LIST*/
	public static String URL_DOC_INFO_LIST = URL_DOC_SETTING+"/listdoctorinfobyuid";
	
	/***************************************** 积分 ****************************************************/
	
	/**URL_SCORE*/
	public static String URL_SCORE = "admin/scoremanager";
	
	/**URL_SCORE_GET*/
	public static String URL_SCORE_GET = URL_SCORE+"/listscoredetail";
	
	/**URL_SCORE_RULE*/
	public static String URL_SCORE_RULE = URL_SCORE+"/listscorerule";
	
	/**********************************************体检档案分页*****************************************************/
	/**URL_ARCHIVE_TIMES*/
	public static String URL_ARCHIVE_TIMES = "admin/healthexam/listEaxmTimesByDate";
	/**URL_ARCHIVE_TIMES_VERSION*/
	public static int URL_ARCHIVE_TIMES_VERSION = 7; // 体检档案版本号7
	
	/**URL_SPO2_DOWNLOAD_ALL_BY_DATE*/
	public static String URL_SPO2_DOWNLOAD_ALL_BY_DATE = "/healthexam/bloodoxygendatagetallbydate";
	
	/**URL_BLOOD_FAT_DOWNLOAD_ALL_BY_DATE*/
	public static String URL_BLOOD_FAT_DOWNLOAD_ALL_BY_DATE = "/healthexam/bloodfatdatagetallbydate";
	
	/**URL_URINE_DOWNLOAD_ALL_BY_DATE*/
	public static String URL_URINE_DOWNLOAD_ALL_BY_DATE = "/healthexam/blooduricaciddatagetallbydate";
	
	
	
	/** 获取用户组织信息 */
	/**URL_DOC_ORG*/
	public static String URL_DOC_ORG = "/user/getOrganizationUser";
	/** 更新用户组织信息 */
	/**URL_UPDATE_USER_ORG_INFO*/
	public static String URL_UPDATE_USER_ORG_INFO = "/user/updateuserorg";
	
	/** 按级别获取组织列表 */
	/**URL_LIST_ORG_INFO*/
	public static String URL_LIST_ORG_INFO = "org/listorganizationbylevel";
	
	/**健康评估报告列表*/
	/**URL_LIST_ASSESSMENT_REPORT*/
	public static String URL_LIST_ASSESSMENT_REPORT = "/healthassessreportmgr/gethealthassessreportbyuid";
	/**健康评估报告详情*/
	/**URL_ASSESSMENT_REPORT_DETAIL*/
	public static String URL_ASSESSMENT_REPORT_DETAIL = "/healthreportmobile/tohealthreport";
	
	/*****************************                 AQG API      *****************************/	
	/**URL_AQG_BASE*/
	public static String URL_AQG_BASE = "/aqg/app/";	
	/**
	 * 获取计步器按月数据
	 */
	/**URL_AQG_PEDOMETER_BY_MONTH*/
	public static String URL_AQG_PEDOMETER_BY_MONTH = URL_AQG_BASE + "pedometer/databymonth";
	

	/**
	 * 获取心率监测按月数据
	 */
	/**URL_AQG_HEARTRATE_BY_MONTH*/
	public static String URL_AQG_HEARTRATE_BY_MONTH = URL_AQG_BASE + "heartrate/databymonth";
	
	/*****************************                 SMWS API      *****************************/	
	/**URL_SMWS_BASE*/
	public static String URL_SMWS_BASE = "/sleepguardian/app/";	
	
	/**
	 * 获取睡眠设备所有明细信息
	 */
	/**URL_SMWS_INFO_ALL*/
	public static String URL_SMWS_INFO_ALL = URL_SMWS_BASE + "info/all";
	
	/**
	 * 获取历史记录 -- 体围
	 */
	/**URL_SMWS_HISTORY_BODY_STATUS*/
	public static String URL_SMWS_HISTORY_BODY_STATUS = URL_SMWS_BASE + "history/bodystatus";
	
	/**
	 * 获取历史记录 -- 睡眠
	 */
	/**URL_SMWS_HISTORY_SLEEP_QUALITY*/
	public static String URL_SMWS_HISTORY_SLEEP_QUALITY = URL_SMWS_BASE + "history/sleepquality";
}
