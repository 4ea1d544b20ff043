/*
 * Wraps an AlertDialog that shows a title, a message and cancel and confirm buttons. The dialog is
 * built once in the constructor, and each button press goes to an optional listener set later
 * through setOnMsgDialogListener.
 */
package com.elverix.doctor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {

	private Context context;
	private AlertDialog dialog;
	private String title;
	private String msg;
	private OnMsgDialogListener onMsgDialogListener;

	public MessageDialog(Context context, String title, String msg) {
		this.context = context;
		this.title = title;
		this.msg = msg;
		initDialog();
	}

	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onMsgDialogListener != null) {
					// Passes the wrapper's own AlertDialog field instead of the callback's
					// DialogInterface parameter, because the listener method takes a Dialog.
					// create() has set the field before any click can happen.
					onMsgDialogListener.onCancel(MessageDialog.this.dialog);
				}
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onMsgDialogListener != null) {
					onMsgDialogListener.onComfirm(MessageDialog.this.dialog);
				}
			}
		});
		dialog = builder.create();
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public static interface OnMsgDialogListener {
		public void onComfirm(Dialog dialog);
		public void onCancel(Dialog dialog);
	}

	public void setOnMsgDialogListener(OnMsgDialogListener onMsgDialogListener) {
		this.onMsgDialogListener = onMsgDialogListener;
	}
}
