package com.elverix.utils;

import android.os.Environment;

public class SDCardUtils {

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage root, or null while it is not mounted. */
	public static String getExternalSdCardPath() {
		return isMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}
}
