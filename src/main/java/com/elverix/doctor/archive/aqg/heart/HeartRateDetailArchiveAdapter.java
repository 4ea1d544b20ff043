/*
 * Feeds a list view with one row per heart-rate reading: month and day, hour and minute, the rate
 * in bpm, and a level label whose text and colour come from the same value bands. Rows reuse
 * recycled views through a ViewHolder kept in the view tag. The list passed in is held as is, not
 * copied, so its order is the order shown. Clicks do nothing, and long clicks are reported as not
 * consumed.
 */
package com.elverix.doctor.archive.aqg.heart;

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

public class HeartRateDetailArchiveAdapter extends DetailArchiveAdapter{
	private List<AqgHeartrateDataDto> beans;
	
	public HeartRateDetailArchiveAdapter(List<AqgHeartrateDataDto> beans){
		this.beans = beans;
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
			convertView = View.inflate(activity, R.layout.item_archive_heartrate_detail, null);
			holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.heartRateText = (TextView) convertView.findViewById(R.id.tv_step);
			holder.lineView = convertView.findViewById(R.id.view_line);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.levelText = (TextView) convertView.findViewById(R.id.tv_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AqgHeartrateDataDto bean = beans.get(position);
		String dateStr = bean.getTime_begin();
		Calendar time = Calendar.getInstance();
		// time_begin is parsed with CalendarUtils. Calendar.MONTH is zero-based, hence the + 1.
		time.setTime(CalendarUtils.getParseTime(dateStr));
		holder.dateText.setText((time.get(Calendar.MONTH) + 1) + "月" + time.get(Calendar.DAY_OF_MONTH)
				+ "日");
		holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", dateStr));
		holder.heartRateText.setText("心率：" + (bean.getHeartrate() == null ? "0" : bean.getHeartrate()) + " bpm");

		// A null rate is treated as 0, which falls outside every band and gets the last label and
		// the fallback colour.
		if (bean.getHeartrate() != null) {
			holder.levelText.setTextColor(judgeValueColor(bean.getHeartrate()));
			holder.levelText.setText(judgeValue(bean.getHeartrate()));
		} else {
			holder.levelText.setTextColor(judgeValueColor(0));
			holder.levelText.setText(judgeValue(0));
		}

		// Both branches set background and divider, because a recycled row would otherwise keep
		// the striping of its previous position. Even rows get the tinted background and a visible
		// line.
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
		TextView timeText;
		TextView heartRateText;
		private View lineView;
		private TextView levelText;
		private LinearLayout itemLayout;
	}
	
	/**
	 * Maps a rate to one of six labels using the inclusive bands 30-40, 41-59, 60-85, 86-100,
	 * 101-119 and everything else. For example, 72 lands in the third band, while 120 or 25 land
	 * in the last. These bands must stay in step with judgeValueColor.
	 */
	private String judgeValue(int value) {
		if (value >= 30 && value <= 40) {
			return "过低";
		} else if (value >= 41 && value <= 59) {
			return "较低";
		} else if (value >= 60 && value <= 85) {
			return "正常";
		} else if (value >= 86 && value <= 100) {
			return "较快";
		} else if(value >= 101 && value <= 119) {
			return "非常快";
		} else {
			return "异常";
		}
	}
	
	/**
	 * Uses the same bands as judgeValue and returns a parsed colour for each. Changing a boundary
	 * here but not there would pair a label with the wrong colour.
	 */
	private int judgeValueColor(int value) {
		if (value >= 30 && value <= 40) {
			return Color.parseColor("#32afcf");
		} else if (value >= 41 && value <= 59) {
			return Color.parseColor("#29bc16");
		} else if (value >= 60 && value <= 85) {
			return Color.parseColor("#a1d832");
		} else if (value >= 86 && value <= 100) {
			return Color.parseColor("#eeb52a");
		} else if(value >= 101 && value <= 119) {
			return Color.parseColor("#d83f39");
		} else {
			return Color.parseColor("#5c6576");
		}
	}
}
