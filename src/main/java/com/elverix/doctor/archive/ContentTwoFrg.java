/*
 * Shows one trend chart page, with an optional row of series titles that switch each series on or
 * off. Page 0 shows the title row and starts with every series shown; page p shows only series p -
 * 1 and has no row. One flag per series lives in showDatas. A tap on a title flips its flag,
 * redraws the row and rebuilds the chart view from the current flags.
 */
package com.elverix.doctor.archive;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.TitleViewNewHolder;
import com.elverix.doctor.archive.adapter.TitleViewNewHolder.OnTitleItemClickListener;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.widget.HotFixRecyclerView;

import org.achartengine.GraphicalView;

public class ContentTwoFrg extends BaseFrg implements OnTitleItemClickListener {

	private FrameLayout contentLayout;
	private TextView titleText;

	private HotFixRecyclerView frv;

	private TrendChart trendChart;
	private LinearLayout itemLayout;

	private boolean isShowMenu;
	private String title;

	private TitleAdapter adapter;
	/**
	 * Series colors by position, reused in order when there are more series than colors.
	 */
	private int[] colors = {
			Color.parseColor("#0396fa"),
			Color.parseColor("#b3d465"),
			Color.parseColor("#7ecefd"),
			Color.parseColor("#ff8872"),
			Color.rgb(126, 138, 162),
			Color.rgb(245, 154, 71),
			Color.rgb(178, 145, 214) };
	private Drawable[] drawables;
	/**
	 * One flag per series, 1 shown and 0 hidden; its length is the number of dataset titles.
	 */
	private int[] showDatas;
	private int drawableSize;

	/**
	 * The system re-creates a page through this constructor without its chart, which cannot be kept
	 * in the arguments; the archive screen replaces the re-created trend tab with its own.
	 */
	public ContentTwoFrg() {
	}

	public ContentTwoFrg(TrendChart trendChart, String title, Drawable[] drawables,
			float density, int position) {
		this.trendChart = trendChart;
		this.title = title;
		this.drawables = drawables;
		// Icons are 20 dp wide in pixels; at density 2.0 this gives 40.
		this.drawableSize = (int) (20.0f * density);

		isShowMenu = position == 0 ? true : false;

		int count = trendChart.getChartBean().getDataSetTitles().length;
		showDatas = new int[count];

		// With three series and position 2 the flags become {0, 1, 0}; with position 0 they become
		// {1, 1, 1}.
		for (int i = 0; i < count; i++) {
			if (position != 0) {
				if (i == position - 1) {
					showDatas[i] = 1;
				} else {
					showDatas[i] = 0;
				}
			} else {
				showDatas[i] = 1;
			}
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_content;
	}

	@Override
	public void initView(View view) {
		contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_menu);
		frv = (HotFixRecyclerView) view.findViewById(R.id.frv);
	}

	@Override
	public void fillData() {
		// The adapter exists only on the menu page, and title taps come only from its rows, so the
		// toggle below never runs without one.
		if (isShowMenu) {
			itemLayout.setVisibility(View.VISIBLE);
			LinearLayoutManager layoutManager = new LinearLayoutManager(
					getActivity());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			frv.setLayoutManager(layoutManager);

			adapter = new TitleAdapter();
			frv.setAdapter(adapter);
		} else {
			itemLayout.setVisibility(View.GONE);
		}

		titleText.setText(title);
		// A page re-created through the empty constructor has no chart, so its content stays
		// empty.
		if (trendChart != null) {
			showTrendView();
		}

	}

	private void showTrendView() {
		// The chart reads the flags only while the view is built; they are cleared afterwards, so
		// pages sharing one chart do not see each other's choices.
		trendChart.setShowDatas(showDatas);
		GraphicalView chartView = trendChart.showChart(getActivity()
				.getApplicationContext());
		chartView.invalidate();
		// Each redraw builds a new chart view, so the old one is removed before it is added.
		contentLayout.removeAllViews();
		contentLayout.addView(chartView);
		trendChart.setShowDatas(null);
	}

	private class TitleAdapter extends RecyclerView.Adapter<TitleViewNewHolder> {

		@Override
		public int getItemCount() {
			return showDatas.length;
		}

		@Override
		public void onBindViewHolder(TitleViewNewHolder holder, int position) {
			int color = colors[position % colors.length];
			Drawable drawable = drawables[position % drawables.length];

			String[] titles = trendChart.getChartBean().getDataSetTitles();
			String titleStr = titles[position];
			// Without flags every title is drawn as checked.
			boolean isChecked = true;

			if (showDatas != null) {
				isChecked = showDatas[position] == 0 ? false : true;
			}

			holder.setData(color, titleStr, drawable, drawableSize, isChecked);
		}

		@Override
		public TitleViewNewHolder onCreateViewHolder(ViewGroup parent,
				int position) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_chart_grid_title_smws, parent, false);
			TitleViewNewHolder holder = new TitleViewNewHolder(view);
			holder.setOnTitleItemClickListener(ContentTwoFrg.this);
			return holder;
		}
	}

	@Override
	public void onTitleItemClickListener(int position) {
		if (showDatas != null) {
			// Flips only the tapped series; all flags may end at 0, which leaves an empty chart.
			showDatas[position] = showDatas[position] == 0 ? 1 : 0;

			adapter.notifyDataSetChanged();
			showTrendView();
		}
	}

}
