/*
 * Compresses an image on a new thread and brings the outcome back through a Handler. Each compress
 * call starts a worker thread that calls CameraUtils.compressToFile and packs either the path or
 * an error text into a Message. PhotoHandler then calls onSuccess or onFaild on the thread whose
 * looper it is bound to. The listener it calls is this Compresser itself, held only weakly.
 */
package com.elverix.doctor.bitmap;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.elverix.utils.CameraUtils;
import com.elverix.utils.CtxUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class Compresser  implements CompressListener {


	/**
	 * These are the what codes the worker threads post; PhotoHandler switches on them.
	 */
	private static final int PHOTO_COMPRESS_FINISHED = 100;
	private static final int PHOTO_COMPRESS_ERROR = 101;

	private PhotoHandler handler;

	public Compresser() {
		// The no-argument Handler binds to the looper of the thread running this constructor, so
		// the object must be built on a thread that has a looper, and the results are delivered on
		// that thread.
		handler = new PhotoHandler(this);
	}

	/**
	 * Returns at once; the path or the error text arrives later through onSuccess or onFaild.
	 * maxFileSize is passed straight to CameraUtils.compressToFile.
	 */
	public void compress(final Uri sourceUri, final long maxFileSize) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					String path = CameraUtils.compressToFile(
							CtxUtils.getCtx(), sourceUri, maxFileSize);
					// A null path and a FileNotFoundException both end as the same error message,
					// so the listener cannot tell them apart.
					if (path != null) {
						message.what = PHOTO_COMPRESS_FINISHED;
						message.obj = path;
					} else {
						message.what = PHOTO_COMPRESS_ERROR;
						message.obj = "压缩图片失败";
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					message.what = PHOTO_COMPRESS_ERROR;
					message.obj = "压缩图片失败";
				}
				// This is sent from the worker thread, and handleMessage then runs on the
				// handler's looper thread.
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Follows the same flow as the Uri variant, but compresses sourceFile into desFile.
	 */
	public void compress(final File sourceFile, final File desFile,
			final long maxFileSize) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					String path = CameraUtils.compressToFile(sourceFile,
							desFile, maxFileSize);
					if (path != null) {
						message.what = PHOTO_COMPRESS_FINISHED;
						message.obj = path;
					} else {
						message.what = PHOTO_COMPRESS_ERROR;
						message.obj = "压缩图片失败";
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					message.what = PHOTO_COMPRESS_ERROR;
					message.obj = "压缩图片失败";
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	private static class PhotoHandler extends Handler {

		/**
		 * Because the reference is weak, a pending message does not keep the listener alive; if
		 * the listener has been collected, the result is dropped with no callback.
		 */
		private WeakReference<CompressListener> listenerReference;

		public PhotoHandler(CompressListener listener) {
			listenerReference = new WeakReference<CompressListener>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CompressListener listener = listenerReference.get();
			if (listener != null) {
				switch (msg.what) {
				case PHOTO_COMPRESS_FINISHED:
					String imgPath = (String) msg.obj;
					listener.onSuccess(imgPath);
					break;
				case PHOTO_COMPRESS_ERROR:
					String msgError = (String) msg.obj;
					listener.onFaild(msgError);
				}
			}
		}
	}

	@Override
	public void onSuccess(String imgPath) {
		
	}

	@Override
	public void onFaild(String message) {
		
	}
}
