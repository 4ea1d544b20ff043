/*
 * Names the local login table T_user and its columns, and holds the SQL that creates it;
 * UserNowServer builds its queries from these names, and id is the table's integer primary key.
 */
package com.elverix.doctor.db.user;

/**
 * 本地登录界面用户信息表
 *
 */
public class UserNowData {
	public static final String TABLE_NAME="T_user";
	public static final String ID="id";
	public static final String USERNAME="username";
	public static final String PASSWORD="password";
	public static final String NICKNAME="nickname";
	public static final String HEIGHT="height";
	public static final String BRITHDAY="brithday";
	public static final String SEX="sex";
	public static final String LEVEL="level";
	public static final String EMAIL="email";
	public static final String PHONE="phone";
	public static final String CREATEDATE="createdate";
	/**
	 * DBBeanUtils matches columns to bean fields by name, so renaming a column here needs a
	 * matching field name or alias.
	 */
	public static final String CREATE_TABLE="CREATE TABLE T_user("
			+ID+" INTEGER PRIMARY KEY, "
			+USERNAME+" TEXT, "
			+PASSWORD+" TEXT, "
			+NICKNAME+" TEXT, "
			+HEIGHT+" INTEGER, "
			+BRITHDAY+" TEXT, "
			+SEX+" TEXT, "
			+LEVEL+" TEXT, "
			+EMAIL+" TEXT, "
			+PHONE+" TEXT, "
			+CREATEDATE+" TEXT)";
}
