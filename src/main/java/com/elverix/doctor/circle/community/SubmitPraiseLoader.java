/*
 * Sends a praise for a topic on a background thread and delivers the server's status and message
 * to a listener on the thread that created the loader. The runnable gets the raw reply from
 * SubmitPraiseRequest, and parseResult turns it into message 0 (success) or 1 (failure) carrying
 * the server's errMsg text. The static handler passes that text to the listener if the weak
 * reference still holds it.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elverix.net.HealLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞
 * 
 */
public class SubmitPraiseLoader {

	private Context mContext; // 上下文对象
	/**
	 * Bound to the Looper of the thread that constructs the loader; the listener callbacks run on
	 * that thread.
	 */
	private SubmitPraiseHandler mHandler;

	public interface SubmitPraiseListener {
		/**
		 * 点赞成功
		 */
		public void SubmitPraiseSuccess(String msg);

		/**
		 * 点赞失败
		 */
		public void SubmitPraiseFailed(String msg);
	}

	public SubmitPraiseLoader(Context context, SubmitPraiseListener loadListener) {
		mHandler = new SubmitPraiseHandler(loadListener);
		mContext = context.getApplicationContext();// 获取ApplicationContext
	}

	/**
	 * 异步提交点赞
	 * 
	 * @param topicid
	 * @param author
	 * @param date
	 */
	public void loadSubmitPraiseByAsync(int topicid, String author, String date) {
		Thread t = new Thread(new SubmitPraiseRunnable(topicid, author, date));
		t.start();
	}

	/**
	 * 提交回调
	 * 
	 */
	private class SubmitPraiseRunnable implements Runnable {

		private int topicid;
		private String author;
		private String date;
		public SubmitPraiseRunnable(int topicid, String author, String date) {
			this.topicid = topicid;
			this.author = author;
			this.date = date;
		}

		@Override
		public void run() {
			try {
				SubmitPraiseRequest rr = new SubmitPraiseRequest(mContext);
				String result = rr.toSubmit(topicid, author, date);
				// parseResult posts the message itself; a JSON error it throws is handled by the
				// catch below.
				parseResult(result);
			} catch (Exception e) {
				// Thrown failures, including a reply without "status" or "errMsg", report a fixed
				// error text instead of the server's message.
				mHandler.sendMessage(mHandler.obtainMessage(1, "出错了!"));
			}
		}
	}

	/**
	 * 解析结果
	 * 
	 * @throws JSONException
	 */
	private void parseResult(String result) throws JSONException {
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}

		// A null or empty reply, or an empty status, sends no message at all, so neither listener
		// method is called for that request.
		if (result != null && result.length() > 0) {
			JSONObject jObject = new JSONObject(result);
			String resCode = jObject.getString("status");
			String msg = jObject.getString("errMsg");
			if (!TextUtils.isEmpty(resCode)) {
				Message message = Message.obtain();
				// Any status other than "success" counts as a failure; the server's errMsg is
				// passed along in both cases.
				message.what = resCode.equals("success") ? 0 : 1;
				message.obj = msg;
				mHandler.sendMessage(message);
			} 
		}
	}

	private static class SubmitPraiseHandler extends Handler {
		private WeakReference<SubmitPraiseListener> mLoadPrefer;

		public SubmitPraiseHandler(SubmitPraiseListener loadListener) {
			mLoadPrefer = new WeakReference<SubmitPraiseListener>(
					loadListener);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: { // 提交回调
				SubmitPraiseListener lis = mLoadPrefer
						.get();
				if (lis != null) {
					// msg.obj holds the errMsg string from the reply, or the fixed error text when
					// an exception occurred.
					lis.SubmitPraiseSuccess((String) msg.obj);
				}
			}
				break;
			case 1: { // 提交回调
				SubmitPraiseListener lis = mLoadPrefer
						.get();
				if (lis != null) {
					lis.SubmitPraiseFailed((String) msg.obj);
				}
			}
				break;
			}
		}
	}
}
