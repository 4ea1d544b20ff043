/*
 * Builds the detail list rows for blood-pressure readings, one row per reading showing its date,
 * time, diastolic and systolic values and pulse rate. Rows reuse inflated views through a
 * ViewHolder kept in the view's tag. The activity used for inflating comes from
 * DetailArchiveAdapter. Item clicks do nothing, and long clicks return false.
 */
package com.elverix.doctor.archive.pressure;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.bean.BloodPressureSimpleBean;
import com.elverix.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 血压详情adapter
 * 
 */
public class PressureDetailAdapter extends DetailArchiveAdapter {

	private List<BloodPressureSimpleBean> beans;

	public PressureDetailAdapter(List<BloodPressureSimpleBean> beans) {
		// Keeps the list it is given, so rows follow the order the factory sorted it into.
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
		// Item ids are positions, not reading ids.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		// Inflates the layout and looks up its child views only for a new row. A recycled row
		// reads them back from the tag.
		if (convertView == null) {
			view = View.inflate(activity,
					R.layout.item_archive_pressure_detail_two, null);
			holder = new ViewHolder();

			holder.dateText = (TextView) view.findViewById(R.id.tv_date);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.lowText = (TextView) view.findViewById(R.id.tv_low);
			holder.highText = (TextView) view.findViewById(R.id.tv_high);
			holder.rateText = (TextView) view.findViewById(R.id.tv_rate);
			holder.lineView = view.findViewById(R.id.view_line);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		BloodPressureSimpleBean bean = beans.get(pos);
		String dateStr = bean.getCheck_date();
		Calendar calendar = Calendar.getInstance();
		// check_date is parsed once for the date label and formatted again as HH:mm for the time
		// label. Calendar.MONTH is zero-based, so a value of 2 displays as "3月".
		calendar.setTime(CalendarUtils.getParseTime(dateStr));

		holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日");
		holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", dateStr));
		holder.lowText.setText("舒张压：" + bean.getDbp());
		holder.highText.setText("收缩压：" + bean.getSbp());
		holder.rateText.setText("脉率：" + bean.getHeart_rate());

		// Even rows get #fafafa with the separator line shown, and odd rows get white with it
		// hidden. Setting both in each branch resets recycled rows.
		if (pos % 2 == 0) {
			holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout.setBackgroundColor(Color.WHITE);
			holder.lineView.setVisibility(View.GONE);
		}

		return view;
	}

	private static class ViewHolder {
		private TextView dateText;
		private TextView timeText;
		private TextView lowText;
		private TextView highText;
		private TextView rateText;
		private View lineView;
		private LinearLayout itemLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves a long press unconsumed.
		return false;
	}

}
