/*
 * Names the photo cache table and its columns, spelled the same as AttachCache's fields, and
 * builds its CREATE TABLE statement.
 */
package com.elverix.doctor.db.recd;

public class AttachCacheData {
	public static final String TABLE_NAME = "T_attachcache";
	public static final String ID = "id";
	public static final String CACHE_URL_ID = "cacheUrlId";
	public static final String MRA_ID = "mraid";
	public static final String PATH = "path";
	
	/**
	 * No primary key or unique constraint is declared, so inserting the same id twice stores two
	 * rows.
	 */
	public static final String CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + 
			"(" + 
			ID + " INTEGER, " + 
			CACHE_URL_ID + " INTEGER, " + 
			MRA_ID + " INTEGER, " + 
			PATH + " TEXT" +
			")";
}
