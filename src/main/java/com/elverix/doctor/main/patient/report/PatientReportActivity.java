/*
 * Builds a patient's page from data already held. The PatientBean comes from DoctorApplication,
 * the relation from DprServer's cache and the group is matched by id. Three fragments fill the
 * head, the report form and the archive counts. WriteReportFrg reports month changes through
 * onMonthChanged, so the archive fragment reloads that month's counts, and the 提交 button calls its
 * commitReport. The written reports load asynchronously from URL_HEALTH_REPORT_LIST and are drawn
 * by showReports.
 */
package com.elverix.doctor.main.patient.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.archive.ArchiveReportFragment;
import com.elverix.doctor.archive.ArchiveShowActivity;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.bean.HealthReport;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.bean.PatientGroup;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.dpr.Dpr;
import com.elverix.doctor.db.dpr.DprServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;

import java.util.Date;
import java.util.List;

/**
 * One patient's page (extra "pid", the relation id): the head with group, care level and remark,
 * the monthly report being written with the month's archive counts, the reports written so far, and
 * the way to the patient's 健康档案 (ArchiveShowActivity).
 */
public class PatientReportActivity extends BaseActivity implements WriteReportFrg.OnMonthChangedListener {

	private WriteReportFrg writeReportFrg;
	private ArchiveReportFragment archiveReportFrg;
	private LinearLayout reportLayout;
	private TextView reportEmptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_report);
		registerBackBtn();
		setActivityTitle("患者详情");
		// The same pid keys the patient bean, the cached relation and the report request, and it
		// is passed on to the archive and report screens.
		final int pid = getIntent().getIntExtra("pid", -1);
		PatientBean patient = DoctorApplication.getPatientBean(pid);
		UserCache docUser = getNowUser();
		// The relation and its patient come from the list PatientFragment stored under this URL.
		UrlCache urlCache = getUrlCache(Url.getDprsUrl(docUser.getId()));
		// Looks up the relation stored under this cache entry's id for the given pid.
		Dpr dpr = DprServer.getInstance(this).query(pid, urlCache.get_id(), true);
		PatientGroup group = null;
		// The loop keeps the last group whose id matches. If none matches, group stays null and
		// ReportHeadFrg receives null.
		for (PatientGroup g : DoctorApplication.getPatientGroup()) {
			if (g.getId() == patient.getGroupId()) {
				group = g;
			}
		}
		// Passing this registers the activity as the form's month listener.
		writeReportFrg = new WriteReportFrg(patient, this);
		// The archive fragment gets the relation's patient object, not the PatientBean used
		// elsewhere on the page.
		archiveReportFrg = new ArchiveReportFragment(dpr.getPatient());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_report_head, new ReportHeadFrg(patient, docUser, dpr, group, urlCache))
				.replace(R.id.fl_report_write, writeReportFrg)
				.replace(R.id.fl_archive_report, archiveReportFrg)
				.commit();
		setActivityRightText("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				writeReportFrg.commitReport();
			}
		});
		findViewById(R.id.tv_archive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PatientReportActivity.this, ArchiveShowActivity.class).putExtra("pid", pid));
			}
		});
		reportLayout = (LinearLayout) findViewById(R.id.ll_reports);
		reportEmptyText = (TextView) findViewById(R.id.tv_reports_empty);
		// This runs after reportLayout and reportEmptyText are found, because showReports writes
		// to both.
		loadReports(pid);
	}

	@Override
	public void onMonthChanged(Date date) {
		// Hands the month picked in the form to the archive fragment, so its counts follow the
		// month being written.
		archiveReportFrg.loadTimes(date);
	}

	private void loadReports(final int pid) {
		Loader<HealthReport> reportLoader = new Loader<HealthReport>(this) {
			@Override
			public void onSuccess(List<HealthReport> beans) {
				// super runs first so the base Loader finishes its own handling before the list is
				// drawn.
				super.onSuccess(beans);
				showReports(pid, beans);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				showToast(error);
			}
		};
		// The relation id is sent as the DPRID query parameter.
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_HEALTH_REPORT_LIST + "?DPRID=" + pid;
		// No cache is used and login is checked, so each opening fetches the current report list.
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true);
		reportLoader.loadAssessByAsync(url, this, config);
	}

	private void showReports(final int pid, List<HealthReport> reports) {
		// Clearing first makes a repeated call replace the rows instead of appending to them.
		reportLayout.removeAllViews();
		reportEmptyText.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
		// Each report is final so every row's click listener captures its own report.
		for (final HealthReport report : reports) {
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_health_report, reportLayout, false);
			// The report month is parsed as yyyy-MM-dd and shown as year and month, followed by 报告
			// and the report date formatted as yyyy-MM-dd.
			row.setText(CalendarUtils.getFormatTime("yyyy年MM月", CalendarUtils.getParseTime(report.getReportYearMonth(), "yyyy-MM-dd"))
					+ "报告  " + CalendarUtils.getFormatTime("yyyy-MM-dd", report.getReportDate()));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PatientReportActivity.this, ShowReportActivity.class);
					// Putting the report object as an extra compiles only because HealthReport is
					// Serializable or Parcelable.
					intent.putExtra("report", report);
					intent.putExtra("dprid", pid);
					startActivity(intent);
				}
			});
			reportLayout.addView(row);
		}
	}
}
