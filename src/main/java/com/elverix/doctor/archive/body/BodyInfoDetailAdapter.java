/*
 * Adapter for the detail list of body-measurement records, showing date, time, fat rate and body
 * mass in rows with alternating backgrounds. A click converts every record into a BodyInfo, using
 * the birthday and sex of the user passed to the hosting activity, and opens the detail activity
 * at the clicked index. The list stays disabled during that launch to block repeated taps.
 */
package com.elverix.doctor.archive.body;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.bean.BodyInfoSimpleBean;
import com.elverix.doctor.archive.body.detail.BodyArchiveDetailTwoActivity;
import com.elverix.doctor.archive.body.detail.BodyInfo;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BodyInfoDetailAdapter extends DetailArchiveAdapter {

	private List<BodyInfoSimpleBean> beans;

	/**
	 * Keeps the list reference, so getView positions and the detail_index extra both refer to this
	 * list's order.
	 */
	public BodyInfoDetailAdapter(List<BodyInfoSimpleBean> beans) {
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

	private static class ViewHolder {
		TextView dateText;
		TextView timeText;
		TextView fatRateText;
		TextView bodyMassText;
		private View lineView;
		private LinearLayout itemLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Looks up views only when a row is first inflated, then reuses them from the tag when the
		// row is recycled.
		if (null == convertView) {
			convertView = View.inflate(activity, R.layout.item_archive_detail_three,
					null);
			holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.fatRateText = (TextView) convertView
					.findViewById(R.id.tv_fat_rate);
			holder.bodyMassText = (TextView) convertView
					.findViewById(R.id.tv_body_mass);
			holder.lineView = convertView.findViewById(R.id.view_line);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BodyInfoSimpleBean bean = beans.get(position);
		String dateStr = bean.getCheck_date();
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, hence the +1, so a March check date shows as 3月 followed by
		// the day of month.
		calendar.setTime(CalendarUtils.getParseTime(dateStr));
		holder.dateText.setText(new StringBuilder(
				String.valueOf(calendar.get(Calendar.MONTH) + 1)).append("月")
				.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日")
				.toString());
		holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", dateStr));
		holder.fatRateText.setText("体脂肪率：" + bean.getBody_fat_rate() + "%");
		holder.bodyMassText.setText("身体质量：" + bean.getBody_mass());
		// Even rows get a light grey background and a visible divider, while odd rows are white
		// with the divider removed.
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout.setBackgroundColor(Color.WHITE);
			holder.lineView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView counts header rows in the position, so they are subtracted to index into beans,
		// and a click on a header (negative result) does nothing.
		if (parent instanceof ListView) {
			position -= ((ListView) parent).getHeaderViewsCount();
		}
		if (position >= 0) {
			// Disables the list before the launch to block double taps; in this code it is
			// re-enabled only on the NumberFormatException path.
			parent.setEnabled(false);
			ArrayList<BodyInfo> infos = new ArrayList<BodyInfo>();
			UserCache user = (UserCache) activity.getIntent()
					.getParcelableExtra("user");
			String birthday = user.getBrithday();
			try {
				user.getHeight();
				int sex = user.getSex();
				// Every record is converted, not just the clicked one, so the detail screen gets
				// the whole list and detail_index picks the entry it starts from.
				for (BodyInfoSimpleBean bean : beans) {
					BodyInfo info = BodyInfo.createBodyInfo(bean, birthday,
							sex);
					infos.add(info);
				}
				Intent intent = new Intent(activity,
						BodyArchiveDetailTwoActivity.class);
				intent.putExtra("detail_index", position);
				intent.putParcelableArrayListExtra("detail_data", infos);
				activity.startActivity(intent);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				parent.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves long clicks unhandled.
		return false;
	}
}
