package com.elverix.net;

import android.util.Log;

public class HealLog {
	public static boolean DEBUG = false;
	private static final String TAG = "HealLog";

	public static void debugLog(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void errorLog(String msg) {
		Log.e(TAG, msg);
	}
}
