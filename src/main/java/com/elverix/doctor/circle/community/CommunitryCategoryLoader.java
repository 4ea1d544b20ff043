/*
 * Loads the community category tabs on a background thread and passes them to a listener on the
 * thread that built the loader. With a network it uses CommunitryCategoryRequest, otherwise
 * CommCateData's stored tabs. The runnable posts message 0 with the list unless cancel was set, or
 * 1 on an exception, and CommunitryCategoryHandler calls the matching listener method.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elverix.doctor.circle.TabCategory;
import com.elverix.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 社区分类加载
 *
 */
public class CommunitryCategoryLoader {
    private CommunitryCategoryHandler mHandler;

    private Context mContext;

    /**
     * Volatile because cancel() sets it on the calling thread while the worker reads it; one flag
     * covers every load started by this loader.
     */
    private volatile boolean cancel = false;

    public CommunitryCategoryLoader(Context context,
                                    CommunitryCategoryListener loadListener) {
        // The handler binds to the constructing thread's Looper, so the loader must be built on a
        // thread that has one.
        mHandler = new CommunitryCategoryHandler(loadListener);
        this.mContext = context.getApplicationContext();
    }

    public void loadCommunitryCategoryByAsync() {
        // Resetting here means a second load also re-enables delivery for any earlier load still
        // running.
        cancel = false;
        Thread t = new Thread(new CommunitryCategoryRunnable());
        t.start();
    }

    /**
     * Only stops the success message; a worker that fails still posts message 1.
     */
    public void cancel() {
        cancel = true;
    }

    private static class CommunitryCategoryHandler extends Handler {

        /**
         * A weak reference lets the listener be collected while a load runs; its result is then
         * ignored.
         */
        private WeakReference<CommunitryCategoryListener> mLoadPrefer;

        public CommunitryCategoryHandler(CommunitryCategoryListener loadListener) {
            mLoadPrefer = new WeakReference<CommunitryCategoryListener>(loadListener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CommunitryCategoryListener listener = mLoadPrefer.get();
                    if (listener != null) {
                        // May be null when offline and the table is empty, and the success
                        // callback still receives it.
                        List<TabCategory> tabs = (List<TabCategory>) msg.obj;
                        listener.LoadCommunitryCategorySuccess(tabs);
                    }
                    break;

                case 1:
                    CommunitryCategoryListener listener1 = mLoadPrefer.get();
                    if (listener1 != null)
                        listener1.LoadCommunitryCategoryFailed();
                    break;
            }
        }
    }


    private class CommunitryCategoryRunnable implements Runnable {

        public CommunitryCategoryRunnable() {

        }


        @Override
        public void run() {
            try {
                List<TabCategory> tabs;
                if (HttpOperation.isNetworkAvailable(mContext)) {
                    CommunitryCategoryRequest rr = new CommunitryCategoryRequest(mContext);
                    tabs = rr.toGetCommunitryCategory();
                } else
                    tabs = CommCateData.loadCommCate(mContext);

                // Checked after the slow work, so cancel() during the request still suppresses the
                // result.
                if (!cancel) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = tabs;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Posted even after cancel() when an exception escapes.
                mHandler.sendEmptyMessage(1);
            }

        }
    }

    public interface CommunitryCategoryListener {
        public void LoadCommunitryCategorySuccess(List<TabCategory> tabs);

        public void LoadCommunitryCategoryFailed();
    }

}
