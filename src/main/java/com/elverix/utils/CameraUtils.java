package com.elverix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a picture as a JPEG no larger than a given size, lowering the quality step by step.
 */
public class CameraUtils {

	/** Compresses the picture behind src into the cache's temp dir; answers its path or null. */
	public static String compressToFile(Context context, Uri src, long maxFileSize)
			throws FileNotFoundException {
		File dest = new File(CacheFileUtils.getFileDir(context, CacheFileUtils.CACHE_TEMP),
				System.currentTimeMillis() + ".jpg");
		return compress(context.getContentResolver().openInputStream(src), dest, maxFileSize);
	}

	/** Compresses src into dest; answers dest's path or null. */
	public static String compressToFile(File src, File dest, long maxFileSize)
			throws FileNotFoundException {
		return compress(new FileInputStream(src), dest, maxFileSize);
	}

	private static String compress(InputStream in, File dest, long maxFileSize) {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		FileUtils.close(in);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxFileSize && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(dest);
			out.writeTo(fos);
			return dest.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			FileUtils.close(fos);
		}
	}
}
