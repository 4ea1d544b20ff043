/*
 * Loads news categories off the main thread and reports back on the handler's thread.
 * loadNewsCategoryByAsync starts a thread running NewsCategoryRunnable. That thread fetches from
 * the server when the network is available and from the local cache otherwise, then posts what 0
 * with the list or what 1 on an exception. NewsCategoryHandler passes either outcome to the
 * listener, which it holds only weakly.
 */
package com.elverix.doctor.circle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elverix.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsCategoryLoader {
	public interface NewsCategoryListener {

		void LoadNewsCategorySuccess(List<TabCategory> categories);

		void LoadNewsCategoryFailed();

	}

	private Context mContext;
	private NewsCategoryHandler mHandler;

	public NewsCategoryLoader(Context context, NewsCategoryListener loadListener) {
		// The handler binds to the constructing thread's looper, so callbacks run on that thread.
		// Only the application context is kept, so the worker thread holds no reference to a
		// passed-in activity.
		mHandler = new NewsCategoryHandler(loadListener);
		mContext = context.getApplicationContext();
	}

	/**
	 * Each call starts its own thread with no cancelling or merging, so two calls give two
	 * callbacks in whatever order they finish.
	 */
	public void loadNewsCategoryByAsync(String channelID) {
		Thread t = new Thread(new NewsCategoryRunnable(channelID));
		t.start();
	}

	private static class NewsCategoryHandler extends Handler {

		/**
		 * If the listener has been collected before the message arrives, the result is dropped.
		 */
		private WeakReference<NewsCategoryListener> mLoadPrefer;

		public NewsCategoryHandler(NewsCategoryListener loadListener) {
			mLoadPrefer = new WeakReference<NewsCategoryListener>(loadListener);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Success: obj is the list, which may be null or empty when neither source found
			// anything.
			case 0:
				NewsCategoryListener lis1 = mLoadPrefer.get();
				if (lis1 != null) {
					@SuppressWarnings("unchecked")
					List<TabCategory> cates = (List<TabCategory>) msg.obj;
					lis1.LoadNewsCategorySuccess(cates);
				}
				break;
			case 1:
				NewsCategoryListener lis2 = mLoadPrefer.get();
				if (lis2 != null) {
					lis2.LoadNewsCategoryFailed();
				}
				break;
			}
		}
	}

	private class NewsCategoryRunnable implements Runnable {

		private String channelID;

		public NewsCategoryRunnable(String channelID) {
			this.channelID = channelID;
		}

		@Override
		public void run() {
			try {
				List<TabCategory> cates = null;

				// Without a network the local cache is read; when online, the request also
				// refreshes that cache.
				if (HttpOperation.isNetworkAvailable(mContext)) {
					// 从网络获取
					NewsCategoryRequest rr = new NewsCategoryRequest(mContext);
					cates = rr.toGetNewsCategory(channelID);
				} else {
					// 从本地获取
					cates = NewsCateData.loadNewsCate(mContext);
				}

				Message msg = new Message();
				msg.what = 0;
				msg.obj = cates;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				// Only exceptions reach this branch; a null list from either source is still
				// reported as success.
				mHandler.sendEmptyMessage(1);
			}
		}
	}
}
