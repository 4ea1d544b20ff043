/*
 * Names the visit-record cache table and its columns and builds its CREATE TABLE statement.
 * cacheUrlId ties rows to a url cache, and id is the value check rows store in mdcId. Dates are
 * kept as TEXT, and no key is declared.
 */
package com.elverix.doctor.db.recd;

public class MdcRecdCacheData {
	public static final String TABLE_NAME = "T_mdcrecdcache";
	public static final String ID = "id";
	public static final String CACHE_URL_ID = "cacheUrlId";
	public static final String UID = "uid";
	public static final String FID = "fid";
	public static final String CHECK_UID = "checkuid";
	public static final String MEDICAL_NAME = "medicalname";
	public static final String CHECK_DATE = "checkDate";
	public static final String OPERATE_DATE = "operateDate";
	
	public static final String CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + 
			"(" + 
			ID + " INTEGER, " + 
			CACHE_URL_ID + " INTEGER, " + 
			UID + " INTEGER, " + 
			FID + " INTEGER, " + 
			CHECK_UID + " INTEGER, " + 
			MEDICAL_NAME + " TEXT, " + 
			CHECK_DATE + " TEXT, " + 
			OPERATE_DATE + " TEXT"+
			")";
}
