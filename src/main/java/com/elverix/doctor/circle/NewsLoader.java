/*
 * Fetches a channel's news on a new thread per request and hands the result to a listener on the
 * thread that built the loader. With network it asks NewsRequest for the date range. Without
 * network it reads the channel's cached rows from NewsListData and ignores the dates. Results
 * travel as message 0 carrying the list, failures as message 1, and NewHandler forwards them to a
 * NewsLoadListener that it holds only weakly.
 */
package com.elverix.doctor.circle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elverix.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 资讯加载器
 */
public class NewsLoader {
	private Context mContext;
	private NewHandler mHandler;
	public NewsLoader(Context context,NewsLoadListener loadListener) {
		// Keeps the application context, so the background thread holds no activity.
		mContext = context.getApplicationContext();
		// The no-argument Handler binds to the current thread's Looper, so the loader must be
		// built on a thread that has one, such as the main thread.
		mHandler = new NewHandler(loadListener);
	}
	/**
	 * 资讯数据加载接口
	 * 有网络时联网获取指定时间段的资讯，无网络时读取本地数据库离线展示
	 * @param channelID
	 * @param startDate
	 * @param endDate
	 */
	public void loadNewsByAsync(int channelID,String startDate,String endDate) {
		// Each call starts its own thread with no cancellation, so overlapping calls each deliver
		// a result in the order they finish.
		Thread t = new Thread(new NewRunnable(channelID,startDate,endDate));
		t.start();
	}

	private class NewRunnable implements Runnable {
		
		private int channelID;  
		private String startDate;
		private String endDate;

		public NewRunnable(int channelID,String startDate,String endDate) {
			this.channelID = channelID;
			this.startDate=startDate;
			this.endDate=endDate;
		}
		
		public void run() {
			try {
				List<News> news=null;
				if(HttpOperation.isNetworkAvailable(mContext)) {
					NewsRequest nr = new NewsRequest(mContext);
					news = nr.toGetNews(channelID,startDate,endDate);  
				}else{
					news =NewsListData.loadNewsListByPublicDate(mContext,channelID);//offline
				}
			    Message msg = new Message();
				msg.what = 0;
				msg.obj = news;
			    mHandler.sendMessage(msg);
			} catch (Exception e) {
				// Any exception from the request or the database becomes message 1.
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	
	private static class NewHandler extends Handler {
		private WeakReference<NewsLoadListener> mLoadPrefer;
		public NewHandler(NewsLoadListener loadListener) {
			// Once the listener is garbage-collected, results are dropped without notice.
			mLoadPrefer = new WeakReference<NewsLoadListener>(loadListener);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0://数据加载成功
					NewsLoadListener lis = mLoadPrefer.get();
					if(lis!=null) {
						// The list may be null, for example when offline with no cached rows.
						List<News> cs = (List<News>)msg.obj;
						lis.LoadSuccess(cs); 
					}
					break;
				case 1:
					lis = mLoadPrefer.get();
					if(lis!=null) 
						lis.LoadFailed(); 
					break;
				default:
					break;
			}
		}
	}
	public interface NewsLoadListener {
		void LoadSuccess(List<News> news);
		void LoadFailed();
	}
}
