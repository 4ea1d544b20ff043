/*
 * Manages cached users in T_usercache through one shared instance built on DBHelper. Public
 * methods open the database, do their work and call closedb before returning, while queryInside
 * and insertInside take an already open database so one caller can chain steps. insertNowUser
 * demotes every TYPE_NOW row to TYPE_USER, then updates or inserts the given user as TYPE_NOW,
 * which queryNowUser later finds by type; clearNowUser only demotes.
 */
package com.elverix.doctor.db.user.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 用户数据库增删改查管理类
 * 
 * 
 */
public class UserServer {

	/**
	 * Selects every row; pass it to query with null arguments.
	 */
	public static final String QUERY_ALL = "select * from " + UserData.TABLE_NAME;
	
	private static volatile UserServer instance;
	private DBHelper dbHelper;

	private UserServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	public static UserServer getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new UserServer(context);
				}
			}
		}
		return instance;
	}

	public void insert(UserCache u) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();

		insertInside(u, values, db);

		dbHelper.closedb();
	}

	private long insertInside(UserCache u, ContentValues values, SQLiteDatabase db) {
		DBBeanUtils.createValues(values, u);

		return db.insert(UserData.TABLE_NAME, null, values);
	}

	/**
	 * Runs any caller-supplied select with its arguments bound in order; rows that createBean
	 * cannot build (it returns null) are left out, and the list is empty, not null, when nothing
	 * matches.
	 */
	public List<UserCache> query(String sql, String[] args) {
		SQLiteDatabase db = dbHelper.opendb();
		List<UserCache> datas = new ArrayList<UserCache>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			UserCache u = DBBeanUtils.createBean(cursor, UserCache.class);
			if (u != null) {
				datas.add(u);
			}
		}
		cursor.close();
		dbHelper.closedb();
		return datas;
	}

	public UserCache queryById(int id, int cacheUrlId) {
		SQLiteDatabase db = dbHelper.opendb();
		UserCache data = null;
		String sql = "SELECT * FROM " + UserData.TABLE_NAME + " WHERE " + UserData.CACHE_URL_ID + "=?" + " AND "
				+ UserData.ID + "=?";
		// Argument order follows the placeholders: cacheUrlId first, then id.
		String[] args = new String[] { cacheUrlId + "", id + "" };
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.moveToNext()) {
			data = DBBeanUtils.createBean(cursor, UserCache.class);
		}
		cursor.close();
		dbHelper.closedb();
		return data;
	}

	/***
	 * 根据缓存的url地址id查询
	 * 
	 * @param cacheUrlId
	 * @return
	 */
	public List<UserCache> queryByUrlCache(int cacheUrlId) {
		String sql = "SELECT * FROM " + UserData.TABLE_NAME + " WHERE " + UserData.CACHE_URL_ID + "=?";
		return query(sql, new String[] { cacheUrlId + "" });
	}

	/**
	 * Same reading as query, but on an open database it neither opens nor closes, so the caller
	 * keeps control of closedb and of any transaction.
	 */
	private List<UserCache> queryInside(SQLiteDatabase db, String sql, String[] args) {
		List<UserCache> datas = new ArrayList<UserCache>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			UserCache u = DBBeanUtils.createBean(cursor, UserCache.class);
			if (u != null) {
				datas.add(u);
			}
		}
		cursor.close();
		return datas;
	}

	/**
	 * 将当前用户设为旧用户，并删除该id已有的用户记录
	 * 
	 * @param id
	 */
	public void deleteDuplication(int id) {
		SQLiteDatabase db = dbHelper.opendb();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(UserData.TYPE, UserData.TYPE_USER);
			// Demotes every TYPE_NOW row to TYPE_USER before the id check.
			db.update(UserData.TABLE_NAME, values, UserData.TYPE + "=?", new String[] { UserData.TYPE_NOW + "" });
			String sql = "select * from " + UserData.TABLE_NAME + " where " + UserData.ID + "=? and ("+UserData.TYPE+"=? or "+UserData.TYPE+"=?) and "+UserData.CACHE_URL_ID+"=0";
			List<UserCache> users = queryInside(db, sql, new String[] { id + "", UserData.TYPE_USER + "", UserData.TYPE_NOW + "" });
			if(!users.isEmpty()){
				// The check matches only rows with cacheUrlId 0 and type 0 or 1000, but this
				// delete removes every row with the id, whatever its cacheUrlId or type.
				db.delete(UserData.TABLE_NAME, UserData.ID+"=?", new String[]{id+""});
			}
			// Reached only if no step threw; otherwise endTransaction rolls back both the demotion
			// and the delete, and the exception is only printed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		dbHelper.closedb();
	}

	/**
	 * 插入当前登录的用户
	 */
	public void insertNowUser(UserCache u) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		
		/**
		 * 删除老的当前用户，设为旧用户
		 */
		values.put(UserData.TYPE, UserData.TYPE_USER);
		// Demotes every existing TYPE_NOW row before the new user is marked.
		db.update(UserData.TABLE_NAME, values, UserData.TYPE + "=?", new String[] { UserData.TYPE_NOW + "" });
		values.clear();
		
		/**
		 * 查询用户是否存在
		 */
		String sql = "select * from " + UserData.TABLE_NAME + " where " + UserData.ID + "=? and "+UserData.CACHE_URL_ID+"=0";
		// Only rows with cacheUrlId 0 count, so a row with the same id under another cacheUrlId
		// still leads to an insert.
		List<UserCache> users = queryInside(db, sql, new String[] { u.getId()+"" });
		/**
		 * 更新新用户
		 */
		DBBeanUtils.createValues(values, u);
		// Put after createValues, which clears values and refills them from the bean, so this
		// TYPE_NOW replaces any type value the bean supplied.
		values.put(UserData.TYPE, UserData.TYPE_NOW);
		if(users != null && !users.isEmpty()){
			db.update(UserData.TABLE_NAME, values, UserData.ID + "=? and "+UserData.CACHE_URL_ID+"=0", new String[] { u.getId() + "" });
		}else{
			db.insert(UserData.TABLE_NAME, null, values);
		}
		dbHelper.closedb();
	}
	
	
	/**
	 * Applies the given columns to rows with this id whose type is TYPE_USER or TYPE_NOW, under
	 * any cacheUrlId.
	 */
	public void update(int id, ContentValues values){
		SQLiteDatabase db = dbHelper.opendb();
		db.update(UserData.TABLE_NAME, values, UserData.ID + "=? and ("+UserData.TYPE+"=? or "+UserData.TYPE+"=?)", new String[] { id + "", UserData.TYPE_USER+"", UserData.TYPE_NOW+"" });
		dbHelper.closedb();
	}
	
	/**
	 * Demotes the current user without naming a new one, so queryNowUser returns null until a row
	 * is marked TYPE_NOW again.
	 */
	public void clearNowUser(){
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		values.put(UserData.TYPE, UserData.TYPE_USER);
		db.update(UserData.TABLE_NAME, values, UserData.TYPE + "=?", new String[] { UserData.TYPE_NOW + "" });
		dbHelper.closedb();
	}
	
	/**
	 * 查询当前登陆用户
	 */
	public UserCache queryNowUser() {
		SQLiteDatabase db = dbHelper.opendb();
		String sql = "select * from " + UserData.TABLE_NAME + " where "+UserData.TYPE+"=?";
		List<UserCache> users = queryInside(db, sql, new String[]{UserData.TYPE_NOW+""});
		dbHelper.closedb();
		// Null when no row is TYPE_NOW; with several, the first the cursor yields.
		return (users != null && !users.isEmpty())? users.get(0) : null;
	}
	/**
	 * 按用户名和密码查询缓存的用户
	 */
	public UserCache loginCache(String uname, String pwd) {
		// Matches the username and password columns exactly across all rows, whatever their type
		// or cacheUrlId, and returns the first match or null.
		SQLiteDatabase db = dbHelper.opendb();
		String sql = "select * from " + UserData.TABLE_NAME + " where "+UserData.USER_NAME+"=? and "+UserData.PASSWORD+"=?";
		List<UserCache> users = queryInside(db, sql, new String[]{uname, pwd});
		dbHelper.closedb();
		return (users != null && !users.isEmpty())? users.get(0) : null;
	}
}
