/*
 * Loads the province list from the city database once DBManager has copied it into place, and
 * opens the city step for the tapped province. provinces and ids are filled together by one query,
 * so a position in the list indexes both.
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
 * First step of the address picker: the provinces. The chosen one's code goes to
 * SelectorTwoActivity as "id", with "retCls" passed on.
 */
public class SelectorActivity extends BaseActivity {

	private ListView listView;
	private BaseAdapter adapter;
	private List<String> provinces = new ArrayList<String>();
	/**
	 * Parallel to provinces: entry i is the code of provinces' entry i. The adapter shows
	 * provinces, and the click reads ids at the same position.
	 */
	private List<Integer> ids = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		setActivityTitle("省");
		registerBackBtn();
		listView = (ListView) findViewById(R.id.list);
		adapter = new SelectorAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent nextIntent = new Intent(SelectorActivity.this, SelectorTwoActivity.class);
				nextIntent.putExtra("id", ids.get(position).intValue());
				// Passed on untouched so the last step knows which screen to return the address
				// to.
				nextIntent.putExtra("retCls", getIntent().getSerializableExtra("retCls"));
				startActivity(nextIntent);
			}
		});
		new DBManager(this, new DBManager.OnCreateDBListener() {
			@Override
			public void onFilished() {
				// DB_PATH is set by the DBManager constructor, so it is valid here; openDatabase
				// calls this synchronously once the file exists.
				SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);
				// group by ssdm yields one row per province code, with ssmc taken from one of that
				// code's rows.
				Cursor cursor = database.rawQuery("select ssdm, ssmc from city group by ssdm", null);
				while (cursor.moveToNext()) {
					ids.add(cursor.getInt(0));
					provinces.add(cursor.getString(1));
				}
				cursor.close();
				database.close();
				// The lists start empty, so the screen stays blank until this refresh; on error
				// they stay empty and only the toast shows.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String error) {
				Toast.makeText(SelectorActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		}).openDatabase();
	}

	private class SelectorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return provinces.get(position);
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
			((TextView) v.findViewById(R.id.tv_name)).setText(provinces.get(position));
			return v;
		}
	}
}
