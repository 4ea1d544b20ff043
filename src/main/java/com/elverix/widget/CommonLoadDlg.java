/*
 * Puts a loading indicator in a dialog whose layout the constructor chooses, then exposes that
 * layout's title text, icon image and LoadingLayout through setters. The overridden title setters
 * write into the layout's text view, not the dialog's window title.
 */
package com.elverix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;

/**
 * Loading dialog with a title and an icon. The setters below rely on the layout's loading_text,
 * loading_view and loading_lay views; the one-argument constructor uses layout_common_hloading.
 */
public class CommonLoadDlg extends Dialog {
	private TextView mTitleView;
	private ImageView mIcon = null;
	private LoadingLayout mView;

	public CommonLoadDlg(Context context) {
		super(context, R.style.custom_dialog);
		init(context, R.layout.layout_common_hloading);
	}

	public CommonLoadDlg(Context context, int theme, int resLayout) {
		super(context, theme);
		init(context, resLayout);
	}

	/**
	 * Uses the platform's default dialog theme, unlike the other two constructors.
	 */
	public CommonLoadDlg(Context context, int resLayout) {
		super(context);
		init(context, resLayout);
	}

	private void init(Context context, int resLayout) {
		View mainView = LayoutInflater.from(context).inflate(
				resLayout, null);
		mTitleView = (TextView) mainView.findViewById(R.id.loading_text);
		mIcon = (ImageView) mainView.findViewById(R.id.loading_view);
		// If the chosen layout lacks one of these ids, that field stays null and only the setter
		// that uses it fails.
		mView = (LoadingLayout) mainView.findViewById(R.id.loading_lay);
		setContentView(mainView);
		setCanceledOnTouchOutside(false);
	}

	public void  setVisible(boolean b) {
		if (b) {
			// Going through LoadingLayout.setVisibility also starts or clears its spinning
			// animation.
			mView.setVisibility(View.VISIBLE);
		} else {
			mView.setVisibility(View.GONE);
		}
	}

	public void setIcon(int resId) {
		mIcon.setImageResource(resId);
	}

	public void setIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	@Override
	public void setTitle(int resId) {
		mTitleView.setText(resId);
	}
}
