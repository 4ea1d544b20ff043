/*
 * Inserts one SelectedUser row into healthassist.db via DBDataHelper, opening a writable handle
 * for each call and closing it after the insert.
 */
package com.elverix.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBServer {
	private DBDataHelper dbhelper;

	public DBServer(Context context) {
		dbhelper = new DBDataHelper(context);
	}

	public void addSelectedUser(String name, String birthday, String gender,
			String guanxi, String high, String phone, String weight) {
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		// Values bind to the placeholders in order, so the argument order must follow the column
		// list.
		db.execSQL(
				"insert into SelectedUser(name,birthday,gender,guanxi,high,phone,weight) values(?,?,?,?,?,?,?)",
				new Object[] { name, birthday, gender, guanxi, high, phone,
						weight });
		db.close();
	}

}
