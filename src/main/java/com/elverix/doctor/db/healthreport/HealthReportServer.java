/*
 * Stores HealthReport rows in T_healthreport as a singleton, opening and closing the database
 * through DBHelper in every method. insert replaces the whole set of rows for one cacheUrlId.
 * queryHealthReport reads those rows back filtered by cacheUrlId and dprid, highest id first.
 * deleteAll empties the table.
 */
package com.elverix.doctor.db.healthreport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.bean.HealthReport;
import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthReportServer {
	private static volatile HealthReportServer instance;
	private DBHelper dbHelper;
	
	private HealthReportServer(Context context){
		dbHelper = DBHelper.getInstance(context);
	}
	
	public static HealthReportServer getInstance(Context context){
		if(instance == null){
			// Shares the MsgDBServer.class lock with EcgServer; any later context argument is
			// ignored.
			synchronized (MsgDBServer.class) {
				if(instance == null){
					instance = new HealthReportServer(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Deletes existing rows for cacheUrlId first, so an empty list leaves that cache id with no
	 * reports. Each passed report has its cacheUrlId field overwritten before being written.
	 */
	public void insert(List<HealthReport> reports,int cacheUrlId){
		
		SQLiteDatabase db = dbHelper.opendb();
		db.delete(HealthReportData.TABLE_NAME, HealthReportData.CACHE_URL_ID+"=?", new String[]{String.valueOf(cacheUrlId)});
		ContentValues values = new ContentValues();
		for(HealthReport report : reports){
			report.setCacheUrlId(cacheUrlId);
			DBBeanUtils.createValues(values, report);
			db.insert(HealthReportData.TABLE_NAME, null, values);
		}
		dbHelper.closedb();
	}
	
	public List<HealthReport> queryHealthReport(int cacheUrlId, int dprid){
		SQLiteDatabase db = dbHelper.opendb();
		List<HealthReport> reports = new ArrayList<HealthReport>();
		
		String sql = "select * from "+HealthReportData.TABLE_NAME
				+" where " + HealthReportData.CACHE_URL_ID + "=? and "+HealthReportData.DPRID + "=?"
				+" order by " + HealthReportData.ID + " desc";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cacheUrlId),String.valueOf(dprid)});
		// Returns an empty list, not null, when nothing matches.
		while(cursor.moveToNext()){
			reports.add(DBBeanUtils.createBean(cursor, HealthReport.class));
		}
		cursor.close();
		dbHelper.closedb();
		return reports;
	}
	
	public void deleteAll(){
		SQLiteDatabase db = dbHelper.opendb();
		db.delete(HealthReportData.TABLE_NAME, null, null);
		dbHelper.closedb();
	}
	
}
