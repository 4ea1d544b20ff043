package com.elverix.doctor.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "shared" preferences.
 */
public class SharedServer {
	public static final String NAME = "shared";

	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** Drops the flags that only hold for one login session. */
	public static void removeRunningKeys(SharedPreferences sp) {
		sp.edit().remove("isUpdatePatientInfo").remove("isUpdateReportInfo").commit();
	}
}
