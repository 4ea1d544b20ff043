/*
 * Shows one health report. onCreate takes the parcelable report and a relation id from the intent
 * extras, then finds the patient through DoctorApplication. If a patient is found, it loads the
 * relation from DprServer, keyed by the URL cache of the current doctor's relation list, and fills
 * the views. Patient details come from the relation; the dates, suggestion and conclusion come
 * from the report. When no patient is found, no view is filled.
 */
package com.elverix.doctor.main.patient.report;

import android.os.Bundle;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.bean.HealthReport;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.dpr.Dpr;
import com.elverix.doctor.db.dpr.DprServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.utils.CalendarUtils;

import java.util.Calendar;

public class ShowReportActivity extends BaseActivity {

	private TextView nameText;
	private TextView ageText;
	private TextView sexText;
	private TextView hgtText;
	private TextView monthText;
	private TextView sugText;
	private TextView cluText;
	private TextView createDateText;
	private Dpr dpr;
	private HealthReport report;
	private PatientBean patient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_report_two);
		registerBackBtn();
		setActivityTitle("报告详情");
		report = getIntent().getExtras().getParcelable("report");
		// The id defaults to -1 when the extra is absent.
		int dprid = getIntent().getExtras().getInt("dprid", -1);
		patient = DoctorApplication.getPatientBean(dprid);
		if (patient != null) {
			UrlCache urlCache = getUrlCache(Url.getDprsUrl(getNowUser().getId()));
			dpr = DprServer.getInstance(this).query(dprid, urlCache.get_id(), true);
			initView();
		}
	}

	private void initView() {
		nameText = (TextView) findViewById(R.id.tv_name);
		ageText = (TextView) findViewById(R.id.tv_age);
		sexText = (TextView) findViewById(R.id.tv_sex);
		hgtText = (TextView) findViewById(R.id.tv_hgt);

		sugText = (TextView) findViewById(R.id.tv_sug);
		cluText = (TextView) findViewById(R.id.tv_clu);

		UserCache userInfo = dpr.getPatient();
		monthText = (TextView) findViewById(R.id.tv_month);
		createDateText = (TextView) findViewById(R.id.tv_create_date);
		nameText.setText(userInfo.getShowName());
		// Age is counted as of the report date, not today.
		ageText.setText(CalendarUtils.countAge(userInfo.getBrithday(), report.getReportDate())
				+ "岁");
		// Sex is compared as text, so only a value of 1 shows female.
		sexText.setText("1".equals(userInfo.getSex() + "") ? "女" : "男");
		// The cast drops the fraction of the height; for example, 172.8 shows as 172cm.
		hgtText.setText((int) userInfo.getHeight() + "cm");
		
		String reportTime = report.getReportYearMonth();
		Calendar calendar = Calendar.getInstance();
		// The report's year-month string is parsed with the yyyy-MM-dd pattern and shown as year
		// and month only.
		calendar.setTime(CalendarUtils.getParseTime(reportTime, "yyyy-MM-dd"));
		monthText.setText(CalendarUtils.getFormatTime("yyyy年MM月", calendar.getTime()));
		createDateText.setText(CalendarUtils.getFormatTime("yyyy年MM月dd日",
				report.getReportDate()));
		sugText.setText(report.getSuggestion());
		cluText.setText(report.getConclusion());
	}

}
