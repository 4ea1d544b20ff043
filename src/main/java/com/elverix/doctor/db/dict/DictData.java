/*
 * Holds the SQLite table name, column names and creation DDL for dictionary entries; DictServer
 * builds its SQL from these column names.
 */
package com.elverix.doctor.db.dict;

public class DictData {

	public static final String TABLE_NAME = "T_dictionary";

	public static final String ID = "id";
	public static final String URL_ID = "urlId";
	public static final String CODE_TITLE = "codeTitle";
	public static final String CODE_TITLE_DESC = "codeTitleDesc";
	public static final String CODE_NO = "codeNo";
	public static final String CODE_NAME = "codeName";
	public static final String SEQ_NO = "seqNo";

	/**
	 * id is an integer primary key, while the other columns let rows be grouped by codeTitle,
	 * sorted by seqNo and cleared by urlId.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ "(id integer primary key, urlId integer, codeTitle TEXT, codeTitleDesc TEXT, codeNo TEXT, codeName TEXT, seqNo integer)";
}
