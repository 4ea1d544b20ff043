/*
 * Names the user cache table and its columns, and holds the SQL that creates it; UserServer builds
 * all its SQL from these constants. The type column marks the current login user with TYPE_NOW
 * (1000) and other cached users with TYPE_USER (0).
 */
package com.elverix.doctor.db.user.cache;

/**
 * 用户缓存
 *
 */
public class UserData {
	public static final String TABLE_NAME="T_usercache";
	public static final String ID="id";
	public static final String CACHE_URL_ID="cacheUrlId";
	public static final String USER_NAME="username";
	public static final String SEX="sex";
	public static final String BRITHDAY="brithday";
	public static final String LEVEL="level";
	public static final String HEIGHT="height";
	public static final String PASSWORD="password";
	public static final String NICKNAME="nickname";
	public static final String EMAIL="email";
	public static final String PHONE="phone";
	public static final String STATUS="status";
	public static final String CREATE_DATE="createDate";
	public static final String TYPE="type";
	/**当前用户的*/
	public static final int TYPE_NOW=1000;
	/**历史用户的*/
	public static final int TYPE_USER=0;
	/**
	 * 是否是圈内人
	 * 1是
	 * 0不是
	 */
	public static final String IS_DOCTOR="isDoctor";
	/**
	 * id has no primary key or unique constraint here, so one id can have several rows, for
	 * example under different cacheUrlId values.
	 */
	public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"(" +
			""+ID+" integer, " +
					""+CACHE_URL_ID+" integer, "
			+ ""+USER_NAME+" text, "
			+ ""+SEX+" integer, "
			+ ""+BRITHDAY+" text, "
			+ ""+LEVEL+" text, "
			+ ""+HEIGHT+" float, "
			+ ""+PASSWORD+" text, "
			+ ""+NICKNAME+" text, "
			+ ""+EMAIL+" text, "
			+ ""+PHONE+" text, "
			+ ""+STATUS+" integer, "
			+ ""+CREATE_DATE+" text, "
			+ ""+TYPE+" integer, "
			+ ""+IS_DOCTOR+" integer)";
	
	
}
