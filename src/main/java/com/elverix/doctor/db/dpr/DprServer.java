/*
 * Stores doctor-patient relations in T_dpr and their patients in T_usercache, both keyed by the
 * cacheUrlId of the request they came from. Each method opens the shared DBHelper database, runs
 * its statements and closes it. insert writes a relation row and its patient row together. delete
 * clears both tables for one cacheUrlId, and query can rebuild a relation with its patient from
 * the two tables.
 */
package com.elverix.doctor.db.dpr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.List;

public class DprServer {

	/**
	 * Selects every cached user row, whatever its cacheUrlId.
	 */
	public static final String QUERY_ALL = "select * from T_usercache";

	private static volatile DprServer instance;

	private DprServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	private DBHelper dbHelper;

	public static DprServer getInstance(Context context) {
		if (instance == null) {
			// Locks on the MsgDBServer class, the same object DictServer uses, not on this class.
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new DprServer(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Writes two rows per relation: one in T_dpr and its patient in T_usercache, with the patient
	 * stamped with the relation's cacheUrlId so delete can clear both together. Every relation
	 * must have a patient, or getPatient's result throws here.
	 */
	public void insert(List<Dpr> dprs) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		for (Dpr dpr : dprs) {
			DBBeanUtils.createValues(values, dpr);
			db.insert(DprData.TABLE_NAME, null, values);
			// 保存患者
			UserCache patient = dpr.getPatient();
			patient.setCacheUrlId(dpr.getCacheUrlId());
			DBBeanUtils.createValues(values, patient);
			db.insert("T_usercache", null, values);
		}
		dbHelper.closedb();
	}

	/**
	 * 查询客户信息
	 * 
	 * @param id
	 * @param cacheUrlId
	 * @return
	 */
	public Dpr query(int id, int cacheUrlId, boolean isFillUser) {
		SQLiteDatabase db = dbHelper.opendb();
		Dpr dpr = null;
		String sql = "SELECT * FROM " + DprData.TABLE_NAME + " WHERE "
				+ DprData.ID + "=? AND " + DprData.CACHE_URL_ID + "=?";
		String[] args = new String[] { id + "", cacheUrlId + "" };
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.moveToNext()) {
			dpr = DBBeanUtils.createBean(cursor, Dpr.class);
		}
		cursor.close();
		if (dpr != null && isFillUser) {
			String userSql = "SELECT * FROM T_usercache"
					+ " WHERE cacheUrlId=? "
					+ " AND id=?";
			String[] userArgs = new String[] { cacheUrlId + "",
					dpr.getPatientUid() + "" };
			Cursor userCorsor = db.rawQuery(userSql, userArgs);
			if (userCorsor.moveToNext()) {
				UserCache user = DBBeanUtils.createBean(userCorsor,
						UserCache.class);
				// setPatient also rewrites patientUid from the loaded user's id, which is the id
				// just queried.
				dpr.setPatient(user);
			}
			userCorsor.close();
		}
		dbHelper.closedb();
		return dpr;
	}

	/**
	 * Only the row matching both cacheUrlId and the relation's id changes, so copies under other
	 * caches stay as they were.
	 */
	public void update(Dpr dpr, int cacheUrlId) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		DBBeanUtils.createValues(values, dpr);
		db.update(DprData.TABLE_NAME, values, DprData.CACHE_URL_ID + "=? AND "
				+ DprData.ID + "=?",
				new String[] { cacheUrlId + "", dpr.getId() + "" });
		dbHelper.closedb();
	}

	/**
	 * 删除指定记录下的所有患者
	 * 
	 * @param cacheUrlId
	 */
	public void delete(int cacheUrlId) {
		// Patients are removed by the same cacheUrlId as the relations, since insert stamped both
		// with it.
		SQLiteDatabase db = dbHelper.opendb();
		db.delete("T_usercache", "cacheUrlId=?",
				new String[] { cacheUrlId + "" });
		db.delete(DprData.TABLE_NAME, DprData.CACHE_URL_ID + "=?",
				new String[] { cacheUrlId + "" });
		dbHelper.closedb();
	}

}
