/*
 * Lists breathing-disorder sections with a header row on top. Position 0 is the header showing the
 * section count, and every later position n shows section n-1 with its start time and duration.
 * Two view types keep the header and record layouts apart when views are recycled. Each layout
 * caches its TextView in a holder stored in the view tag.
 */
package com.elverix.doctor.archive.ssk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverix.doctor.R;

import java.util.List;

public class SskRecordAdapter extends BaseAdapter {

    /**
     * May be null; the adapter then reports no rows at all, not even the header.
     */
    private List<SskRecordBean.OsahsBean.sDBSectionsBean> list;
    private Context context;
    private final int TYPE_HEAD = 0;//Item view的第一种类型
    private final int TYPE_RECORD = 1;//Item view的第二种类型

    public SskRecordAdapter(List<SskRecordBean.OsahsBean.sDBSectionsBean> list, Context context) {

        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Adds one for the header: three sections give four rows, and an empty list still shows
        // the header with a count of 0.
        return list == null ? 0 : list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the header, so row n holds record n-1.
        return list == null || position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, the list view only hands back a recycled view of the same type, so the
        // holder cast below matches the layout.
        return 2;
    }

    //这个方法是得到view的类型
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0)//第一行
        {
            type = TYPE_HEAD;//第一种Item view
        } else {
            type = TYPE_RECORD;//第二种Item view
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        HeadViewHolder headHolder = null;
        RecordViewHolder recordHolder = null;
        int type = getItemViewType(position);
        if(position == 0){
            type = TYPE_HEAD;
        }else {
            type = TYPE_RECORD;
        }
        //初始化convertview
        if(convertView == null){
            switch (type){
                case TYPE_HEAD:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ssk_record_breath_head,parent,false);
                    headHolder = new HeadViewHolder();
                    headHolder.txHead = (TextView) view.findViewById(R.id.tx_item_ssk_record_breath_head);
                    view.setTag(headHolder);
                    break;
                case TYPE_RECORD:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ssk_record_breath,parent,false);
                    recordHolder = new RecordViewHolder();
                    recordHolder.txRecord = (TextView) view.findViewById(R.id.tx_item_ssk_record_breath);
                    view.setTag(recordHolder);
                    break;
            }
        }else {
            switch (type){
                case TYPE_HEAD:
                    view = convertView;
                    headHolder = (HeadViewHolder) view.getTag();
                    break;
                case TYPE_RECORD:
                    view = convertView;
                    recordHolder = (RecordViewHolder) view.getTag();
                    break;
            }
        }
        //对view中的数据进行处理
        switch (type) {
            case TYPE_HEAD:
                // Counts sections, not rows: three sections print 共3项.
                headHolder.txHead.setText("呼吸障碍明细　共" + list.size() + "项：");
                break;
            case TYPE_RECORD:
                // Numbering uses the row position, so position 1 shows section 0 as item 1. The
                // double duration prints with a decimal, as in 时长：12.0秒.
                recordHolder.txRecord.setText(position + ".发生时间：" + list.get(position - 1).getStartTime() + " 时长：" + list.get(position - 1).getTimemiulls() + "秒");
                break;
        }
        return view;
    }

    private static class HeadViewHolder {
        private TextView txHead;
    }
    private static class RecordViewHolder {
        private TextView txRecord;
    }
}
