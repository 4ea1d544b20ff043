/*
 * Backs the list of readings below the archive chart and opens the paged detail screen on tap.
 * getView recycles rows through a ViewHolder kept in each row's tag. It shows each reading's
 * month, day and time, split from its check date, and stripes the rows by position. onItemClick
 * maps the tap to a list index and passes that index and a copy of the whole list to
 * BloodFatArchiveDetailActivity, which reads them back under the same keys. Inflating rows and
 * starting the activity both use the activity field inherited from DetailArchiveAdapter.
 */
package com.elverix.doctor.archive.bloodfat;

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
import com.elverix.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 血脂四项档案详情
 */
public class BloodFatDetailAdapter extends DetailArchiveAdapter {
    /**
     * Shares the list given by the factory, which has already been sorted there.
     */
    private List<BloodFat> beans;

    public BloodFatDetailAdapter(List<BloodFat> beans) {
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
        // Only a new row is inflated and given a holder; a recycled convertView already carries
        // one in its tag, and the next step relies on that.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_archive_bloodfat_detail, null);
            ViewHolder holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tchoText = (TextView) convertView.findViewById(R.id.tv_tcho);
            holder.tgText = (TextView) convertView.findViewById(R.id.tv_tg);
            holder.ldlText = (TextView) convertView.findViewById(R.id.tv_ldl);
            holder.hdlText = (TextView) convertView.findViewById(R.id.tv_hdl);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        BloodFat bean = beans.get(position);
        String dateStr = bean.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CalendarUtils.getParseTime(dateStr));
        // Calendar.MONTH is zero-based, hence the +1: a March reading has MONTH 2, so it shows as
        // "3月" followed by the day.
        holder.dateText.setText(new StringBuilder().append((calendar.get(Calendar.MONTH) + 1)).append("月").append(calendar.get(Calendar.DATE)).append("日").toString());
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", dateStr));
        holder.tchoText.setText(bean.getTcho() + "");
        holder.tgText.setText(bean.getTg() + "");
        holder.ldlText.setText(bean.getLdl() + "");
        holder.hdlText.setText(bean.getHdl() + "");
        // Even positions get the grey background with the divider shown, and odd positions get
        // white with the divider hidden. Both branches set both properties, so a recycled row
        // never keeps the other style.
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
        private TextView tchoText;
        private TextView tgText;
        private TextView ldlText;
        private TextView hdlText;
        private View lineView;
        private LinearLayout itemLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> prentView, View view, int position, long id) {
        if (prentView instanceof ListView) {
            // ListView positions count header rows. With one header, the first reading arrives as
            // 1 and becomes 0, and a tap on the header becomes -1 and is ignored below.
            position = position - ((ListView) prentView).getHeaderViewsCount();
        }
        if (position >= 0) {
            // Disables the list before starting the detail screen, so further taps are not
            // delivered to it.
            prentView.setEnabled(false);
            Intent intent = new Intent(activity, BloodFatArchiveDetailActivity.class);
            intent.putExtra("detail_index", position);
            // putParcelableArrayListExtra takes an ArrayList, so the list is copied into one in
            // the same order, and the index still points at the tapped reading.
            intent.putParcelableArrayListExtra("detail_data", new ArrayList<BloodFat>(beans));//详情序列化
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
