/*
 * Copies the patients kept by DoctorApplication into a list and shows them in a ListView, keeping
 * all of them or only those with no reports, according to the "type" extra. onCreate filters the
 * beans once into patients, and the anonymous adapter reads that list by position. Each row holder
 * calls back this activity's onClick with its bean, which opens PatientReportActivity for that
 * patient.
 */
package com.elverix.doctor.main.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.main.patient.report.PatientReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's patients as PatientFragment loaded them: all of them (type "all") or those with no
 * report yet (type "no_report"). A row opens the patient's page.
 */
public class PatientListActivity extends BaseActivity implements PatientSimpleInfoHolder.OnSimpleClickListener {

	private List<PatientBean> patients = new ArrayList<PatientBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_list);
		registerBackBtn();
		// Any other value, including a missing extra, selects all patients.
		boolean noReport = "no_report".equals(getIntent().getStringExtra("type"));
		setActivityTitle(noReport ? "待生成报告" : "全部患者");
		for (PatientBean patient : DoctorApplication.getPatientBeans()) {
			// With noReport false every patient passes; with it true only report count zero
			// passes, so counts 0, 2, 0 keep the first and third patients.
			if (!noReport || patient.getReportCount() == 0) {
				patients.add(patient);
			}
		}
		ListView listView = (ListView) findViewById(R.id.lv_patients);
		// tv_empty shows instead of the list whenever patients is empty.
		listView.setEmptyView(findViewById(R.id.tv_empty));
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return patients.size();
			}

			@Override
			public Object getItem(int position) {
				return patients.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row must carry its holder as its tag for the cast to work; each new
				// holder gets this activity as its click listener.
				PatientSimpleInfoHolder holder = convertView == null ? new PatientSimpleInfoHolder(PatientListActivity.this)
						: (PatientSimpleInfoHolder) convertView.getTag();
				holder.setData(patients.get(position));
				return holder.getContentView();
			}
		});
	}

	@Override
	public void onClick(PatientBean patient) {
		Intent intent = new Intent(this, PatientReportActivity.class);
		// "pid" carries the relation id from getDprId, and PatientReportActivity reads it under
		// the same key.
		intent.putExtra("pid", patient.getDprId());
		startActivity(intent);
	}
}
