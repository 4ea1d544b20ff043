/*
 * Shows a list of TabCategory entries in a dialog, each row displaying the entry's name. The
 * adapter keeps the very list passed at construction, so later changes to it appear only after
 * notifyDataSetChanged on the adapter from getAdapter. Item taps are not handled here; callers
 * attach them through getListView.
 */
package com.elverix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.circle.TabCategory;

import java.util.ArrayList;

public class TopicSectionDlg extends Dialog {

	private ListView mListView;
	private SectionAdapter mSectionAdapter;
	private Context mContext;

	public TopicSectionDlg(Context context, ArrayList<TabCategory> secs) {
		super(context, R.style.custom_dialog);
		mContext = context;
		init(context, secs);
	}

	private void init(Context context, ArrayList<TabCategory> secs) {
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.layout_section_dlg, null);
		mListView = (ListView) mainView.findViewById(R.id.share_list);
		mSectionAdapter = new SectionAdapter(secs);
		mListView.setAdapter(mSectionAdapter);

		setContentView(mainView);
		setCanceledOnTouchOutside(false);
	}

	public ListView getListView() {
		return mListView;
	}

	public SectionAdapter getAdapter() {
		return mSectionAdapter;
	}

	public class SectionAdapter extends BaseAdapter {

		private ArrayList<TabCategory> secs;

		public SectionAdapter(ArrayList<TabCategory> secs) {
			this.secs = secs;
		}

		@Override
		public int getCount() {
			// A null list passed to the constructor fails here, when the ListView first asks for
			// the count.
			return secs.size();
		}

		@Override
		public TabCategory getItem(int position) {
			return secs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated against parent without being attached, so the parent's layout
			// params apply. Recycled rows skip inflation and only have their text replaced.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_section_item, parent, false);
			}

			final TextView tv = (TextView) convertView
					.findViewById(R.id.share_txt);
			final TabCategory tab = getItem(position);
			tv.setText(tab.getName());
			return convertView;
		}
	}
}
