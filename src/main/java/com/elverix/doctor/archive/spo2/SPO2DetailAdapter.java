/*
 * Adapts a list of blood-oxygen readings to list rows showing date, time, saturation and pulse
 * rate, with alternating row shading. Rows recycle inflated views through a ViewHolder stored in
 * the view tag. Item clicks do nothing, and long clicks are not consumed.
 */
package com.elverix.doctor.archive.spo2;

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
 * @ClassName: SPO2DetailAdapter
 * @Description: 血氧详情
 */
public class SPO2DetailAdapter extends DetailArchiveAdapter {

    private List<SPO2> beans;

    /**
     * Keeps the list by reference, so count and items follow later changes to it.
     */
    public SPO2DetailAdapter(List<SPO2> beans) {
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
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates and looks up child views only for a new row; a recycled row reuses the holder
        // from its tag. The activity used for inflation is inherited from DetailArchiveAdapter.
        if (convertView == null) {
            convertView = View.inflate(activity,
                    R.layout.item_archive_spo2_detail, null);
            holder = new ViewHolder();

            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.spo2Text = (TextView) convertView.findViewById(R.id.tv_spo2);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SPO2 bean = beans.get(position);

        String dateStr = bean.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        // Parses check_date for the day label; the time label below formats the same string again.
        calendar.setTime(CalendarUtils.getParseTime(dateStr));

        // Calendar.MONTH is zero-based, so adding 1 gives the calendar month: a stored month value
        // of 2 prints as 3月.
        holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DATE) + "日");
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", dateStr));

        holder.spo2Text.setText("血氧：" + bean.getSpo2());
        holder.rateText.setText("脉率：" + bean.getHeart_rate());

        // Even positions, starting with 0, get the light grey background and a visible divider;
        // odd ones get white and no divider. Both branches set both properties because a recycled
        // view keeps the previous row's settings.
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
        private TextView spo2Text;
        private TextView rateText;
        private View lineView;
        private LinearLayout itemLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false leaves the long-click event unconsumed.
        return false;
    }

}
