/*
 * Backs the legend grid of a chart. Each row takes its title from titles, a color and an icon
 * cycled by position, and its checked state from showDatas. The adapter keeps the caller's array
 * and reads it on every getView, so changes the caller makes to it appear on the next refresh.
 */
package com.elverix.doctor.archive;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.TitleViewHolder;

/**
 * The checkable legend of a trend chart: item i is checked while showDatas[i] is 1. The caller
 * keeps showDatas and calls notifyDataSetChanged after changing it.
 */
public class TitleAdapter extends BaseAdapter {

	/**
	 * Seven fixed colors, indexed by position % colors.length, so position 7 wraps back to the
	 * first color.
	 */
	private int[] colors = { Color.parseColor("#0396fa"), Color.parseColor("#b3d465"),
			Color.parseColor("#7ecefd"), Color.parseColor("#ff8872"),
			Color.rgb(126, 138, 162), Color.rgb(245, 154, 71),
			Color.rgb(178, 145, 214) };
	private int[] showDatas;
	private String[] titles;
	private Drawable[] drawables;
	private float density;

	public TitleAdapter(int[] showDatas, String[] titles, Drawable[] drawables, float density) {
		this.showDatas = showDatas;
		this.titles = titles;
		this.drawables = drawables;
		this.density = density;
	}

	@Override
	public int getCount() {
		// The row count comes from titles alone, so showDatas must have at least as many entries
		// or getView throws on the missing positions.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_chart_grid_title, null);
			holder = new TitleViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		// Recycled rows keep their old state, so every value is set again here. The icon size is
		// 20 scaled by density, so 40 pixels at density 2.0, and icons cycle the same way colors
		// do.
		holder.setData(colors[position % colors.length], titles[position],
				drawables[position % drawables.length], (int) (20 * density), showDatas[position] == 1);
		return convertView;
	}
}
