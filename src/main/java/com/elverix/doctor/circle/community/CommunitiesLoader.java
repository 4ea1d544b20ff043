/*
 * Loads one page of community posts on a background thread and reports it to a listener on the
 * thread that built the loader. With a network it asks CommunitryRequest for the page; without one
 * it reads the same page from CommListData. The worker posts message 0 with the list or 1 on an
 * exception, and CommunityHandler calls LoadSuccess or LoadFailed.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elverix.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 社区列表加载
 *
 */

public class CommunitiesLoader {

    private Context mContext;

    private CommunityHandler mHandler;

    public CommunitiesLoader(Context context, CommunityLoadListener loadListener) {
        // The handler binds to the constructing thread's Looper, so the loader must be built on a
        // thread that has one.
        mHandler = new CommunityHandler(loadListener);
        this.mContext = context.getApplicationContext();
    }


    public void loadCommiuntyByAsync(int catalogid, int pageIndex, int pageSize) {
        // A new thread per call, with no cancel, so results from overlapping loads can arrive in
        // any order.
        Thread t = new Thread(new CommunityRunnable(catalogid, pageIndex, pageSize));
        t.start();
    }

    private static class CommunityHandler extends Handler {
        /**
         * A weak reference lets the listener be collected while a load is in flight; its result is
         * then dropped.
         */
        private WeakReference<CommunityLoadListener> mLoadPrefer;

        public CommunityHandler(CommunityLoadListener loadListener) {
            mLoadPrefer = new WeakReference<CommunityLoadListener>(loadListener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CommunityLoadListener listener = mLoadPrefer.get();
                    if (listener != null) {
                        // May be null, such as when the offline cache has no rows for this page,
                        // and LoadSuccess receives it as is.
                        List<Community> cs = (List<Community>) msg.obj;
                        listener.LoadSuccess(cs);
                    }
                    break;

                case 1:
                    CommunityLoadListener listener1 = mLoadPrefer.get();
                    if (listener1 != null)
                        listener1.LoadFailed();
                    break;
            }
        }
    }

    private class CommunityRunnable implements Runnable {
        private int catalogid;
        private int pageIndex;
        private int pageSize;

        public CommunityRunnable(int catalogid, int pageIndex, int pageSize) {
            this.catalogid = catalogid;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }


        @Override
        public void run() {
            try {
                List<Community> css;
                // The network check decides the source before any request is made.
                if (HttpOperation.isNetworkAvailable(mContext)) {
                    CommunitryRequest cr = new CommunitryRequest(mContext);
                    css = cr.toGetCommunitries(catalogid, pageIndex, pageSize);
                } else
                    css = CommListData.loadCommListByPageIndex(mContext, pageIndex, catalogid);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = css;
                mHandler.sendMessage(msg);

            } catch (Exception e) {
                // An exception from either source becomes message 1 and LoadFailed.
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    public interface CommunityLoadListener {
        public void LoadSuccess(List<Community> communities);

        public void LoadFailed();
    }
}
