/*
 * Posts a new community topic off the main thread and reports the outcome through a listener.
 * loadSubmitTopicByAsync starts a thread that turns the picture Uri into a file path and calls
 * SubmitTopicRequest.toSubmit. That thread then sends message 0 on success, or 1 on failure or any
 * exception, to a Handler. The Handler is created in the constructor, so the listener is called on
 * that thread. It holds the listener only weakly and drops the result once the listener is gone.
 */
package com.elverix.doctor.circle.community;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;

/**
 * 话题提交
 * 
 */
public class SubmitTopicLoader {

	private Context mContext; // 上下文对象
	private SubmitTopicHandler mHandler;

	public interface SubmitTopicListener {
		/**
		 * 发布成功
		 */
		public void SubmitTopicSuccess();

		/**
		 * 发布失败
		 */
		public void SubmitTopicFailed();
	}

	public SubmitTopicLoader(Context context, SubmitTopicListener loadListener) {
		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, such as the main thread.
		mHandler = new SubmitTopicHandler(loadListener);
		// Keeping the application context lets the background thread outlive the caller without
		// holding on to it.
		mContext = context.getApplicationContext();// 获取ApplicationContext
	}

	/**
	 * 异步发布话题; img is null when no picture was chosen.
	 */
	public void loadSubmitTopicByAsync(int cid, String title, String content, Uri img, String author,
			String date) {
		// Each call starts its own thread, and nothing here limits or cancels submissions running
		// at the same time.
		Thread t = new Thread(new SubmitTopicRunnable(cid, title, content, img, author, date));
		t.start();
	}

	/**
	 * The file path of a content Uri (from the media store) or of a file Uri or plain path.
	 */
	public String getAbsolutePath(Context context, Uri uri) {
		// A content Uri is resolved by querying the media store's DATA column. The result is null
		// if the cursor is null or empty, and the cursor is closed in finally either way. Any
		// other scheme falls back to uri.getPath.
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String path = null;
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return path;
		}
		return uri.getPath();
	}

	private class SubmitTopicRunnable implements Runnable {

		private int cid;
		private String title;
		private String content;
		private Uri img;
		private String author;
		private String date;

		public SubmitTopicRunnable(int cid, String title, String content, Uri img, String author,
				String date) {
			this.cid = cid;
			this.title = title;
			this.content = content;
			this.img = img;
			this.author = author;
			this.date = date;
		}

		@Override
		public void run() {
			try {
				// With no picture an empty path is passed. A content Uri that can't be resolved
				// yields null, which goes to toSubmit as is.
				String filePath = img == null ? "" : getAbsolutePath(mContext, img);
				SubmitTopicRequest rr = new SubmitTopicRequest(mContext);
				if (rr.toSubmit(cid, title, content, filePath, author, date)) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	private static class SubmitTopicHandler extends Handler {
		/**
		 * A weak reference, so a pending result does not keep a finished listener alive. Once it
		 * is collected, messages are dropped silently.
		 */
		private WeakReference<SubmitTopicListener> mLoadPrefer;

		public SubmitTopicHandler(SubmitTopicListener loadListener) {
			mLoadPrefer = new WeakReference<SubmitTopicListener>(loadListener);
		}

		@Override
		public void handleMessage(Message msg) {
			SubmitTopicListener lis = mLoadPrefer.get();
			if (lis == null) {
				return;
			}
			// what 0 means success. 1 and any other value count as failure.
			if (msg.what == 0) {
				lis.SubmitTopicSuccess();
			} else {
				lis.SubmitTopicFailed();
			}
		}
	}
}
