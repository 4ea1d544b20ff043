package com.elverix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.R;

/**
 * A ListView that refreshes when pulled down at its top, and loads more when pulled up at its end
 * or when its footer is tapped.
 */
public class MListView extends ListView {
	/** How far (px) the list must be pulled before a release counts. */
	private static final int PULL_DISTANCE = 120;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private View header;
	private TextView headerText;
	private TextView headerTime;
	private TextView footer;
	private boolean refreshEnable = true;
	private boolean loadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public MListView(Context context) {
		this(context, null);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// a list lays out a gone header at its full height, so it stands in a holder that shrinks to it
		FrameLayout holder = new FrameLayout(context);
		header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, holder, false);
		holder.addView(header);
		headerText = (TextView) header.findViewById(R.id.xlistview_header_text);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		header.setVisibility(GONE);
		addHeaderView(holder, null, false);
		footer = (TextView) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
		footer.setText("查看更多");
		footer.setEnabled(enable);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		if (footer.isEnabled()) {
			footer.setText("查看更多");
		}
	}

	/** Nothing more to load: the footer says so and no longer loads. */
	public void hasNoMore() {
		loading = false;
		footer.setText("没有更多了");
		footer.setEnabled(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getRawY();
			}
			float pulled = ev.getRawY() - downY;
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
				header.setVisibility(VISIBLE);
				headerText.setText(pulled > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		default:
			float delta = ev.getRawY() - downY;
			downY = -1;
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && delta > PULL_DISTANCE) {
				refreshing = true;
				headerText.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				header.setVisibility(GONE);
			}
			if (delta < -PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (loadEnable && footer.isEnabled() && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}
}
