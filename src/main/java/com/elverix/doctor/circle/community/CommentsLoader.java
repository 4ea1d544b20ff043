/*
 * Loads a topic's comments on a background thread and delivers the result to a listener on the
 * thread that built the loader. Each loadAssessByAsync call starts a new thread running
 * CommentRequest and posts message 0 with the list, or message 1 when an exception escapes.
 * AssessHandler turns those messages into LoadSuccess or LoadFailed calls.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 评论列表请求
 *
 */
public class CommentsLoader {
    private Context mContext;

    private AssessHandler mHandler;

    public CommentsLoader(Context context, AssessLoadListener loadListener) {
        // Keeps only the application context, which the worker thread passes to CommentRequest.
        this.mContext = context.getApplicationContext();
        // Handler() binds to the constructing thread's Looper, so the loader must be created on a
        // thread that has one, usually the main thread.
        mHandler = new AssessHandler(loadListener);
    }

    public void loadAssessByAsync(int topicid) {
        // Each call starts its own thread with no cancel, so overlapping calls can deliver results
        // in any order.
        Thread t = new Thread(new AssessRunnable(topicid));
        t.start();
    }

    private static class AssessHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the listener alive; if it has been
         * collected the message is dropped.
         */
        private WeakReference<AssessLoadListener> mLoadPrefer;

        public AssessHandler(AssessLoadListener loadListener) {
            mLoadPrefer = new WeakReference<AssessLoadListener>(loadListener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    AssessLoadListener listener = mLoadPrefer.get();
                    if (listener != null) {
                        // obj can be null when the request found no usable reply, and LoadSuccess
                        // is still called with it.
                        List<Comment> comments = (List<Comment>) msg.obj;
                        listener.LoadSuccess(comments);
                    }
                    break;

                case 1:
                    AssessLoadListener listener1 = mLoadPrefer.get();
                    if (listener1 != null)
                        listener1.LoadFailed();
                    break;
            }
        }
    }

    private class AssessRunnable implements Runnable {
        private int topicid;

        public AssessRunnable(int topicid) {
            this.topicid = topicid;
        }


        @Override
        public void run() {
            try {
                CommentRequest cr = new CommentRequest(mContext);
                List<Comment> commtens = cr.toGetComments(topicid);

                //延迟
                Thread.sleep(800);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = commtens;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                // Only exceptions thrown in this thread lead here; network or parse errors caught
                // inside CommentRequest still arrive as success.
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    public interface AssessLoadListener {
        public void LoadSuccess(List<Comment> comments);

        public void LoadFailed();
    }
}
