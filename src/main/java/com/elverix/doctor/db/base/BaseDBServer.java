/*
 * Reads and writes cached server responses in the T_urlcache table through one shared instance.
 * queryUrl returns the newest row for a url and params pair, and isOverdue uses that row to decide
 * whether the cache must be refreshed. insert adds a new row, and updatNew rewrites the timing and
 * json of an existing row by its _id. Each method opens the database through DBHelper and closes
 * it before returning.
 */
package com.elverix.doctor.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.cache.UrlCacheData;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.utils.DBBeanUtils;

/**
 * 基本信息数据库操作类
 * 
 * 
 */
public class BaseDBServer {
	private DBHelper dbHelper;
	private static volatile BaseDBServer instance;

	private BaseDBServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	public static BaseDBServer getInstance(Context context) {
		// This is double-checked creation: the volatile field lets the unlocked check see a fully
		// built object, and only the first caller's Context is used.
		if (instance == null) {
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new BaseDBServer(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 数据库查询Url操作
	 * 
	 * @param url
	 * @return
	 */
	public UrlCache queryUrl(String url, String parmas) {
		SQLiteDatabase db = dbHelper.opendb();
		UrlCache urlCahce = null;
		Cursor cursor = db.query(UrlCacheData.TABLE_NAME, null, UrlCacheData.URL + "=? AND "+UrlCacheData.PARAMS+"=?",
				new String[] { url, parmas }, null, null, UrlCacheData._ID + " DESC");
		// Rows come newest first by _id, so the loop keeps just the first match, and the result is
		// null when nothing matches.
		while (cursor.moveToNext()) {
			urlCahce = DBBeanUtils.createBean(cursor, UrlCache.class);
			break;
		}
		cursor.close();
		dbHelper.closedb();
		return urlCahce;
	}
	
	public UrlCache queryUrl(String url){
		return queryUrl(url, "");
	}

	/**
	 * 判断是否过期
	 * 
	 * @param url
	 * @return true,过期 false 未过期
	 */
	public boolean isOverdue(String url,String parmas) {
		// The entry counts as expired when no row exists or when the gap between the stored
		// overdue and now exceeds cacheTime; overdue 1000, now 5000 and cacheTime 3000 give 4000 >
		// 3000, so the result is true.
		UrlCache urlCahce = queryUrl(url,parmas);
		// 不存在
		if (urlCahce == null) {
			return true;
		} else if (Math.abs(urlCahce.getOverdue() - System.currentTimeMillis()) > urlCahce.getCacheTime()) {
			// 过期
			return true;
		}
		// 没有过期
		return false;
	}

	/**
	 * 更新最新数据操作
	 * 
	 * @param urlCache
	 */
	public void updatNew(UrlCache urlCache) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		values.put(UrlCacheData.OVERDUE, urlCache.getOverdue());
		values.put(UrlCacheData.JSON, urlCache.getJson());
		values.put(UrlCacheData.CACHE_TIME, urlCache.getCacheTime());
		// Only overdue, json and cacheTime change, and the row is located by _id, so urlCache must
		// come from an earlier query.
		db.update(UrlCacheData.TABLE_NAME, values, UrlCacheData._ID + "=?", new String[] { urlCache.get_id() + "" });
		dbHelper.closedb();
	}

	/**
	 * url插入操作
	 * 
	 * @param urlCache
	 */
	public void insert(UrlCache urlCache) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		DBBeanUtils.createValues(values, urlCache);
		// Dropping _id lets AUTOINCREMENT assign a new key, so repeated inserts for one url add
		// rows, and queryUrl picks the newest.
		values.remove(UrlCacheData._ID);
		db.insert(UrlCacheData.TABLE_NAME, null, values);
		dbHelper.closedb();
	}

}
