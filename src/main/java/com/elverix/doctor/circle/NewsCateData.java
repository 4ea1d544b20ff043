/*
 * Caches news category tabs in the newscate table. loadNewsCate reads every row back as
 * TabCategory objects, clearAllData empties the table, and addTabCates inserts a list.
 * NewsCategoryRequest calls clearAllData and then addTabCates, so the cache is replaced rather
 * than merged. The two calls are not in one transaction, so a failed insert leaves the table
 * empty.
 */
package com.elverix.doctor.circle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elverix.doctor.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsCateData {

	/**
	 * Returns null, not an empty list, when the table has no rows or the query throws, so callers
	 * have to test for null.
	 */
	public static ArrayList<TabCategory> loadNewsCate(Context context) {
		ArrayList<TabCategory> tmpCates = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DBHelper.getReadDatabase(context);
			String[] columns = { HealTables.NewsCategory.CHANNEL_ID,
					HealTables.NewsCategory.CHANNEL_NAME };
			cursor = db.query(HealTables.NewsCategory.TABLENAME, columns, null,
					null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				tmpCates = new ArrayList<TabCategory>();
				cursor.moveToFirst();
				// Walks from the first row until past the last, adding one TabCategory for each
				// row in the order the query returns them.
				while (!cursor.isAfterLast()) {
					int cid = cursor.getInt(cursor
							.getColumnIndex(HealTables.NewsCategory.CHANNEL_ID));
					String cname = cursor.getString(cursor
							.getColumnIndex(HealTables.NewsCategory.CHANNEL_NAME));

					TabCategory tab = new TabCategory();
					tab.setId(cid);
					tab.setName(cname);
					tmpCates.add(tab);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return tmpCates;
	}

	@SuppressWarnings("resource")
	public static void addTabCates(Context context, List<TabCategory> cates) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		SQLiteStatement stmt = null;
		try {
			db.beginTransaction();
			
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ")
					.append(HealTables.NewsCategory.TABLENAME).append(" (")
					.append(HealTables.NewsCategory.CHANNEL_ID).append(",")
					.append(HealTables.NewsCategory.CHANNEL_NAME);
			sb.append(") VALUES(?,?)");
			stmt = db.compileStatement(sb.toString());

			int len = cates.size();
			for (int i = 0; i < len; i++) {
				TabCategory t = cates.get(i);
				stmt.clearBindings();
				stmt.bindLong(1, t.getId());
				// bindString throws on a null name, and the catch then rolls back the whole batch.
				stmt.bindString(2, t.getName());
				stmt.executeInsert();
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (db != null) {
				db.endTransaction();
			}
		}
	}
	
	public static void clearAllData(Context context) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		// This runs outside any transaction and, unlike the other two methods, lets exceptions
		// reach the caller.
		db.execSQL("delete from " + HealTables.NewsCategory.TABLENAME);
	}
}
