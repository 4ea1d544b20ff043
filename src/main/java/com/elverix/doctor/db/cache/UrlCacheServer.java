/*
 * Gives a second shared access point to the T_urlcache table: insert writes a cache row, query
 * runs caller-supplied SQL and maps each row to a UrlCache, and ovdue marks every row for a url
 * and params pair as expired. Each public method opens the database through DBHelper and closes it
 * before returning.
 */
package com.elverix.doctor.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class UrlCacheServer {
	private DBHelper dbHelper;
	private static volatile UrlCacheServer instance;

	private UrlCacheServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * This is the same double-checked singleton as BaseDBServer, locking on the same MsgDBServer
	 * class object.
	 */
	public static UrlCacheServer getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new UrlCacheServer(context);
				}
			}
		}
		return instance;
	}

	public void insert(UrlCache urlCache) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		insertInside(urlCache, values, db);
		dbHelper.closedb();
	}

	/*---------------------------------------------db inside-----------------------------------------------------------------*/
	private long insertInside(UrlCache urlCache, ContentValues values, SQLiteDatabase db) {
		// Clearing first lets one ContentValues be reused across calls; the return value is the
		// new row id, or -1 on failure, and insert discards it.
		values.clear();
		DBBeanUtils.createValues(values, urlCache);
		return db.insert(UrlCacheData.TABLE_NAME, null, values);
	}

	/**
	 * 数据库查询Url操作
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	public List<UrlCache> query(String sql, String[] args) {
		SQLiteDatabase db = dbHelper.opendb();
		List<UrlCache> list = new ArrayList<UrlCache>();
		// sql and args go straight to rawQuery, each row is mapped through DBBeanUtils.createBean,
		// and no matches yield an empty list.
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			list.add(createUrlCacheInside(cursor));
		}
		cursor.close();
		dbHelper.closedb();
		return list;
	}

	private UrlCache createUrlCacheInside(Cursor cursor) {
		return DBBeanUtils.createBean(cursor, UrlCache.class);
	}

	/**
	 * 设置数据为过期
	 * 
	 * @param url
	 */
	public void ovdue(String url,String parmas) {
		String sql = "select * from T_urlcache where "+UrlCacheData.URL+"=? and "+UrlCacheData.PARAMS+"=? order by _id desc";
		String[] args = { url ,parmas};
		SQLiteDatabase db = dbHelper.opendb();
		List<UrlCache> list = new ArrayList<UrlCache>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			list.add(createUrlCacheInside(cursor));
		}
		cursor.close();
		// Rows are collected and the cursor closed before any update. Setting overdue to 0 makes
		// BaseDBServer.isOverdue see a gap equal to the current time in milliseconds, which
		// exceeds any smaller cacheTime, so the entry reads as expired.
		for (UrlCache urlCache : list) {
			ContentValues values = new ContentValues();
			values.put(UrlCacheData.OVERDUE, 0);
			db.update(UrlCacheData.TABLE_NAME, values, UrlCacheData._ID + "=?", new String[] { urlCache.get_id() + "" });
		}
		dbHelper.closedb();
	}

}
