/*
 * Lists the entries of the city table under the parent id passed in the "id" extra and forwards
 * the chosen entry to SelectorThreeActivity. The rows are read in the callback DBManager invokes
 * once openDatabase is called; they fill two parallel lists and the adapter is then refreshed. A
 * tap builds the next Intent from the parent id, the tapped row's id and the unchanged "retCls"
 * extra.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectorTwoActivity extends BaseActivity {
	
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Parallel to ids: index i of both lists comes from the same cursor row, so the adapter shows
	 * cities while the click handler reads ids by the same position.
	 */
	private List<String> cities;
	private List<Integer> ids;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		setActivityTitle("市");
		registerBackBtn();
		listView = (ListView) findViewById(R.id.list);
		ids = new ArrayList<Integer>();
		cities = new ArrayList<String>();
		adapter = new SelectorAdapter();
		listView.setAdapter(adapter);
		// -1 marks a missing extra; then no query runs and setListeners is never reached, so the
		// list stays empty and taps do nothing.
		id = getIntent().getIntExtra("id", -1);
		if(id != -1){
			loadData();
		}
	}

	private void loadData() {
		// The query lives in the listener rather than after openDatabase, so it runs only once
		// DBManager reports the database file ready; onError just shows the message and leaves the
		// list empty.
		DBManager dbm = new DBManager(this, new DBManager.OnCreateDBListener() {
			@Override
			public void onFilished() {
				SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);
				// Keeps rows whose ssdm equals the parent id and whose djsdm is positive, grouped
				// so each djsdm appears once; for parent id 37 the arguments are "37" and "0".
				String sql = "select * from city where ssdm=? and djsdm>? group by djsdm";
				Cursor cursor = database.rawQuery(sql, new String[] { id+"","0"});
				while (cursor.moveToNext()) {
					// This local id shadows the field; the field still holds the parent id used in
					// the query and in the click handler.
					int id = cursor.getInt(cursor.getColumnIndex("djsdm"));
					String name = cursor.getString(cursor.getColumnIndex("djsmc"));
					cities.add(name);
					ids.add(id);
				}
				cursor.close();
				database.close();
				// Notified only after both lists are filled, so getCount and every position stay
				// in step with ids.
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError(String error) {
				Toast.makeText(SelectorTwoActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
		dbm.openDatabase();
		// Listeners are attached right after the load starts, not after it ends; until rows arrive
		// the list has no items to tap.
		setListeners();
	}
	
	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent nextIntent = new Intent(SelectorTwoActivity.this,SelectorThreeActivity.class);
				nextIntent.putExtra("pid", SelectorTwoActivity.this.id);
				// The cast makes the id a Serializable extra rather than an int extra.
				nextIntent.putExtra("cid", (Serializable) ids.get(position));
				nextIntent.putExtra("retCls", getIntent().getSerializableExtra("retCls"));
				startActivity(nextIntent);
			}
		});
	}
	
	/**
	 * Row ids are simply positions; callers map positions to region ids through the ids list.
	 */
	private class SelectorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder h;
			// A fresh row is inflated only when there is nothing to recycle; recycled rows reuse
			// the holder stored in their tag.
			if (v == null) {
				v = CtxUtils.inflate(R.layout.item_cities_choice);
				h = new ViewHolder();
				h.nameText = (TextView) v.findViewById(R.id.tv_name);
				v.setTag(h);
			} else {
				h = (ViewHolder) v.getTag();
			}
			h.nameText.setText(cities.get(position));
			return v;
		}
	}
	
	private static class ViewHolder {
		TextView nameText;
	}
}
