package com.elverix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class DeviceUtils {

	/**
	 * Decodes a Base64 image text (such as an ECG trace) into a bitmap; null when the text is
	 * missing or is not an image.
	 */
	public static Bitmap stringToBitmap(String str) {
		if (str == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(str, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
