/*
 * Checks the server for a newer app build, offers it in a dialog, downloads it and hands the
 * package to the system installer. checkVersion reads the installed versionName and requests
 * update info. The loader callbacks and the download thread report outcomes as message codes to
 * mHandler, which does all the toast and dialog work. The update dialog starts DownloadApkTask on
 * a worker thread, and SUCCESS_DOWNLOAD_APK leads to installApk, which opens the file only if its
 * package name and signatures match the installed app. The optional listener hears when the check
 * ends without an install: the app is already current, or the update was declined.
 */
package com.elverix.doctor.main.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.bean.VersionBean;
import com.elverix.manager.DownloadManager;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.io.File;
import java.util.Arrays;

public class VersionScrutator {
	/**
	 * Message codes posted to mHandler; SDCARD_NOT_EXIST has no case there, so it only dismisses
	 * the loading view.
	 */
	public static final int ERROR_GET_VERSION = 0;
	public static final int ERROR_GET_UPDATEINFO = 1;
	public static final int SHOW_UPDATE_DIALOG = 2;
	public static final int NOT_SHOW_UPDATE_DIALOG = 3;
	public static final int ERROR_DOWNLOAD_APK = 4;
	public static final int SUCCESS_DOWNLOAD_APK = 5;
	public static final int SDCARD_NOT_EXIST = 6;
	private PackageManager pm;
	private String version;
	private Loader<VersionBean> versionLoader;
	/**
	 * Last server response; showUpdateDialog, installApk and the download task read it, so they
	 * depend on checkVersion having stored it.
	 */
	private VersionBean versionBean;
	private BaseActivity activity;
	/**
	 * May be null with the one-argument constructor; each call site checks it.
	 */
	private OnCheckVersionListener listener;

	public VersionScrutator(BaseActivity activity) {
		this.activity = activity;
	}

	public VersionScrutator(BaseActivity activity,
			OnCheckVersionListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void checkVersion() {
		// pm is set here and used by getVersion, installApk and the signature check, so
		// checkVersion must run first.
		pm = activity.getPackageManager();
		version = getVersion();
		versionLoader = new Loader<VersionBean>() {
			@Override
			public void onSuccess(VersionBean bean) {
				super.onSuccess(bean);
				if (bean == null) {
					mHandler.sendEmptyMessage(NOT_SHOW_UPDATE_DIALOG);
				} else {
					versionBean = bean;
					Message msg = new Message();
					// Plain string comparison: any difference, e.g. local 1.2.0 against server
					// 1.2, or an older server version, shows the dialog.
					if (version.equals(bean.getVersion())) {
						msg.what = NOT_SHOW_UPDATE_DIALOG;
					} else {
						msg.what = SHOW_UPDATE_DIALOG;
					}
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				Message msg = new Message();
				msg.what = ERROR_GET_UPDATEINFO;
				mHandler.sendMessage(msg);
			}

		};
		String url = HttpOperation.BASE_URL_RES + "/getappupdate" + "?ostype="
				+ 3;
		activity.showLoading("正在检查更新");
		// No cache read or write and a new connection, so a stored answer is not reused.
		LoadConfig config = LoadConfig.getInstance().setCache(false)
				.setSaveCache(false).setNewHttpConn(true);
		versionLoader.loadAssessByAsync(url, null, config);

	}

	private String getVersion() {
		String version = null;
		try {
			// versionName of this package; on failure, version stays null and ERROR_GET_VERSION is
			// posted.
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = ERROR_GET_VERSION;
			mHandler.sendMessage(msg);
		}
		return version;
	}

	private void installApk() {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String name = DownloadManager.getFileName(versionBean.getUrl());
		// The file is expected in the external storage root, under the name DownloadManager
		// derives from the URL.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// A package that differs in name or signer from this app is not opened.
		if (!isSignedLikeThisApp(file)) {
			activity.showToast("下载最新apk失败");
			return;
		}

		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	private boolean isSignedLikeThisApp(File file) {
		try {
			// getPackageArchiveInfo returns null for a missing or unparsable file, which is
			// handled as false below.
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			if (!activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Arrays.equals compares the signer lists element by element in order, so count and
			// order must both match.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * messages from the loader callbacks and the download thread are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every outcome first hides the loading indicator shown by checkVersion.
			activity.dismissLoading();
			switch (msg.what) {
			case ERROR_GET_VERSION:
				activity.showToast("获取应用程序的版本号失败");
				break;
			case ERROR_GET_UPDATEINFO:
				activity.showToast("获取服务器上的最新版本信息失败");
				break;
			case SHOW_UPDATE_DIALOG:
				// 弹出更新对话框
				showUpdateDialog();
				break;
			case NOT_SHOW_UPDATE_DIALOG:
				activity.showToast("已经是最新版本");
				if(listener!=null){
					listener.onChecked();
				}

				break;
			case ERROR_DOWNLOAD_APK:
				activity.showToast("下载最新apk失败");
				break;
			case SUCCESS_DOWNLOAD_APK:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请升级");
		builder.setMessage(versionBean.getVerDesc());
		// Not cancelable, so the user must press one of the two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 下载最新的版本程序
				ProgressDialog mPd = new ProgressDialog(activity);
				mPd.setMessage("正在下载最新的apk");
				mPd.setCancelable(false);
				mPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mPd.show();
				// The download runs off the main thread; the progress dialog is passed to the
				// download call and dismissed by the task.
				new Thread(new DownloadApkTask(mPd)).start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining counts as checked, the same as being current.
				if (listener != null) {
					listener.onChecked();
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private final class DownloadApkTask implements Runnable {
		private ProgressDialog mPd;

		public DownloadApkTask(ProgressDialog mPd) {
			this.mPd = mPd;
		}

		@Override
		public void run() {
			// Without mounted external storage, nothing is downloaded and SDCARD_NOT_EXIST is
			// posted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					boolean result = DownloadManager.download(
							versionBean.getUrl(), mPd);
					if (result) {
						Message msg = new Message();
						msg.what = SUCCESS_DOWNLOAD_APK;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = ERROR_DOWNLOAD_APK;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = ERROR_DOWNLOAD_APK;
					mHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = SDCARD_NOT_EXIST;
				mHandler.sendMessage(msg);
			}
			// Reached on every path, so the progress dialog closes whether or not the download
			// worked.
			mPd.dismiss();
		}
	}

	/**
	 * Callback for checks that end without an install: the current version is installed, or the
	 * update was declined.
	 */
	public interface OnCheckVersionListener {
		public void onChecked();
	}
}
