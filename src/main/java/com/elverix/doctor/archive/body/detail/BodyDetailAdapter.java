/*
 * Adapts a list of body measurement rows to a ListView. Every row but the last shows a named value
 * with an icon, colored and captioned as normal or warning, and the last row shows only a date
 * string. A row's position picks both its view type and its icon, so the list is expected to hold
 * the nine measurement rows in a fixed order followed by one date row, as BodyInfo.getSingleDatas
 * builds it.
 */
package com.elverix.doctor.archive.body.detail;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.utils.CtxUtils;

import java.util.List;

public class BodyDetailAdapter extends BaseAdapter {
    private List<BodySingleData> datas;
    private static final int TYPE_DATA = 0;
    private static final int TYPE_DATE = 1;
    /**
     * Indexed by row position, so the icon order must match the order of the measurement rows;
     * warnImgIds holds the warning counterpart at each same index.
     */
    private int[] imgIds = new int[]{
            R.drawable.icon_body_weight,
            R.drawable.icon_body_bmi,
            R.drawable.icon_body_fat,
            R.drawable.icon_body_cal,
            R.drawable.icon_body_visceral_fat,
            R.drawable.icon_body_water,
            R.drawable.icon_body_muscle,
            R.drawable.icon_body_judge,
            R.drawable.icon_body_bone,
    };
    private int[] warnImgIds = new int[]{
            R.drawable.icon_body_weight_warn,
            R.drawable.icon_body_bmi_warn,
            R.drawable.icon_body_fat_warn,
            R.drawable.icon_body_cal_warn,
            R.drawable.icon_body_visceral_fat_warn,
            R.drawable.icon_body_water_warn,
            R.drawable.icon_body_muscle_warn,
            R.drawable.icon_body_judge_warn,
            R.drawable.icon_body_bone_warn,
    };
    private int normalColor;
    private int warnColor;

    public BodyDetailAdapter(List<BodySingleData> datas) {
        this.datas = datas;
        normalColor = Color.rgb(47, 165, 244);
        warnColor = Color.rgb(255, 156, 66);
    }

    public void setDatas(List<BodySingleData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the date row: with ten rows, positions 0 to 8 are data rows
        // and position 9 is the date row.
        return position < datas.size() - 1 ? TYPE_DATA : TYPE_DATE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Out of range, the position itself is returned boxed instead of a row.
        return position < datas.size() ? datas.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View itemView;
        if (type == TYPE_DATE) {
            BodySingleData data = datas.get(position);
            // The date row is inflated fresh on every call, and convertView is not reused for it.
            itemView = CtxUtils.inflate(R.layout.item_body_detection_detail_time);
            TextView dateText = (TextView) itemView.findViewById(R.id.tv_detail_time);
            dateText.setText(data.getData());
        } else {
            ViewHolder holder;
            // ListView only hands back a recycled view of the same view type, so a non-null
            // convertView here carries the ViewHolder set in this branch.
            if (convertView == null) {
                itemView = CtxUtils.inflate(R.layout.item_body_detection_detail);
                holder = new ViewHolder();
                holder.nameText = (TextView) itemView.findViewById(R.id.tv_name);
                holder.dataText = (TextView) itemView.findViewById(R.id.tv_data);
                holder.imgView = (ImageView) itemView.findViewById(R.id.iv_icon);
                holder.hintText = (TextView) itemView.findViewById(R.id.tv_hint);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            BodySingleData data = datas.get(position);
            holder.nameText.setText(data.getName());
            holder.dataText.setText(data.getData());
            holder.hintText.setText(data.getHint());
            if ("".equals(data.getHint())) {
                // INVISIBLE rather than GONE keeps the hint's space, so rows with and without a
                // hint stay aligned.
                holder.hintText.setVisibility(View.INVISIBLE);
            } else {
                holder.hintText.setVisibility(View.VISIBLE);
            }
            // Icon, name, value and hint background all switch together between the normal and
            // warning sets; the position must stay below 9, the length of both icon arrays.
            if (data.isNormal()) {
                holder.imgView.setImageResource(imgIds[position]);
                holder.nameText.setTextColor(normalColor);
                holder.dataText.setTextColor(normalColor);
                holder.hintText.setBackgroundColor(normalColor);
            } else {
                holder.imgView.setImageResource(warnImgIds[position]);
                holder.nameText.setTextColor(warnColor);
                holder.dataText.setTextColor(warnColor);
                holder.hintText.setBackgroundColor(warnColor);
            }
        }
        return itemView;
    }

    private static class ViewHolder {
        TextView nameText;
        TextView dataText;
        ImageView imgView;
        TextView hintText;
    }
}
