/*
 * Inflates a summary layout and writes a matrix of numbers into its text cells. The shorter init
 * overloads delegate to the four-argument one with isInt false and min 0. init sends row child i
 * and cell j to datas[i-1][j-1], while initVertical reads the transposed cell datas[j-1][i-1].
 * getView returns the view from the latest init or initVertical call, and it is null before any of
 * them runs.
 */
package com.elverix.doctor.archive.body;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.utils.CtxUtils;

public class BodyDataArchiveView {

	public View getView() {
		return view;
	}

	private View view;

	public void init(double[][] datas, int layoutId) {
		init(datas, layoutId, false);
	}

	public void init(double[][] datas, int layoutId, boolean isInt) {
		init(datas, layoutId, isInt, 0);
	}

	public void init(double[][] datas, int layoutId, boolean isInt, double min) {
		view = View.inflate(CtxUtils.getCtx(), layoutId, null);
		LinearLayout parentLayout = (LinearLayout) view
				.findViewById(R.id.ll_parent);
		int count = parentLayout.getChildCount();
		// Index 0 of the parent and of each row is skipped, so datas[0][0] lands in the second
		// row's second child, and rows or cells of other view types are skipped but still use up
		// an index.
		for (int i = 1; i < count; i++) {
			View child = parentLayout.getChildAt(i);
			if (child instanceof LinearLayout) {
				LinearLayout childLayout = (LinearLayout) child;
				for (int j = 1; j < childLayout.getChildCount(); j++) {
					View v = childLayout.getChildAt(j);
					if (v instanceof TextView) {
						TextView textChild = (TextView) v;
						double value = 0;
						// An index outside datas is caught and logged, leaving value at 0, which
						// then shows "-" unless min is negative.
						try {
							value = datas[i - 1][j - 1];
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isInt) {
							// Rounding happens before the comparison, so with min 0 a value of 0.4
							// becomes 0 and shows "-".
							int intValue = (int) Math.round(value);
							if (intValue > min) {
								textChild.setText(String.valueOf(intValue));
							} else {
								textChild.setText("-");
							}
						} else {
							// A value at or below min shows "-", and any other value is printed by
							// String.valueOf, so 62 shows as "62.0".
							if (value > min) {
								textChild.setText(String.valueOf(value));
							} else {
								textChild.setText("-");
							}
						}
					}
				}
			}
		}
	}

	public void initVertical(double[][] datas, int layoutId, boolean isInt) {
		view = View.inflate(CtxUtils.getCtx(), layoutId, null);
		LinearLayout parentLayout = (LinearLayout) view
				.findViewById(R.id.ll_parent);
		int count = parentLayout.getChildCount();
		for (int i = 1; i < count; i++) {
			View child = parentLayout.getChildAt(i);
			if (child instanceof LinearLayout) {
				LinearLayout childLayout = (LinearLayout) child;
				for (int j = 1; j < childLayout.getChildCount(); j++) {
					View v = childLayout.getChildAt(j);
					if (v instanceof TextView) {
						TextView textChild = (TextView) v;
						double value = 0;
						try {
							value = datas[j - 1][i - 1];
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isInt) {
							int intValue = (int) Math.round(value);
							// Unlike init, the threshold here is fixed at 0.
							if (intValue > 0) {
								textChild.setText(String.valueOf(intValue));
							} else {
								textChild.setText("-");
							}
						} else {
							if (value > 0) {
								textChild.setText(String.valueOf(value));
							} else {
								textChild.setText("-");
							}
						}
					}
				}
			}
		}
	}
}
