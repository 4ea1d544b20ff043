/*
 * Abstract list adapter that also handles item clicks and long clicks, keeping an Activity for
 * subclasses once setActivity is called.
 */
package com.elverix.doctor.archive.adapter;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * 数据详情的Adapter
 */
public abstract class DetailArchiveAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	protected Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
