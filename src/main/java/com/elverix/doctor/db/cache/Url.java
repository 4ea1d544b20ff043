/*
 * Builds the request URL strings the app sends, each by joining a base address from HttpOperation,
 * a path from GloableValue or a literal, and a query string of ids and date ranges. Month-range
 * methods take a Calendar and let CalendarUtils format its first and last day, while
 * getArchiveTimesUrl works out the range itself. Every method is static and keeps no state.
 * getRidParams is the shared helper that adds relationuid only for a positive id.
 */
package com.elverix.doctor.db.cache;

import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * url管理
 * 
 * 
 */
public class Url {

	/**
	 * 获取系统时间
	 * 
	 * @return
	 */
	public static String getSysTimeUrl() {
		// System time comes from BASE_URL_RES, the only method here that uses that base.
		return HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME;
	}

	public static String getCommentsUrl(int uid) {
		// The comments, doctor info, score and health report URLs all use BASE_URL_INIT and send
		// the id as doctorUID.
		return HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_SERVICE_COMMENT_LIST + "?doctorUID=" + uid;
	}

	/**
	 * 个人资料获取
	 */
	public static String getDoctorInfoUrl(int uid) {
		return HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_INFO_LIST + "?doctorUID=" + uid;
	}

	/**
	 * 获取评分历史记录
	 * 
	 * @param uid
	 * @return
	 */
	public static String getDocScroceUrl(int uid) {
		return HttpOperation.BASE_URL_INIT + GloableValue.URL_SCORE_GET + "?doctorUID=" + uid;
	}

	/**
	 * 四种档案的次数获取Url
	 * 
	 * @param date
	 * @param docId
	 * @param patientId
	 * @param relationId
	 * @return
	 */
	public static String getArchiveTimesUrl(Date date, int docId, int patientId, int relationId) {
		// The method works on a fresh Calendar, so the caller's Date is left unchanged, and a null
		// date means the current month.
		Calendar cal = Calendar.getInstance();
		if (date != null) { // 如果日期参数不为空
			cal.setTime(date);
		}
		// Moving to day 1 before adding a month keeps the month add from clamping; starting from
		// day 31, adding one month would otherwise land on a shorter month's last day and skew the
		// end date.
		cal.set(Calendar.DAY_OF_MONTH, 1); // 当月第一天
		StringBuilder parames = new StringBuilder();
		parames.append("?startDate=").append(
				CalendarUtils.getFormatTime("yyyyMMdd", cal.getTime()));
		// 结束日期为当月最后一天，即显示一个月的记录
		cal.add(Calendar.MONTH, 1);
		// Day 1 of the next month minus one day gives this month's last day (28, 29, 30 or 31 as
		// the month requires), so the range spans the whole month.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		parames.append("&endDate=").append(
				CalendarUtils.getFormatTime("yyyyMMdd", cal.getTime()));
		parames.append("&fid=").append(patientId);
		parames.append("&uid=").append(docId);
		// The rule matches getRidParams: relationuid is sent only for a positive id, and 0 or a
		// negative id leaves it out.
		if (relationId > 0) {
			parames.append("&relationuid=").append(relationId);
		}
		// Here the query string starts with its own '?', unlike the Calendar-based archive methods
		// below.
		return HttpOperation.BASE_URL_INIT + GloableValue.URL_ARCHIVE_TIMES + parames.toString();
	}

	/**
	 * 血压档案月详情
	 * 
	 * @param cal
	 * @param docId
	 * @param patientId
	 * @param relationId
	 * @return
	 */
	public static String getArchivePressureUrl(Calendar cal, int docId, int patientId, int relationId) {
		// No '?' is added between the path constant and startDate, so the query string follows the
		// constant directly; the body and glucose methods are built the same way.
		return HttpOperation.BASE_URL + GloableValue.URL_PRESSURE_ARCHIVE + "startDate=" + CalendarUtils.getMonthFirstDay(cal) + "&endDate=" + CalendarUtils.getMonthLastDay(cal)
				+ "&uid=" + docId + "&fid=" + patientId + getRidParams(relationId);
	}

	/**
	 * 体温档案月详情
	 * 
	 * @param cal
	 * @param docId
	 * @param patientId
	 * @param relationId
	 * @return
	 */
	public static String getArchiveBodyUrl(Calendar cal, int docId, int patientId, int relationId) {
		return HttpOperation.BASE_URL + GloableValue.URL_BODY_ALL_ARCHIVE + "startDate=" + CalendarUtils.getMonthFirstDay(cal) + "&endDate=" + CalendarUtils.getMonthLastDay(cal)
				+ "&uid=" + docId + "&fid=" + patientId + getRidParams(relationId);
	}

	/**
	 * 血糖档案月详情
	 * 
	 * @param cal
	 * @param docId
	 * @param patientId
	 * @param relationId
	 * @return
	 */
	public static String getArchiveGlucoseUrl(Calendar cal, int docId, int patientId, int relationId) {
		return HttpOperation.BASE_URL + GloableValue.URL_GLUCOSE_ALL_ARCHIVE + "startDate=" + CalendarUtils.getMonthFirstDay(cal) + "&endDate=" + CalendarUtils.getMonthLastDay(cal)
				+ "&uid=" + docId + "&fid=" + patientId + getRidParams(relationId);
	}

	/**
	 * 公共方法，为url添加relationuid这一个参数
	 * 
	 * @param relationId
	 * @return
	 */
	public static String getRidParams(int relationId) {
		// The method returns an empty string for relationId 0 or below, so callers can append the
		// result unconditionally; 7 yields &relationuid=7.
		String ridStr = "";
		if (relationId > 0) {
			ridStr = "&relationuid=" + relationId;
		}
		return ridStr;
	}

	/**
	 * 获取医生随访健康报告单
	 * 
	 * @return
	 */
	public static String getHealthReportsUrl(int uid) {
		return HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_HEALTH_REPORT_LIST + "?doctorUID=" + uid;
	}

	/**
	 * 根据分页请求ecg
	 * 
	 * @param uid
	 * @param fid
	 * @param rid
	 * @return
	 */
	public static String getEcgBaseUrlByPage(int uid, int fid, int rid) {
		StringBuilder url = new StringBuilder();
		// The path is a literal here, and rid passes through getRidParams, so a non-positive rid
		// drops relationuid.
		url.append(HttpOperation.BASE_URL).append("/healthexam/electrocardiogramdatagetbypage?")
				.append("uid=").append(uid)
				.append("&fid=").append(fid)
				.append(getRidParams(rid));
		return url.toString();
	}

	public static String getDprsUrlV1(int docId) {
		StringBuilder url = new StringBuilder();
		// The two doctor-patient relation URLs differ only in their literal path, and both send
		// the doctor id as doctorUID.
		url.append(HttpOperation.BASE_URL)
				.append("/doctorpatient/listDoctorPatientRelation?")
				.append("doctorUID=").append(docId);
		return url.toString();
	}

	public static String getDprsUrl(int docId) {
		StringBuilder url = new StringBuilder();
		url.append(HttpOperation.BASE_URL)
				.append("/doctorpatient/listdoctorpatientrelationv2?")
				.append("doctorUID=").append(docId);
		return url.toString();
	}

	public static String getAioReportUrlByPage(int uid, int pageIndex, int pageSize) {
		StringBuilder url = new StringBuilder();
		// pageIndex and pageSize are appended as given, with no range check.
		url.append(HttpOperation.BASE_URL).append("/healthexam/detectreportdatagetbypage?")
				.append("uid=").append(uid)
				.append("&pageIndex=").append(pageIndex)
				.append("&pageSize=").append(pageSize);
		return url.toString();
	}

	/**
	 * 获取血氧某月记录Url
	 *
	 * @param cal
	 * @param docId
	 * @param patientId
	 * @param relationId
	 * @return
	 */
	public static String getSPO2DownloadAllUrl(Calendar cal, int docId, int patientId, int relationId) {
		StringBuilder url = new StringBuilder();
		// The SPO2, blood fat and urine URLs share one layout: path constant, explicit '?', month
		// first and last day, uid from docId, fid from patientId, then the optional relationuid.
		url.append(HttpOperation.BASE_URL).append(GloableValue.URL_SPO2_DOWNLOAD_ALL_BY_DATE).append("?")
				.append("startDate=").append(CalendarUtils.getMonthFirstDay(cal))
				.append("&endDate=").append(CalendarUtils.getMonthLastDay(cal))
				.append("&uid=").append(docId)
				.append("&fid=").append(patientId)
				.append(getRidParams(relationId));
		return url.toString();
	}

	/**
	 * 获取血脂月详情
	 * 
	 * @param cal
	 * @param docId
	 * @param patientId
	 * @param relationId
	 * @return
	 */
	public static String getBloodFatDownloadAllUrl(Calendar cal, int docId, int patientId, int relationId) {
		StringBuilder url = new StringBuilder();
		url.append(HttpOperation.BASE_URL).append(GloableValue.URL_BLOOD_FAT_DOWNLOAD_ALL_BY_DATE).append("?")
				.append("startDate=").append(CalendarUtils.getMonthFirstDay(cal))
				.append("&endDate=").append(CalendarUtils.getMonthLastDay(cal))
				.append("&uid=").append(docId)
				.append("&fid=").append(patientId)
				.append(getRidParams(relationId));
		return url.toString();
	}

	/**
	 * 获取尿常规月详情
	 * 
	 * @param cal
	 * @param docId
	 * @param patientId
	 * @param relationId
	 * @return
	 */
	public static String getUrineDownloadAllUrl(Calendar cal, int docId, int patientId, int relationId) {
		StringBuilder url = new StringBuilder();
		url.append(HttpOperation.BASE_URL).append(GloableValue.URL_URINE_DOWNLOAD_ALL_BY_DATE).append("?")
				.append("startDate=").append(CalendarUtils.getMonthFirstDay(cal))
				.append("&endDate=").append(CalendarUtils.getMonthLastDay(cal))
				.append("&uid=").append(docId)
				.append("&fid=").append(patientId)
				.append(getRidParams(relationId));
		return url.toString();
	}

	/**
	 * 服务机构个人信息
	 * 
	 * @param uid
	 * @return
	 */
	public static String getDocOrgUrl(int uid) {
		// Organisation info uses BASE_URL and sends the id as uid rather than doctorUID.
		return HttpOperation.BASE_URL + GloableValue.URL_DOC_ORG + "?uid=" + uid;
	}

	/**
	 * 获取月移动心率记录
	 * 
	 * @param cal
	 * @param uid
	 * @return
	 */
	public static String getAqgHeartrateByMonthUrl(Calendar cal, int uid) {
		// The two monthly Aqg URLs carry only uid and the month range, with no fid or relationuid.
		return HttpOperation.BASE_URL + GloableValue.URL_AQG_HEARTRATE_BY_MONTH + "?startDate=" + CalendarUtils.getMonthFirstDay(cal) + "&endDate=" + CalendarUtils.getMonthLastDay(cal)
				+ "&uid=" + uid;
	}

	/**
	 * 获取月移动计步方式
	 * 
	 * @param cal
	 * @param uid
	 * @return
	 */
	public static String getAqgPedomaterByMonthUrl(Calendar cal, int uid) {
		return HttpOperation.BASE_URL + GloableValue.URL_AQG_PEDOMETER_BY_MONTH + "?startDate=" + CalendarUtils.getMonthFirstDay(cal) + "&endDate=" + CalendarUtils.getMonthLastDay(cal)
				+ "&uid=" + uid;
	}
	
	/**
	 * 查询历史健康状态
	 */
	public static String getSmwsHistoryBodyStatusUrl() {
		// The three Smws URLs take no parameters and are just the base address plus a fixed path.
		return HttpOperation.BASE_URL + GloableValue.URL_SMWS_HISTORY_BODY_STATUS;
	}

	/**
	 * 查询睡眠质量历史
	 */
	public static String getSmwsHistorySleepQualityUrl() {
		return HttpOperation.BASE_URL + GloableValue.URL_SMWS_HISTORY_SLEEP_QUALITY;
	}

	/**
	 * 查询所有智慧睡眠信息
	 */
	public static String getSmwsAllInfoUrl() {
		return HttpOperation.BASE_URL + GloableValue.URL_SMWS_INFO_ALL;
	}
}
