/*
 * Caches medical-visit records, their check records and the checks' photos in three SQLite tables,
 * with every row tagged by the id of the url cache it came from. insert writes each visit, then
 * its checks tagged with the visit id in mdcId, then each check's photos tagged with the check id
 * in mraid. query reverses this, loading a page of visits and filling each one through the two
 * private helpers on the same open database. Public methods other than deleteInside open the
 * shared DBHelper database and close it when done; deleteInside works on a database its caller has
 * already opened.
 */
package com.elverix.doctor.db.recd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

//看病记录缓存服务类
public class MdcCacheServer {

	private DBHelper dbHelper;
	/**
	 * volatile so a thread that sees a non-null instance outside the lock also sees it fully
	 * constructed.
	 */
	private static volatile MdcCacheServer instance = null;
	
	
	private MdcCacheServer(Context context) {
		this.dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Double-checked lazy creation: only the context from the first call is used, and later ones
	 * are ignored. The lock is MsgDBServer's class object, so it is shared with any other code
	 * that locks on that class.
	 */
	public static MdcCacheServer getInstance(Context context){
		if (instance == null){
			synchronized (MsgDBServer.class){
				if(instance == null){
					instance = new MdcCacheServer(context);
					
				}
			}
		}
		return instance;
	}
	
	//删除一条看病记录，连带删除相关结构检查以及图片
	public void deleteRecd(MdcRecdCache recd, UrlCache urlCache){
		SQLiteDatabase db = dbHelper.opendb();
		// Photos are found through the checks listed in recd, not through the table, so photos of
		// checks absent from the list stay stored. The check delete matches on the visit id, so
		// the first pass removes all of the visit's checks. With an empty list, only the visit row
		// is deleted.
		for (MrsctCache mrsctCache : recd.getMrscts()){
			//删除结构检查关联的图片
			db.delete(AttachCacheData.TABLE_NAME, AttachCacheData.CACHE_URL_ID + "=? and " +
					AttachCacheData.MRA_ID + "=?", new String[]{urlCache.get_id() + "", mrsctCache.getId() + ""});
			
			//删除结构检查
			db.delete(MrsctCacheData.TABLE_NAME, MrsctCacheData.CACHE_URL_ID +"=? and " + 
					MrsctCacheData.MDC_ID + "=?", new String[]{urlCache.get_id() + "", recd.getId() + ""});
		}
		//删除就诊记录
		db.delete(MdcRecdCacheData.TABLE_NAME, MdcRecdCacheData.CACHE_URL_ID + "=? and " + 
				MdcRecdCacheData.ID + "=?", new String[]{urlCache.get_id() + "", recd.getId() + ""});
		
		dbHelper.closedb();
	}
	//删除所有看病记录，连带删除相关结构检查以及图片
	public void deleteAll(){
		// Clears all three tables for every url cache, children before parents.
		SQLiteDatabase db = dbHelper.opendb();
		//删除结构检查关联的图片
		db.delete(AttachCacheData.TABLE_NAME, null, null);
		//删除结构检查
		db.delete(MrsctCacheData.TABLE_NAME, null, null);
		//删除就诊记录
		db.delete(MdcRecdCacheData.TABLE_NAME, null, null);
		dbHelper.closedb();
	}
	
	//删除一条url缓存，其中包含的所有看病记录、结构检查名图片都会被删除
	public void deleteInside(int urlId, SQLiteDatabase db){
		//删除结构检查关联的图片
		db.delete(AttachCacheData.TABLE_NAME, AttachCacheData.CACHE_URL_ID + "=?", new String[]{urlId + ""});
		
		//删除结构检查
		db.delete(MrsctCacheData.TABLE_NAME, MrsctCacheData.CACHE_URL_ID +"=?", new String[]{urlId + ""});
		//删除就诊记录
		db.delete(MdcRecdCacheData.TABLE_NAME, MdcRecdCacheData.CACHE_URL_ID + "=?", new String[]{urlId + ""});
	}
	
	//插入看病记录，连带插入相关结构检查以及图片
	//参数isNew = true，将之前的缓存清空，存入新的缓存
	public void insert(List<MdcRecdCache> mdcRecdCaches, UrlCache urlCache, boolean isNew){
		SQLiteDatabase db = dbHelper.opendb();
		// With isNew, every row of this url cache is removed first, so the list replaces the
		// cache; otherwise rows are appended, and an id already stored gets a second row.
		if (isNew){
			deleteInside(urlCache.get_id(), db);
		}
		//存入看病记录
		ContentValues values = new ContentValues();
		for(MdcRecdCache cache : mdcRecdCaches){
			DBBeanUtils.createValues(values, cache);
			// Put after createValues, so the url cache's id overrides any cacheUrlId the bean
			// carried.
			values.put(MdcRecdCacheData.CACHE_URL_ID, urlCache.get_id());
			db.insert(MdcRecdCacheData.TABLE_NAME, null, values);
			
			//存入结构检查
			for (MrsctCache mrsctCache : cache.getMrscts()){
				DBBeanUtils.createValues(values, mrsctCache);
				values.put(MrsctCacheData.CACHE_URL_ID, urlCache.get_id());
				// Links the check to its visit; queryMrsctInside finds checks by this mdcId.
				values.put(MrsctCacheData.MDC_ID, cache.getId());
				db.insert(MrsctCacheData.TABLE_NAME, null, values);
				
				//存入图片
				for (AttachCache attachCache : mrsctCache.getPhotopaths()){
					DBBeanUtils.createValues(values, attachCache);
					values.put(AttachCacheData.CACHE_URL_ID, urlCache.get_id());
					// Links the photo to its check; queryAttachInside finds photos by this mraid.
					values.put(AttachCacheData.MRA_ID, mrsctCache.getId());
					db.insert(AttachCacheData.TABLE_NAME, null, values);
				}
			}
		}
		
		dbHelper.closedb();
	}
	
	public List<MdcRecdCache> query(UrlCache urlCache, int beginId, int count){
		SQLiteDatabase db = dbHelper.opendb();
		List<MdcRecdCache> mdcRecds = new ArrayList<MdcRecdCache>();
		
		String sql = null;
		String[] args = null;
		// beginId -1 returns the newest count visits; any other value returns the count visits
		// with ids below beginId, newest first. For example, with ids 10 down to 1 and count 3, -1
		// gives 10, 9, 8, and passing 8 then gives 7, 6, 5.
		if (beginId == -1){
			sql = "select * from " + MdcRecdCacheData.TABLE_NAME + 
					" where " + MdcRecdCacheData.CACHE_URL_ID + "=? "+
					" order by " + MdcRecdCacheData.ID + " desc " + 
					" limit " + count +" offset " + 0;
			args = new String[]{urlCache.get_id() + ""};
		}else{
			sql = "select * from " + MdcRecdCacheData.TABLE_NAME + 
					" where " + MdcRecdCacheData.CACHE_URL_ID + "=? and " +
					MdcRecdCacheData.ID + "<? "+
					" order by " + MdcRecdCacheData.ID + " desc " + 
					" limit " + count +" offset " + 0;
			args = new String[]{urlCache.get_id() +"", beginId + ""};
		}
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()){
			MdcRecdCache cache = DBBeanUtils.createBean(cursor, MdcRecdCache.class);
			
			//查询看病记录下的结构检查
			List<MrsctCache> mrsctCaches = queryMrsctInside(urlCache.get_id(), cache.getId(), db);
			cache.setMrscts(mrsctCaches);
			
			mdcRecds.add(cache);
		}
		cursor.close();
		dbHelper.closedb();
		return mdcRecds;
	}
	
	/**
	 * Returns the checks of one visit within one url cache, each with its photos set; the list is
	 * empty when none match.
	 */
	private List<MrsctCache> queryMrsctInside(int urlId, int mdcId, SQLiteDatabase db){
		List<MrsctCache> mrsctCaches = new ArrayList<MrsctCache>();
		String sql = "select * from " +MrsctCacheData.TABLE_NAME+ 
				" where " + MrsctCacheData.CACHE_URL_ID +"=? and " + 
				MrsctCacheData.MDC_ID + "=?";
		String[] args = new String[]{urlId + "", mdcId + ""};
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()){
			MrsctCache cache = DBBeanUtils.createBean(cursor, MrsctCache.class);
			
			//查询结构检查下的图片
			List<AttachCache> attachCaches = queryAttachInside(urlId, cache.getId(), db);
			cache.setPhotopaths(attachCaches);
			
			mrsctCaches.add(cache);
		}
		cursor.close();
		return mrsctCaches;
	}
	/**
	 * Photos are matched on the url id and on the check id stored in their mraid column.
	 */
	private List<AttachCache> queryAttachInside(int urlId, int mraId, SQLiteDatabase db){
		List<AttachCache> attachCaches = new ArrayList<AttachCache>();
		String sql = "select * from " + AttachCacheData.TABLE_NAME + 
				" where " + AttachCacheData.CACHE_URL_ID +"=? and " + 
				AttachCacheData.MRA_ID + "=?";
		String[] args = new String[]{urlId + "", mraId + ""};
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()){
			AttachCache cache = DBBeanUtils.createBean(cursor, AttachCache.class);
			attachCaches.add(cache);
		}
		cursor.close();
		return attachCaches;
	}
}
