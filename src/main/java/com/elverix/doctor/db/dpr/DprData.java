/*
 * Names the T_dpr table and its columns and builds the DDL that creates it; the column names match
 * the annotated fields of Dpr.
 */
package com.elverix.doctor.db.dpr;

public class DprData {

	public static final String TABLE_NAME = "T_dpr";

	public static final String ID = "id";
	public static final String CACHE_URL_ID = "cacheUrlId";
	public static final String DOC_ID = "doctorUid";
	public static final String PAT_ID = "patientUid";
	public static final String GROUP_ID = "groupId";

	public static final String CARE_LEVEL = "careLevel";
	public static final String REMARK = "remark";
	public static final String OPERATE_DATE = "operateDate";

	/**
	 * No primary key is declared, so one relation id can appear under several cacheUrlIds;
	 * DprServer picks rows by id together with cacheUrlId.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ "(" + ID + " INTEGER, " + CACHE_URL_ID + " INTEGER, " + DOC_ID
			+ " INTEGER, " + PAT_ID + " INTEGER, " + GROUP_ID + " INTEGER, "
			+ CARE_LEVEL + " INTEGER, " + REMARK + " TEXT, " + OPERATE_DATE
			+ " TEXT)";
}
