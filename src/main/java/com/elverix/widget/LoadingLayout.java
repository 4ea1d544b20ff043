/*
 * A LinearLayout that spins its first child while shown. The image at child 0 and the text at
 * child 1 are picked up after inflation and the animation starts then. The animation restarts
 * whenever visibility becomes VISIBLE and is cleared on GONE or INVISIBLE. An instance built in
 * code is never inflated, so these fields stay null and the null checks below turn the calls into
 * no-ops.
 */
package com.elverix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;

public class LoadingLayout extends LinearLayout {

	private ImageView mLoadingView;
	private TextView mLoadingText;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
		loadAnimation();
	}

	private void init() {
		// Relies on child order: child 0 must be an ImageView and child 1 a TextView, or the cast
		// throws.
		mLoadingView = (ImageView) getChildAt(0);
		mLoadingText = (TextView) getChildAt(1);
	}

	@Override
	public void setVisibility(int visibility) {

		switch (visibility) {

		case View.VISIBLE:
			loadAnimation();
			break;
		case View.GONE:
		case View.INVISIBLE:
			cancelLoading();
			break;

		}

		super.setVisibility(visibility);

	}

	public void setLoadingText(String text) {
		if (null != mLoadingText) {
			mLoadingText.setText(text);
		}
	}

	public void setLoadingTextColor(int id) {
		if (null != mLoadingText) {
			mLoadingText.setTextColor(id);
		}
	}

	public void stopLoading() {
		cancelLoading();
	}

	private void loadAnimation() {
		if (null != mLoadingView) {
			// Clearing first drops any running animation before the new one starts.
			mLoadingView.clearAnimation();
			Animation loadAn = AnimationUtils.loadAnimation(getContext(),
					R.anim.comon_loading);
			loadAn.setInterpolator(new LinearInterpolator());
			mLoadingView.startAnimation(loadAn);
		}
	}

	private void cancelLoading() {
		if (null != mLoadingView) {
			mLoadingView.clearAnimation();
		}
	}

}
