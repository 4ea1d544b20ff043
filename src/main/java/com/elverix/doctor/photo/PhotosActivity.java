package com.elverix.doctor.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.utils.CtxUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "max" pictures of the device's image store; "确定" answers RESULT_OK with their
 * paths in "checked_urls".
 */
public class PhotosActivity extends BaseActivity {
	private List<String> paths = new ArrayList<String>();
	private ArrayList<String> checked = new ArrayList<String>();
	private int max;
	private BaseAdapter adapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);
		setActivityTitle("选择图片");
		registerBackBtn();
		max = getIntent().getIntExtra("max", 1);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_pic_add)
				.showImageOnFail(R.drawable.icon_pic_add).cacheInMemory(true)
				.considerExifParams(true).build();
		setActivityRightText("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("checked_urls", checked);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView gridView = (GridView) findViewById(R.id.gv_photos);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (checked.contains(path)) {
					checked.remove(path);
				} else if (checked.size() < max) {
					checked.add(path);
				} else {
					showToast("最多选择" + max + "张图片");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = CtxUtils.inflate(R.layout.item_photo);
			}
			String path = paths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path,
					(ImageView) v.findViewById(R.id.iv_photo), options);
			((CheckBox) v.findViewById(R.id.cb_photo)).setChecked(checked.contains(path));
			return v;
		}
	}
}
