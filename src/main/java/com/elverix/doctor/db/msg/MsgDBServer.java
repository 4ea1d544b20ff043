package com.elverix.doctor.db.msg;

import android.content.Context;

import com.elverix.doctor.db.DBHelper;

/**
 * Messages of table T_Message. Its class is also the lock of every DB server's singleton.
 */
public class MsgDBServer {
	private DBHelper dbHelper;
	private static volatile MsgDBServer instance;

	private MsgDBServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	public static MsgDBServer getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new MsgDBServer(context);
				}
			}
		}
		return instance;
	}
}
