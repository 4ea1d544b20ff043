/*
 * Names the check-record cache table and its columns and builds its CREATE TABLE statement. mdcId
 * holds the owning visit's id, and a check's id is the value its photo rows store in mraid.
 */
package com.elverix.doctor.db.recd;

public class MrsctCacheData {
	public static final String TABLE_NAME = "T_mrsctcache";
	public static final String ID = "id";
	public static final String CACHE_URL_ID = "cacheUrlId";
	public static final String MDC_ID = "mdcId";
	public static final String CHECK_TYPE = "checkType";
	public static final String OPERATE_DATE = "operateDate";
	
	public static final String CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + 
			"(" + 
			ID + " INTEGER, " + 
			CACHE_URL_ID + " INTEGER, " + 
			MDC_ID + " INTEGER, " + 
			CHECK_TYPE + " TEXT, " + 
			OPERATE_DATE + " TEXT"+
			")";
}
