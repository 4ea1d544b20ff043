/*
 * Shows a dialog with the btn_camera and btn_cfile views and sends a tap on either to a callback
 * from the caller, which gets the dialog itself back so it can dismiss it or act on it. The
 * callbacks are set through the two setters after construction, each wrapped in the inner click
 * adapter.
 */
package com.elverix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elverix.doctor.R;

public class ChoosePicDlg extends Dialog {

	private TextView mBtnCamera, mBtnFile;

	public ChoosePicDlg(Context context) {
		super(context, R.style.custom_dialog);
		init(context);
	}

	private void init(Context context) {
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.layout_choosepic_dlg, null);
		mBtnCamera = (TextView) mainView.findViewById(R.id.btn_camera);
		mBtnFile = (TextView) mainView.findViewById(R.id.btn_cfile);

		setContentView(mainView);
		setCanceledOnTouchOutside(false);
	}

	public void setCameraButton(OnChooseBtnClickListener listener) {
		mBtnCamera.setOnClickListener(new OnBtnClickListener(listener));
	}

	public void setFileButton(OnChooseBtnClickListener listener) {
		mBtnFile.setOnClickListener(new OnBtnClickListener(listener));
	}

	private class OnBtnClickListener implements View.OnClickListener {
		private OnChooseBtnClickListener listener = null;

		public OnBtnClickListener(OnChooseBtnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// The listener is passed through unchecked, so a null given to a setter fails only
			// when the view is tapped.
			listener.onClick(ChoosePicDlg.this);
		}
	}

	public interface OnChooseBtnClickListener {
		public void onClick(ChoosePicDlg dialog);
	}
}
