package com.elverix.doctor.main.more.addr;

import android.content.Context;

import com.elverix.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the city database shipped in the assets at DB_PATH, once, and tells the listener when it
 * can be opened.
 */
public class DBManager {
	public static final String DB_NAME = "city_07_09.db";
	/** The directory holding the city database; set from the context. */
	public static String DB_PATH;

	private Context context;
	private OnCreateDBListener listener;

	public DBManager(Context context, OnCreateDBListener listener) {
		this.context = context;
		this.listener = listener;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	public void openDatabase() {
		File db = new File(DB_PATH, DB_NAME);
		if (!db.exists()) {
			InputStream in = null;
			OutputStream out = null;
			try {
				db.getParentFile().mkdirs();
				in = context.getAssets().open(DB_NAME);
				out = new FileOutputStream(db);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
				db.delete();
				listener.onError("读取城市数据失败");
				return;
			} finally {
				FileUtils.close(in);
				FileUtils.close(out);
			}
		}
		listener.onFilished();
	}

	public interface OnCreateDBListener {
		void onFilished();

		void onError(String error);
	}
}
