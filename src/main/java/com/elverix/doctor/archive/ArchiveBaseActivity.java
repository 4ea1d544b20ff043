/*
 * Shows one user's archive for a chosen month across three tabs: data, trend and detail. The
 * archive type and user come from the intent. LoaderFactory returns a LoadArchiveData that loads
 * for the calendar month and the ids, then hands back an ArchiveDataFactory through
 * setArchiveDataFactory, which passes its adapters and chart data to the fragments. Month
 * navigation moves the shared calendar and reloads. The init calls in onCreate must run in their
 * current order, because the first tab is selected before the loader exists.
 */
package com.elverix.doctor.archive;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.archive.base.GlucoseTrendFrg;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.data.LoadArchiveData;
import com.elverix.doctor.archive.data.LoaderFactory;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 档案底层Activity
 */
public class ArchiveBaseActivity extends BaseActivity {

	private DataArchiveFrg dataArchiveFrg;
	private TrendTwoFrg trendArchiveFrg;
	private FragmentManager frgManager;
	private DetailArchiveFrg detailArchiveFrg;
	private RadioButton dataRadio, trendRadio, detailRadio;
	private RadioGroup tabGroup;
	private FrameLayout contentLayout;
	/**
	 * Holds the month being shown; it starts from DoctorApplication.getCurSysDate() and is passed
	 * to every load.
	 */
	protected Calendar calendar;
	private float density;
	private Drawable[] drawables;
	/**
	 * initParams sets fid and rid to 0 and reads uid from the "user" extra.
	 */
	private int uid, fid, rid;
	protected LoadArchiveData loadArchiveData;
	private boolean isGlucose;
	private GlucoseTrendFrg glucoseTrendFrg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_base);
		// Known from the intent, so a trend tab restored or chosen before the month arrives is the glucose one.
		isGlucose = LoaderFactory.GLUCOSE_ARCHIVE.equals(getIntent().getStringExtra("archive"));
		// These seven chart drawables are shared by both trend fragments.
		drawables = new Drawable[] { getResources().getDrawable(R.drawable.cb_archive_trend_chart_blue),
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_green),
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_light_blue),
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_red),
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_deep_blue),
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_orange),
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_purple) };
		registerBackBtn();
		setActivityTitle("档案");
		setActivityRightText("刷新", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh does nothing until the loader exists, and it uses the overload with an
				// extra false argument, unlike upadaData.
				if (loadArchiveData != null) {
					loadArchiveData.load(calendar, uid, fid, rid, false);
				}

			}
		});
		// initData has to run before initListeners, because setChecked there fires the tab
		// listener, which needs the fragments to exist; the first load comes last, once the loader
		// is set.
		initParams();
		initData();
		initViews();
		initListeners();
		loadArchiveData = LoaderFactory.getInstance().getLoader(this, getIntent().getStringExtra("archive"));
		upadaData();
	}

	public void initParams() {
		density = getResources().getDisplayMetrics().density;
		calendar = Calendar.getInstance();
		String timeStr = DoctorApplication.getCurSysDate();
		calendar.setTime(CalendarUtils.getParseTime(timeStr));
		// The intent must carry a "user" extra; without it getId throws a NullPointerException.
		UserCache userBean = getIntent().getParcelableExtra("user");
		fid = 0;
		rid = 0;
		uid = userBean.getId();
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setActivityTitle(title);
		}
	}

	private void initData() {
		dataArchiveFrg = new DataArchiveFrg(this);
		trendArchiveFrg = new TrendTwoFrg(this, density, drawables);
		detailArchiveFrg = new DetailArchiveFrg(this);
		frgManager = getSupportFragmentManager();
		glucoseTrendFrg = new GlucoseTrendFrg(this, drawables, density);
	}

	private void initViews() {
		dataRadio = (RadioButton) findViewById(R.id.rb_data);
		trendRadio = (RadioButton) findViewById(R.id.rb_trend);
		detailRadio = (RadioButton) findViewById(R.id.rb_detail);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
		contentLayout = (FrameLayout) findViewById(R.id.fl_content);

	}

	private void initListeners() {
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_data) {
					replaceFrg(dataArchiveFrg);
				} else if (checkedId == R.id.rb_trend) {
					if (isGlucose) {
						replaceFrg(glucoseTrendFrg);
					} else {
						replaceFrg(trendArchiveFrg);
					}

				} else if (checkedId == R.id.rb_detail) {
					replaceFrg(detailArchiveFrg);
				}

			}
		});
		// Checking the data tab fires the listener, so the data fragment is shown first.
		dataRadio.setChecked(true);
	}

	private void replaceFrg(Fragment frg) {
		// A fragment that is already added is skipped, so it is never committed twice.
		if (!frg.isAdded()) {
			FragmentTransaction tran = frgManager.beginTransaction();
			tran.replace(R.id.fl_content, frg);
			tran.commit();
		}
	}

	public void upadaData() {
		loadArchiveData.load(calendar, uid, fid, rid);
	}

	public void setArchiveDataFactory(ArchiveDataFactory factory) {
		dataArchiveFrg.setDataAdapter(factory.getDataView());
		trendArchiveFrg.setTrendChart(factory.getTrendData());
		detailArchiveFrg.setDetailAdapter(factory.getDetailData());
	}
	
	public void setArchiveDataFactory(ArchiveDataFactory factory, boolean isGlucose) {
		// Sets the glucose flag whatever the argument is, so later trend-tab picks show
		// glucoseTrendFrg.
		this.isGlucose = true;
		dataArchiveFrg.setDataAdapter(factory.getDataView());
		glucoseTrendFrg.setTrendChart(factory.getTrendData());
		detailArchiveFrg.setDetailAdapter(factory.getDetailData());
	}

	/**
	 * Moves forward one month, starts the reload, and returns the new month's label.
	 */
	public String nextMonth() {
		changeMonth(1);
		return CalendarUtils.getCalendarMonth(calendar);
	}

	public boolean isSameMoth() {
		// Compares against the device clock, not the getCurSysDate value the calendar started
		// from.
		return CalendarUtils.isSameMonth(new Date(), calendar.getTime());
	}

	public String preMonth() {
		changeMonth(-1);
		return CalendarUtils.getCalendarMonth(calendar);
	}

	public void changeMonth(int num) {
		// Setting day 1 first keeps each step on a whole month: Jan 31 becomes Feb 1 and then Mar
		// 1, not Feb 28 and then Mar 28.
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.MONTH, num);
		upadaData();
	}

	public String getDataYearAndMonth() {
		return CalendarUtils.getCalendarMonth(calendar);
	}

}
