/*
 * Stores and loads User rows in the T_user table through one shared instance. Each public method
 * opens the database through DBHelper, runs one insert, query or delete, and calls closedb before
 * it returns, closing any cursor first. DBBeanUtils turns a User into ContentValues on the way in
 * and builds a User from each cursor row on the way out, matching annotated fields to columns by
 * name.
 */
package com.elverix.doctor.db.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class UserNowServer {

	private static volatile UserNowServer instance;
	private DBHelper dbHelper;

	private UserNowServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Double-checked locking on the volatile field creates the instance once; the Context passed
	 * on later calls is not used.
	 */
	public static UserNowServer getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new UserNowServer(context);
				}
			}
		}
		return instance;
	}

	public void insertUser(User user) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		insert(user, values, db);
		dbHelper.closedb();
	}

	/**
	 * One ContentValues serves every user because createValues clears it first, so no column
	 * carries over between users; an empty list just opens and closes the database.
	 */
	public void insertUser(List<User> list) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		for (User user : list) {
			insert(user, values, db);
		}
		dbHelper.closedb();
	}

	private void insert(User user, ContentValues values, SQLiteDatabase db) {
		DBBeanUtils.createValues(values, user);
		db.insert(UserNowData.TABLE_NAME, null, values);
	}

	/**
	 * Returns null when no row has this id.
	 */
	public User queryUserById(int id) {
		SQLiteDatabase db = dbHelper.opendb();
		String sql = "select * from " + UserNowData.TABLE_NAME + " where " + UserNowData.ID + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { id + "" });
		User u = null;
		if (cursor.moveToNext()) {
			u = DBBeanUtils.createBean(cursor, User.class);
		}
		cursor.close();
		dbHelper.closedb();
		return u;
	}

	public List<User> queryAllUser() {
		SQLiteDatabase db = dbHelper.opendb();
		String sql = "select * from " + UserNowData.TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		List<User> users = new ArrayList<User>();
		while (cursor.moveToNext()) {
			User u = DBBeanUtils.createBean(cursor, User.class);
			users.add(u);
		}
		cursor.close();
		dbHelper.closedb();
		return users;
	}

	public void deleteAll() {
		SQLiteDatabase db = dbHelper.opendb();
		db.delete(UserNowData.TABLE_NAME, null, null);
		dbHelper.closedb();
	}
}
