/*
 * Lists a report's detected items, one row each with name, value, unit and normal range, on
 * alternating backgrounds. Recycled rows reuse their looked-up views through a ViewHolder kept as
 * the view tag.
 */
package com.elverix.doctor.archive.aio;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;

import java.util.List;

public class AioItemAdapter extends BaseAdapter {

	/**
	 * Kept as passed in; getCount calls size on it, so it must not be null.
	 */
	private List<Aio.AioDetectItem> items;

	public AioItemAdapter(List<Aio.AioDetectItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A new row is inflated and its views cached in a holder tag; a recycled row reuses them
		// and skips findViewById.
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aio_detect, parent, false);
			holder = new ViewHolder();
			holder.detectNameText = (TextView) view.findViewById(R.id.tv_detect_name);
			holder.detectValueText = (TextView) view.findViewById(R.id.tv_detect_value);
			holder.detectUnitText = (TextView) view.findViewById(R.id.tv_detect_unit);
			holder.detectNormalText = (TextView) view.findViewById(R.id.tv_detect_normal);
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Aio.AioDetectItem item = items.get(position);

		holder.detectNameText.setText(item.getDetectItem());
		holder.detectValueText.setText(item.getValue());
		holder.detectUnitText.setText(item.getUnit());
		holder.detectNormalText.setText(item.getNormalValue());

		// Odd positions are light blue and even ones white. Both branches set a color because a
		// recycled row may carry the other one.
		if (position % 2 == 1) {
			holder.contentLayout.setBackgroundColor(Color.rgb(234, 244, 254)); // 设置颜色间隔
		} else {
			holder.contentLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		}

		return view;
	}

	private static class ViewHolder {
		private TextView detectNameText, detectValueText, detectUnitText, detectNormalText;
		private LinearLayout contentLayout;
	}

}
