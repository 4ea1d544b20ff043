/*
 * Queries the counties of one city from the copied city database, shows them, and on a tap sends
 * the joined address to the screen named by retCls. province and city are not passed in; they are
 * read from the same rows as the counties.
 */
package com.elverix.doctor.main.more.addr;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.utils.CtxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of the address picker: the counties of city "cid" in province "pid". The choice goes
 * back to the "retCls" screen as "addr" = "province|city|county".
 */
public class SelectorThreeActivity extends BaseActivity {

	private ListView listView;
	private BaseAdapter adapter;
	private List<String> counties = new ArrayList<String>();
	private String province;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		setActivityTitle("区县");
		registerBackBtn();
		listView = (ListView) findViewById(R.id.list);
		adapter = new SelectorAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent retIntent = new Intent(SelectorThreeActivity.this,
						(Class<?>) getIntent().getSerializableExtra("retCls"));
				// Same flags as the department picker: the existing target screen gets the intent
				// through onNewIntent, and the picker steps above it finish.
				retIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Example: rows with ssmc "P" and djsmc "C" and a tapped xjmc "X" give "P|C|X".
				retIntent.putExtra("addr", province + "|" + city + "|" + counties.get(position));
				startActivity(retIntent);
			}
		});
		// A missing pid becomes -1, and a missing cid becomes the string "null" in the query
		// arguments.
		final int pid = getIntent().getIntExtra("pid", -1);
		final Integer cid = (Integer) getIntent().getSerializableExtra("cid");
		new DBManager(this, new DBManager.OnCreateDBListener() {
			@Override
			public void onFilished() {
				SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);
				// xjdm>0 leaves out rows whose county code is 0 or less; all three values are
				// bound as strings.
				Cursor cursor = database.rawQuery("select * from city where ssdm=? and djsdm=? and xjdm>?",
						new String[] { pid + "", cid + "", "0" });
				while (cursor.moveToNext()) {
					// Every returned row has the same ssdm and djsdm, so province and city are
					// overwritten with each row's names and the last row's names stand. With no
					// rows they stay null and the list is empty.
					province = cursor.getString(cursor.getColumnIndex("ssmc"));
					city = cursor.getString(cursor.getColumnIndex("djsmc"));
					counties.add(cursor.getString(cursor.getColumnIndex("xjmc")));
				}
				cursor.close();
				database.close();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String error) {
				Toast.makeText(SelectorThreeActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		}).openDatabase();
	}

	private class SelectorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return counties.size();
		}

		@Override
		public Object getItem(int position) {
			return counties.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = CtxUtils.inflate(R.layout.item_cities_choice);
			}
			((TextView) v.findViewById(R.id.tv_name)).setText(counties.get(position));
			return v;
		}
	}
}
