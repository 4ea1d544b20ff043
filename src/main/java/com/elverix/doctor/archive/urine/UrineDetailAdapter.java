/*
 * Lists uric acid readings for a detail screen. Each row shows the month and day, the time and the
 * value, and rows are striped by position. Rows are inflated with the activity field inherited
 * from DetailArchiveAdapter. Clicks and long clicks do nothing.
 */
package com.elverix.doctor.archive.urine;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 血尿酸详情
 */
public class UrineDetailAdapter extends DetailArchiveAdapter {

	/**
	 * The caller's list itself, read on every call, so the count and rows follow its current
	 * contents.
	 */
	private List<Urine> beans;

	public UrineDetailAdapter(List<Urine> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a fresh row is inflated. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_archive_urine_detail, null);
			holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.buaText = (TextView) convertView.findViewById(R.id.tv_bua);
			holder.lineView = convertView.findViewById(R.id.view_line);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Urine bean = beans.get(position);
		String dateStr = bean.getCheck_date();
		// check_date is parsed once into a Calendar for the date label. MONTH is zero-based, so a
		// reading in March gives 2 and is shown as 3月.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(CalendarUtils.getParseTime(dateStr));
		holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DATE) + "日");
		// The time is formatted again from the raw string with HH:mm, not taken from the Calendar.
		holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", dateStr));
		// The double is appended as Java prints it, so a value of 420 shows as 420.0.
		holder.buaText.setText("血尿酸：" + bean.getBua());

		// Even positions get the light grey background and the divider, odd ones white without it.
		// Both branches set both properties because a recycled row keeps whatever the last bind
		// left.
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout.setBackgroundColor(Color.WHITE);
			holder.lineView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView dateText;
		private TextView timeText;
		private TextView buaText;
		private View lineView;
		private LinearLayout itemLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
