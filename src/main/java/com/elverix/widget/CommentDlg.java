/*
 * Builds a message dialog with an editable text field and an OK/Cancel pair; both buttons go
 * through one wrapper that hands the dialog back to the caller's callback. The button panel's
 * entrance animation is attached once in init and started again on each show. Callers set the text
 * and buttons, call show, then read the field back through getMessage.
 */
package com.elverix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elverix.doctor.R;

public class CommentDlg extends Dialog {

	private EditText mMsgView;
	private Button mBtnOk, mBtnCancel;
	private Animation mPanelAnimation;

	public CommentDlg(Context context) {
		super(context, R.style.custom_dialog);
		init(context);
	}

	private void init(Context context) {
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.layout_common_dlg, null);
		LinearLayout btnlay = (LinearLayout) mainView
				.findViewById(R.id.lay_btn);
		mMsgView = (EditText) mainView.findViewById(R.id.msg);
		mBtnOk = (Button) mainView.findViewById(R.id.btn_ok);
		mBtnCancel = (Button) mainView.findViewById(R.id.btn_cancel);

		mPanelAnimation = AnimationUtils
				.loadAnimation(context, R.anim.dlg_button_enter);
		btnlay.setAnimation(mPanelAnimation);

		setContentView(mainView);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		mPanelAnimation.start();
		super.show();
	}

	public String getMessage() {
		// Returns the field's current text, including anything the user typed, as a String.
		return mMsgView.getText().toString();
	}

	public void setMessage(int resid) {
		mMsgView.setText(resid);
	}

	public void setMessage(String msg) {
		mMsgView.setText(msg);
	}

	public void setOkButton(int resId, OnCommBtnClickListener listener) {
		mBtnOk.setText(resId);
		mBtnOk.setOnClickListener(new OnBtnClickListener(listener));
		// A button only becomes visible once its setter runs. A button whose setter is never
		// called keeps whatever visibility the layout gives it.
		if (mBtnOk.getVisibility() != View.VISIBLE) {
			mBtnOk.setVisibility(View.VISIBLE);
		}
	}

	public void setCancelButton(int resId, OnCommBtnClickListener listener) {
		mBtnCancel.setText(resId);
		mBtnCancel.setOnClickListener(new OnBtnClickListener(listener));
		if (mBtnCancel.getVisibility() != View.VISIBLE) {
			mBtnCancel.setVisibility(View.VISIBLE);
		}
	}

	private class OnBtnClickListener implements View.OnClickListener {
		private OnCommBtnClickListener listener = null;

		public OnBtnClickListener(OnCommBtnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			listener.onClick(CommentDlg.this);
		}
	}

	public interface OnCommBtnClickListener {
		public void onClick(CommentDlg dialog);
	}

}
