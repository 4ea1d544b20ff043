/*
 * Inflates a table-like layout and fills its cells from a two-dimensional array. Each method skips
 * the first child of ll_parent and the first child of each row layout, then maps the cell at child
 * position (i, j) to datas[i-1][j-1], or to datas[j-1][i-1] in the vertical variants. Indexes
 * outside the array are caught and leave a default value. Numeric values at or below a threshold
 * are shown as "-". The inflated result is kept in the view field and read through getView.
 */
package com.elverix.doctor.archive.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.utils.CtxUtils;

/**
 * 数据档案列表数据初始化工厂类
 */
public class InitArchiveDataView {
	
	/**
	 * Most recently inflated table; each init call replaces it, and it is null before the first
	 * call.
	 */
	private View view;

	public View getView() {
		return view;
	}

	public void init(double[][] datas, int layoutId) {
		init(datas, layoutId, false);
	}

	public void init(double[][] datas, int layoutId, boolean isInt) {
		init(datas, layoutId, isInt, 0);
	}

	/**
	 * Threshold used by the numeric init overloads; the two shorter overloads pass 0.
	 */
	public void init(double[][] datas, int layoutId, boolean isInt, double min) {
		// Inflated without a parent, so the caller must add getView to its own layout.
		view = View.inflate(CtxUtils.getCtx(), layoutId, null);
		LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
		// Starting at 1 skips the header child. Children that are not LinearLayouts are skipped
		// but still count toward i, so data rows follow child positions.
		for (int i = 1, count = parentLayout.getChildCount(); i < count; i++) {
			View child = parentLayout.getChildAt(i);
			if (child instanceof LinearLayout) {
				LinearLayout childLayout = (LinearLayout) child;
				for (int j = 1; j < childLayout.getChildCount(); j++) {
					View v = childLayout.getChildAt(j);
					if (v instanceof TextView) {
						TextView tv = (TextView) v;
						double value=0;
						// A missing row or column leaves value at 0, which displays "-" whenever
						// min is 0 or more.
						try {
							value = datas[(i-1)][j-1];
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(isInt){
							// The threshold is checked after rounding, so 0.4 with min 0 rounds to
							// 0 and shows "-", while 2.5 shows "3".
							int rounded = (int) Math.round(value);
							if(rounded > min){
								tv.setText(rounded+"");
							}else{
								tv.setText("-");
							}
						}else{
							if(value > min){
								// Double concatenation keeps the fraction, so 5.0 is shown as
								// "5.0".
								tv.setText(value+"");
							}else{
								tv.setText("-");
							}
						}
					}
				}
			}
		}
	}
	
	public void initVertical(double[][] datas, int layoutId, boolean isInt) {
		view = View.inflate(CtxUtils.getCtx(), layoutId, null);
		LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
		for (int i = 1, count = parentLayout.getChildCount(); i < count; i++) {
			View child = parentLayout.getChildAt(i);
			if (child instanceof LinearLayout) {
				LinearLayout childLayout = (LinearLayout) child;
				for (int j = 1; j < childLayout.getChildCount(); j++) {
					View v = childLayout.getChildAt(j);
					if (v instanceof TextView) {
						TextView tv = (TextView) v;
						double value = 0;
						try {
							// Transposed lookup: each array row fills a column of the table
							// instead of a row.
							value = datas[(j-1)][i-1];
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(isInt){
							int rounded = (int) Math.round(value);
							// The threshold here is fixed at 0, unlike the init overload that
							// takes min.
							if(rounded > 0){
								tv.setText(rounded+"");
							}else{
								tv.setText("-");
							}
						}else{
							if(value > 0){
								tv.setText(value+"");
							}else{
								tv.setText("-");
							}
						}
					}
				}
			}
		}
	}
	
	public void init(String[][] datas, int layoutId) {
		view = View.inflate(CtxUtils.getCtx(), layoutId, null);
		LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
		for (int i = 1, count = parentLayout.getChildCount(); i < count; i++) {
			View child = parentLayout.getChildAt(i);
			if (child instanceof LinearLayout) {
				LinearLayout childLayout = (LinearLayout) child;
				for (int j = 1; j < childLayout.getChildCount(); j++) {
					View v = childLayout.getChildAt(j);
					if (v instanceof TextView) {
						TextView tv = (TextView) v;
						// "-" stays when the index falls outside the array; entries that exist are
						// shown unchanged.
						String value = "-";
						try {
							value = datas[(i-1)][j-1];
						} catch (Exception e) {
							e.printStackTrace();
						}
						tv.setText(value);
					}
				}
			}
		}
	}
	
	public void initVertical(String[][] datas, int layoutId) {
		view = View.inflate(CtxUtils.getCtx(), layoutId, null);
		LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
		for (int i = 1, count = parentLayout.getChildCount(); i < count; i++) {
			View child = parentLayout.getChildAt(i);
			if (child instanceof LinearLayout) {
				LinearLayout childLayout = (LinearLayout) child;
				for (int j = 1; j < childLayout.getChildCount(); j++) {
					View v = childLayout.getChildAt(j);
					if (v instanceof TextView) {
						TextView tv = (TextView) v;
						String value = "-";
						try {
							// Same transposed lookup as the numeric vertical variant, with "-"
							// kept for missing entries.
							value = datas[(j-1)][i-1];
						} catch (Exception e) {
							e.printStackTrace();
						}
						tv.setText(value);
					}
				}
			}
		}
	}

}
