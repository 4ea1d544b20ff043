/*
 * Reads and writes T_ecg as a process-wide singleton. Each method opens the database through
 * DBHelper, runs its insert, select or delete, and closes it again before returning, so no handle
 * is kept between calls. Rows are grouped by cacheUrlId, and every query returns them in
 * descending id order. query pages backwards through a group: the caller passes the smallest id
 * already shown as the next startId.
 */
package com.elverix.doctor.db.ecg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgServer {
	private static volatile EcgServer instance;
	private DBHelper dbHelper;
	
	private EcgServer(Context context){
		dbHelper = DBHelper.getInstance(context);
	}
	
	public static EcgServer getInstance(Context context){
		if(instance == null){
			// Locks on MsgDBServer.class, the same lock HealthReportServer uses. The context is
			// only used on the first call; later calls get the existing instance whatever context
			// they pass.
			synchronized (MsgDBServer.class) {
				if(instance == null){
					instance = new EcgServer(context);
				}
			}
		}
		return instance;
	}
	
	public void insertEcgs(List<Ecg> ecgs){
		SQLiteDatabase db = dbHelper.opendb();
		// One ContentValues object is reused for every row in the list.
		ContentValues values = new ContentValues();
		for(Ecg ecg : ecgs){
			DBBeanUtils.createValues(values, ecg);
			db.insert(EcgData.TABLE_NAME, null, values);
		}
		dbHelper.closedb();
	}
	
	public List<Ecg> queryEcgsByCacheUrlId(int cacheUrlId){
		SQLiteDatabase db = dbHelper.opendb();
		List<Ecg> ecgs = new ArrayList<Ecg>();
		String sql = "SELECT * FROM T_ecg WHERE cacheUrlId=? ORDER BY id DESC";
		Cursor cur  = db.rawQuery(sql, new String[]{String.valueOf(cacheUrlId)});
		while(cur.moveToNext()){
			Ecg ecg = DBBeanUtils.createBean(cur, Ecg.class);
			ecgs.add(ecg);
		}
		cur.close();
		dbHelper.closedb();
		return ecgs;
	}
	
	/**
	 * startId -1 returns the newest page; any other value returns rows with id below it. For
	 * example, with ids 10 down to 1 and size 3, the first call gives 10, 9, 8, and passing
	 * startId 8 then gives 7, 6, 5. size is concatenated into the SQL text, not bound as an
	 * argument.
	 */
	public List<Ecg> query(int cacheUrlId, int startId, int size, boolean isGraph){
		SQLiteDatabase db = dbHelper.opendb();
		List<Ecg> ecgs = new ArrayList<Ecg>();
		String sql = null;
		String[] args = null;
		if(startId == -1){
			sql = "SELECT * FROM T_ecg WHERE cacheUrlId=? ORDER BY id DESC "
					+" LIMIT "+ size +" OFFSET 0";
			args = new String[]{String.valueOf(cacheUrlId)};
		}else{
			sql = "SELECT * FROM T_ecg WHERE cacheUrlId=? AND id<? ORDER BY id DESC"
					+" LIMIT "+ size +" OFFSET 0";
			args = new String[]{String.valueOf(cacheUrlId), String.valueOf(startId)};
		}
		Cursor cur  = db.rawQuery(sql, args);
		while(cur.moveToNext()){
			Ecg ecg = DBBeanUtils.createBean(cur, Ecg.class);
			if(!isGraph){
				ecg.setCardiograph(null);
			}
			ecgs.add(ecg);
		}
		cur.close();
		dbHelper.closedb();
		return ecgs;
	}
	
	/**
	 * Returns null when no row matches both ids; if several rows share the id, only the first is
	 * returned.
	 */
	public Ecg queryEcgsByCacheUrlId(int cacheUrlId, int ecgId){
		SQLiteDatabase db = dbHelper.opendb();
		Ecg ecg = null;
		String sql = "SELECT * FROM T_ecg WHERE cacheUrlId=? and id=? ORDER BY id DESC";
		Cursor cur  = db.rawQuery(sql, new String[]{String.valueOf(cacheUrlId), String.valueOf(ecgId)});
		if(cur.moveToNext()){
			ecg = DBBeanUtils.createBean(cur, Ecg.class);
		}
		cur.close();
		dbHelper.closedb();
		return ecg;
	}
	
	/**
	 * 缓存更新时调用
	 * @param cacheUrlId
	 */
	public void delete(int cacheUrlId){
		SQLiteDatabase db = dbHelper.opendb();
		// A negative cacheUrlId clears the whole table; otherwise only that cache id's rows are
		// deleted. EcgByPage passes a UrlCache _id here when it replaces a page.
		if(cacheUrlId < 0){
			db.delete(EcgData.TABLE_NAME, null, null);
		}else{
			db.delete(EcgData.TABLE_NAME, EcgData.CACHE_URL_ID + "=?", new String[]{String.valueOf(cacheUrlId)});
		}
		dbHelper.closedb();
	}
}
