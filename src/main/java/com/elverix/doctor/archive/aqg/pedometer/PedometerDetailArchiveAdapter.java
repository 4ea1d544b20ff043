/*
 * Adapts the pedometer records that have a non-null _id into list rows showing month and day and
 * the step count, in the order of the list it was given. Those records are copied into the
 * adapter's own list at construction. Later changes to the caller's list do not reach it, and the
 * chart may hold more points than this list has rows. Rows are recycled through a ViewHolder
 * stored in the view tag.
 */
package com.elverix.doctor.archive.aqg.pedometer;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PedometerDetailArchiveAdapter extends DetailArchiveAdapter {
	private List<AqgPedometerDataDto> beans = new ArrayList<AqgPedometerDataDto>();
	
	/**
	 * The list must not be null; an empty list gives zero rows.
	 */
	public PedometerDetailArchiveAdapter(List<AqgPedometerDataDto> beans){
		// only entries with an id are real records
		for(AqgPedometerDataDto dto : beans) {
			if(dto.get_id() != null) {
				this.beans.add(dto);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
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
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_archive_pedometer_detail, null);
			holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.stepText = (TextView) convertView.findViewById(R.id.tv_step);
			holder.lineView = convertView.findViewById(R.id.view_line);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AqgPedometerDataDto dataDto = beans.get(position);
		String dateStr = dataDto.getTime_begin();
		Calendar time = Calendar.getInstance();
		// Parses time_begin with CalendarUtils. Calendar months start at 0, hence the + 1.
		time.setTime(CalendarUtils.getParseTime(dateStr));
		holder.dateText.setText((time.get(Calendar.MONTH) + 1) + "月" + time.get(Calendar.DAY_OF_MONTH) + "日");
		// A missing value shows as 0 steps.
		holder.stepText.setText("步数：" + (dataDto.getValue() == null ? "0" : dataDto.getValue()));

		// Each row sets both background and divider, so a recycled view drops the striping of its
		// former position.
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
		TextView dateText;
		TextView stepText;
		private View lineView;
		private LinearLayout itemLayout;
	}
}
