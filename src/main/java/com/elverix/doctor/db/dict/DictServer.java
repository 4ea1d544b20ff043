/*
 * Reads and writes dictionary rows in the T_dictionary table through one shared DBHelper. Each
 * public method opens the database, runs its statement and closes it before returning, so calls do
 * not depend on each other's state. Lookups go through query, which maps every cursor row to a
 * Dictionary bean; deletes go through delete, which takes a raw where clause.
 */
package com.elverix.doctor.db.dict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class DictServer {
	/**
	 * volatile so the double-checked lock in getInstance never hands out a partly built instance.
	 */
	private static volatile DictServer instance;

	private DictServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	private DBHelper dbHelper;

	public static DictServer getInstance(Context context) {
		if (instance == null) {
			// The lock object is the MsgDBServer class, the same one DprServer locks on, so
			// creation of these singletons is serialized together.
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new DictServer(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Opens the database once, inserts one row per list item and closes it at the end; an empty
	 * list only opens and closes.
	 */
	public void insert(List<Dictionary> dicts) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		for (Dictionary dict : dicts) {
			DBBeanUtils.createValues(values, dict);
			db.insert(DictData.TABLE_NAME, null, values);
		}
		dbHelper.closedb();
	}

	/**
	 * 查询指定标题的代码
	 * 
	 * @param title
	 * @return
	 */
	public List<Dictionary> queryByTitle(String title) {
		// Rows come back in seqNo order, so callers get the group's codes in their defined
		// sequence.
		String sql = "select * from " + DictData.TABLE_NAME + " WHERE "
				+ DictData.CODE_TITLE + "=? ORDER BY " + DictData.SEQ_NO;
		String[] arr = new String[] { title };
		return query(sql, arr);
	}

	/**
	 * 获取字典代码名称
	 * 
	 * @param title
	 * @param codeNo
	 * @return
	 */
	public String queryCodeName(String title, String codeNo) {
		// Only the first matching row's codeName is used; if no row matches both title and codeNo,
		// the result is null.
		String sql = "select * from " + DictData.TABLE_NAME + " WHERE "
				+ DictData.CODE_TITLE + "=? and " + DictData.CODE_NO + "=?";
		String[] arr = new String[] { title, codeNo };
		List<Dictionary> dicts = query(sql, arr);
		if (dicts != null && !dicts.isEmpty()) {
			return dicts.get(0).getCodeName();
		}
		return null;
	}

	/**
	 * Always returns a list, empty when no row matches, and closes the cursor before the database.
	 */
	public List<Dictionary> query(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.opendb();
		List<Dictionary> codes = new ArrayList<Dictionary>();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			Dictionary code = DBBeanUtils.createBean(cursor, Dictionary.class);
			codes.add(code);
		}
		cursor.close();
		dbHelper.closedb();
		return codes;
	}

	/**
	 * 删除
	 * 
	 * @param urlId
	 */
	public void deleteByUrl(int urlId) {
		String whereClause = DictData.URL_ID + "=?";
		// urlId is turned into a string because SQLite selection arguments are strings.
		String[] whereArgs = new String[] { urlId + "" };
		delete(whereClause, whereArgs);
	}

	/**
	 * 删除
	 * 
	 * @param whereClause
	 * @param whereArgs
	 */
	public void delete(String whereClause, String[] whereArgs) {
		// A null whereClause makes SQLiteDatabase.delete remove every row in the table.
		dbHelper.opendb().delete(DictData.TABLE_NAME, whereClause, whereArgs);
		dbHelper.closedb();
	}

}
