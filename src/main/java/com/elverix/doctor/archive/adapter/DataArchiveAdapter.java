package com.elverix.doctor.archive.adapter;

import android.widget.BaseAdapter;

/**
 * 数据档案的Adapter
 */
public abstract class DataArchiveAdapter extends BaseAdapter{

}
