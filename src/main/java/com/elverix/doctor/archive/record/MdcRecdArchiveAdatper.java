/*
 * Binds the archive list rows and forwards taps to the activity. It holds the same records list
 * the activity fills, so rows change only when the activity appends and calls
 * notifyDataSetChanged. Each row shows the record name, the user's display name with a fixed
 * relation text, the photo count summed over the record's entries, and the operate date.
 */
package com.elverix.doctor.archive.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.db.recd.MdcRecdCache;
import com.elverix.doctor.db.recd.MrsctCache;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.utils.CalendarUtils;

import java.util.List;

public class MdcRecdArchiveAdatper extends BaseAdapter implements AdapterView.OnItemClickListener {
    private MdcRecdArchiveActivity activity;
    private List<MdcRecdCache> records;
    private UserCache user;
    private ListView listView;

    public MdcRecdArchiveAdatper(MdcRecdArchiveActivity activity, UserCache user, ListView listView, List<MdcRecdCache> records) {
        this.records = records;
        this.activity = activity;
        this.user = user;
        this.listView = listView;
        // The adapter registers itself as the list's click listener, so itemClick is reached only
        // through onItemClick.
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Rows are inflated once and reused through the ViewHolder tag, so every field must be set
        // again on each bind.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_mdc_recd_archive_two, null);
            holder = new ViewHolder();
            holder.familyNameText = (TextView) view.findViewById(R.id.tv_user_name);
            holder.familyRelationText = (TextView) view.findViewById(R.id.tv_user_relation);
            holder.mdcNameText = (TextView) view.findViewById(R.id.tv_mdc_name);
            holder.picNumText = (TextView) view.findViewById(R.id.tv_pic_num);
            holder.uploadTimeText = (TextView) view.findViewById(R.id.tv_upload_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MdcRecdCache record = records.get(position);
        holder.mdcNameText.setText(record.getMedicalname());
        String name = user.getShowName();
        holder.familyNameText.setText(name);
        holder.familyRelationText.setText("本人");
        int count = 0;
        // Example: entries with 3, 0 and 2 photo paths show 5.
        for (MrsctCache mrsct : record.getMrscts()) {
            count += mrsct.getPhotopaths().size();
        }
        holder.picNumText.setText(count + "");
        holder.uploadTimeText.setText(CalendarUtils.getFormatTime("yy年MM月dd日", record.getOperateDate()));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so they are shifted to indices into records before the
        // activity looks them up.
        position = position - listView.getHeaderViewsCount();
        activity.itemClick(position);
    }

    private static class ViewHolder {
        private TextView familyNameText;
        private TextView familyRelationText;
        private TextView mdcNameText;
        private TextView picNumText;
        private TextView uploadTimeText;
    }
}
