/*
 * Names every column of T_healthreport and gives its creation statement; the rows are cached
 * health reports grouped by cacheUrlId and looked up by dprid. HealthReportServer builds its WHERE
 * and ORDER BY clauses from these constants, so each value must match its column name in
 * CREATE_TALBE.
 */
package com.elverix.doctor.db.healthreport;

public class HealthReportData {
	public static final String ID             ="id";
	public static final String CACHE_URL_ID ="cacheUrlId";
	public static final String DPRID         ="dprid";
	public static final String CONCLUSION                   ="conclusion";
	public static final String SUGGESTIOIN      ="suggestion";
	public static final String REPORT_YEAR_MONTH           ="reportYearMonth";
	public static final String REPORT_DATE     ="reportDate";
	public static final String OPERATE_DATE             ="operateDate";
	public static final String TABLE_NAME   ="T_healthreport"; //表名
	/**
	 * No primary key is declared, so id is not required to be unique.
	 */
	public static final String CREATE_TALBE  ="CREATE TABLE T_healthreport"
		                                      +"(id INTEGER, "
		                                      +"cacheUrlId INTEGER, "
		                                      +"dprid INTEGER, "
											  +"conclusion TEXT, "
											  +"suggestion TEXT, "
											  +"reportYearMonth TEXT, "
											  +"reportDate TEXT, "
											  +"operateDate TEXT)";
}
