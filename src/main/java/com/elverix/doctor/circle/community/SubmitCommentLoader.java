/*
 * Submits a comment on a topic on a new background thread and reports the outcome on the thread
 * that created the loader. The runnable calls SubmitCommentRequest.toSubmit and posts message 0
 * for success or 1 for failure to a static Handler; any exception also counts as failure. The
 * handler holds the listener only through a weak reference, so a listener that has been garbage
 * collected is simply not called.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 评论提交
 * 
 */
public class SubmitCommentLoader {

	private Context mContext; // 上下文对象
	/**
	 * Created in the constructor, so it is bound to that thread's Looper; build the loader on the
	 * main thread so the callbacks can touch views.
	 */
	private SubmitCommentHandler mHandler;

	public interface SubmitCommentListener {
		/**
		 * 评论成功
		 */
		public void SubmitCommentSuccess();

		/**
		 * 评论失败
		 */
		public void SubmitCommentFailed();
	}

	public SubmitCommentLoader(Context context, SubmitCommentListener loadListener) {
		mHandler = new SubmitCommentHandler(loadListener);
		mContext = context.getApplicationContext();// 获取ApplicationContext
	}

	/**
	 * 异步提交评论
	 * 
	 * @param topicid
	 * @param comment
	 */
	public void loadSubmitCommentByAsync(int topicid, String comment, String author, String date) {
		// Each call starts its own thread; overlapping calls are neither serialized nor cancelled.
		Thread t = new Thread(new SubmitCommentRunnable(topicid, comment,author,date ));
		t.start();
	}

	/**
	 * 提交回调
	 * 
	 */
	private class SubmitCommentRunnable implements Runnable {

		private int topicid;
		private String comment;
		private String author;
		private String date;
		public SubmitCommentRunnable(int topicid, String comment, String author, String date ) {
			this.topicid = topicid;
			this.comment = comment;
			this.author = author;
			this.date = date;
		}

		@Override
		public void run() {
			try {
				SubmitCommentRequest rr = new SubmitCommentRequest(mContext);
				boolean isok = rr.toSubmit(topicid, comment,author,date);
				if (isok) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				// Any exception, such as a network error, is reported as a failure instead of
				// ending the thread without notice.
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	private static class SubmitCommentHandler extends Handler {
		private WeakReference<SubmitCommentListener> mLoadPrefer;

		public SubmitCommentHandler(SubmitCommentListener loadListener) {
			mLoadPrefer = new WeakReference<SubmitCommentListener>(
					loadListener);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: { // 提交回调
				SubmitCommentListener lis = mLoadPrefer
						.get();
				if (lis != null) {
					lis.SubmitCommentSuccess();
				}
			}
				break;
			case 1: { // 提交回调
				SubmitCommentListener lis = mLoadPrefer
						.get();
				if (lis != null) {
					lis.SubmitCommentFailed();
				}
			}
				break;
			}
		}
	}
}
