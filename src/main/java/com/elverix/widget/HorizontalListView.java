/*
 * Lays out adapter items side by side and scrolls them by shifting every child left by offset.
 * Each layout removes all children and asks the adapter for fresh views with no convert view. The
 * data observer, setAdapter and every drag step request a new layout, so each move rebuilds the
 * whole row.
 */
package com.elverix.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its items out in one row. Dragging sideways scrolls the row; a tap
 * reports the item under it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int offset;
	/**
	 * Sum of the measured child widths from the last layout, used to clamp offset.
	 */
	private int contentWidth;
	private float downX, lastX;
	private boolean dragging;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Width is unconstrained so each item takes its own width; height is forced to the
			// view's.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x - offset, 0, x - offset + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepts, so children never receive touches and taps are resolved in
		// onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			lastX = x;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Moving the finger left makes lastX - x positive and scrolls further; the clamp
				// keeps offset in 0..contentWidth - width, e.g. 900 px of content in a 300 px view
				// gives 0..600, and content narrower than the view stays at 0.
				offset = Math.max(0, Math.min(offset + (int) (lastX - x), contentWidth - getWidth()));
				lastX = x;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// Child i is adapter position i, since layout adds one child per position
						// in order.
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
			}
			break;
		}
		return true;
	}
}
