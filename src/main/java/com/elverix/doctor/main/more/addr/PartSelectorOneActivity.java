/*
 * Lists the departments from a string array resource and sends the tapped one straight back to the
 * profile form.
 */
package com.elverix.doctor.main.more.addr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.main.more.DoctorInfoActvitiy;

/**
 * The hospital department picker. The choice, "category.department", goes back to
 * DoctorInfoActvitiy as "detailPart".
 */
public class PartSelectorOneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		setActivityTitle("科室");
		registerBackBtn();
		// Declared final so the click listener can index it; list positions equal array indexes
		// because the adapter shows the array as it is.
		final String[] parts = getResources().getStringArray(R.array.array_hospital_part);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_cities_choice, R.id.tv_name, parts));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent retIntent = new Intent(PartSelectorOneActivity.this, DoctorInfoActvitiy.class);
				// CLEAR_TOP with SINGLE_TOP finishes this picker and anything above an existing
				// DoctorInfoActvitiy, and hands the intent to that instance through onNewIntent
				// instead of creating a new one.
				retIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				retIntent.putExtra("detailPart", parts[position]);
				startActivity(retIntent);
			}
		});
	}
}
