/*
 * List adapter for glucose readings. It shows one row per reading in the list's own order, with
 * the date, the time, the condition name looked up in the code list, and the value. Rows alternate
 * between two backgrounds, and clicks do nothing.
 */
package com.elverix.doctor.archive.glucose;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.archive.bean.BloodGlucoseSimpleBean;
import com.elverix.doctor.db.dict.Dictionary;
import com.elverix.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * @description 血糖档案详情列表适配器
 * @title GlucoseDetailArchiveAdapter.java
 */
public class GlucoseDetailArchiveAdapter extends DetailArchiveAdapter {
    private List<BloodGlucoseSimpleBean> beans;
    private List<Dictionary> codes;

    /**
     * Keeps the lists it is given as references. Later changes to them show up in the list.
     */
    public GlucoseDetailArchiveAdapter(List<BloodGlucoseSimpleBean> glucoseBeans, List<Dictionary> sevenCodes) {
        super();
        beans = glucoseBeans;
        codes = sevenCodes;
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
        // The id is just the position; it is not stable across changes to the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated only when there is no recycled view. The holder stored in the tag
        // lets a recycled row skip the findViewById lookups.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_archive_glucose_detail_two, null);
            ViewHolder holder = new ViewHolder();
            holder.dateText = ((TextView) view.findViewById(R.id.tv_date));
            holder.timeText = ((TextView) view.findViewById(R.id.tv_time));
            holder.mealText = ((TextView) view.findViewById(R.id.tv_meals));
            holder.glucoseText = ((TextView) view.findViewById(R.id.tv_glucose));
            holder.lineView = view.findViewById(R.id.view_line);
            holder.itemLayout=(LinearLayout)view.findViewById(R.id.ll_item);
            view.setTag(holder);

        } else {
            view = convertView;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        BloodGlucoseSimpleBean bean = beans.get(position);


        // check_date is read twice: once parsed into a Calendar for the month and day, and once
        // formatted as "HH:mm" for the time.
        String dateStr = bean.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CalendarUtils.getParseTime(dateStr));
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String time = CalendarUtils.getFormatTime("HH:mm", dateStr);

        // Shown when the condition matches no code. Otherwise the first matching code's name is
        // used.
        String meals = "未设定";

        for (Dictionary code : codes) {
            if (bean.getCondition().equals(code.getCodeNo())) {
                meals = code.getCodeName();
                break;
            }
        }

        String glucose = "血糖：" + bean.getGlucose();

        // Calendar.MONTH counts from 0. month + 1 is added as numbers before the string is joined,
        // so January 5 shows as "1月5日".
        holder.dateText.setText(month + 1 + "月" + day + "日");
        holder.timeText.setText(time);
        holder.mealText.setText(meals);
        holder.glucoseText.setText(glucose);


        // Even rows get a light grey background with the divider visible, odd rows white with it
        // hidden. Both branches set both values, so a recycled row never keeps the other style.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(Color.WHITE);
            holder.lineView.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Caches the row's child views so getView skips repeated lookups.
     */
    private static class ViewHolder {
        TextView dateText;
        TextView timeText;
        TextView mealText;
        TextView glucoseText;
        private View lineView;
        private LinearLayout itemLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        return false;
    }
}
