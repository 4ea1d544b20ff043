/*
 * Opens a patient's page from the group list and checks what it shows and what it changes. It
 * covers moving the patient to another group, changing the care level, editing the remark and
 * writing the monthly report. It also covers the report list, stepping the report month and the
 * archive tiles for the chosen month. Expected dates come from the live calendar through day and
 * month, so the assertions hold on any run date. Changes are checked both on screen and in the
 * stub store rows. Group 0, member 0 is patient 201 (see the archive intent). Group 1, member 0 is
 * 刘芳, relation row 12.
 */
package com.elverix.doctor.main.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.main.patient.report.PatientReportActivity;
import com.elverix.doctor.main.patient.report.ShowReportActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PatientPageTest extends PatientTestBase {

	/**
	 * Formats today shifted by offset days in the default time zone; for example day(150,
	 * "yyyy-MM-dd") is the date 150 days ahead.
	 */
	private static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	@Test
	public void patientPageShowsTheRelation() throws Exception {
		// the 60th birthday is in five days: still 59, whatever leap days lie between
		Calendar born = Calendar.getInstance();
		// Going back 60 years and then forward 5 days puts the 60th birthday five days ahead,
		// whatever the length of the years in between.
		born.add(Calendar.YEAR, -60);
		born.add(Calendar.DAY_OF_MONTH, 5);
		row("users", 201).put("brithday", new SimpleDateFormat("yyyy-MM-dd").format(born.getTime()));
		openPatients();
		PatientReportActivity page = openPatientPage(0, 0).get();
		assertEquals("张伟", text(page, R.id.tv_name));
		assertEquals("男", text(page, R.id.tv_sex));
		assertEquals("59岁", text(page, R.id.tv_age));
		assertEquals("我的患者", text(page, R.id.tv_group_name));
		assertTrue(((RadioButton) page.findViewById(R.id.rb_normal)).isChecked());
		assertEquals("血糖偏高", text(page, R.id.tv_remark));
		// the end of the service that covers today, not of the earlier one
		assertEquals(day(150, "yyyy-MM-dd"), text(page, R.id.tv_time_limit));
	}

	@Test
	public void patientPageStaysWhenRecreated() throws Exception {
		openPatients();
		// recreate destroys and rebuilds the activity, so the wait below covers the new instance's
		// own load of its reports.
		PatientReportActivity page = openPatientPage(1, 0).recreate().get();
		waitFor(() -> ((LinearLayout) page.findViewById(R.id.ll_reports)).getChildCount() > 0);
		assertEquals("刘芳", text(page, R.id.tv_name));
		assertEquals(month(0), text(page, R.id.tv_report_month));
	}

	@Test
	public void movedPatientShowsInTheOtherGroup() throws Exception {
		openPatients();
		ActivityController<PatientReportActivity> page = openPatientPage(1, 0);
		// Tapping the group name offers the groups as a list; item 0 is 我的患者, whose id is 1.
		page.get().findViewById(R.id.tv_group_name).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitToast("修改成功");
		assertEquals("我的患者", text(page.get(), R.id.tv_group_name));
		assertEquals(1, row("doctorpatientrelation", 12).getInt("groupID"));
		// The page is torn down before the main screen resumes, so the refreshed counts show the
		// patient in group 0 and the old group left empty.
		page.pause().stop().destroy();
		mainController.pause().resume();
		assertEquals("1/2", text(groupRow(0), R.id.tv_group_num));
		assertEquals("0/0", text(groupRow(1), R.id.tv_group_num));
	}

	@Test
	public void careLevelChangesAfterTheConfirmDialog() throws Exception {
		openPatients();
		PatientReportActivity page = openPatientPage(1, 0).get();
		RadioButton normal = (RadioButton) page.findViewById(R.id.rb_normal);
		// The button is clicked, not checked directly, so the app's confirm dialog appears; a
		// positive answer then sets careLevel 0 in relation row 12.
		normal.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否将(刘芳)的状态修改为: 一般关注", shadowOf(confirm).getMessage().toString());
		// nothing changes before the doctor confirms
		assertFalse(normal.isChecked());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> normal.isChecked());
		assertEquals(0, row("doctorpatientrelation", 12).getInt("careLevel"));
	}

	@Test
	public void remarkIsCheckedThenStored() throws Exception {
		openPatients();
		PatientReportActivity page = openPatientPage(1, 0).get();
		page.findViewById(R.id.tv_remark).performClick();
		// No tap reopens the dialog between tries, so the three inputs use whichever dialog is
		// shown last. Whitespace alone is rejected first, then 11 characters against a limit of
		// 10.
		confirmInput("  ");
		assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
		confirmInput("12345678901");
		assertEquals("备注最多输入10个字", ShadowToast.getTextOfLatestToast());
		confirmInput("按时复诊");
		waitToast("修改成功");
		assertEquals("按时复诊", text(page, R.id.tv_remark));
		assertEquals("按时复诊", row("doctorpatientrelation", 12).getString("remark"));
	}

	@Test
	public void monthlyReportIsCheckedStoredAndCounted() throws Exception {
		openPatients();
		ActivityController<PatientReportActivity> page = openPatientPage(1, 0);
		PatientReportActivity a = page.get();
		EditText conclusion = (EditText) a.findViewById(R.id.et_report_conclusion);
		EditText suggestion = (EditText) a.findViewById(R.id.et_report_suggestion);
		// The submit button's checks run in order: empty conclusion, conclusion over 512
		// characters, empty suggestion. Each toast is read at once.
		a.findViewById(R.id.tv_right).performClick();
		assertEquals("结论不能为空", ShadowToast.getTextOfLatestToast());
		// new char[513] holds 513 NUL characters; replacing them gives 513 copies of 好, one over
		// the limit.
		conclusion.setText(new String(new char[513]).replace('\0', '好'));
		a.findViewById(R.id.tv_right).performClick();
		assertEquals("结论最多512个字", ShadowToast.getTextOfLatestToast());
		conclusion.setText("血压平稳");
		a.findViewById(R.id.tv_right).performClick();
		assertEquals("建议不能为空", ShadowToast.getTextOfLatestToast());
		// The suggestion carries &, = and +, which are special in form and query encoding, so the
		// stored value shows they arrive unchanged.
		suggestion.setText("坚持低盐饮食 & 规律服药 a&b=c+d");
		a.findViewById(R.id.tv_right).performClick();
		waitToast("提交成功");
		assertTrue(a.isFinishing());
		JSONObject stored = server.store.find("healthexamreport", "conclusion", "血压平稳");
		assertEquals("坚持低盐饮食 & 规律服药 a&b=c+d", stored.getString("suggestion"));
		// The report is stored under the first day of the current month.
		assertEquals(day(0, "yyyy-MM") + "-01", stored.getString("reportYearMonth"));
		assertEquals(23, stored.getInt("dpsid"));
		page.pause().stop().destroy();
		mainController.pause().resume();
		// After the report is written, the awaiting-report count in the header falls from 1 to 0
		// on the next reload.
		waitFor(() -> "待生成报告0人".equals(text(main, R.id.tv_report_num)));
	}

	@Test
	public void writtenReportOpensFromTheReportList() throws Exception {
		openPatients();
		PatientReportActivity page = openPatientPage(1, 0).get();
		LinearLayout reports = (LinearLayout) page.findViewById(R.id.ll_reports);
		assertEquals(1, reports.getChildCount());
		reports.getChildAt(0).performClick();
		Intent show = shadowOf(page).getNextStartedActivity();
		ShowReportActivity report = Robolectric.buildActivity(ShowReportActivity.class, show).setup().get();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// The one written report belongs to last month, so the month header is computed from the
		// calendar moved back one month.
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(lastMonth.getTime()), text(report, R.id.tv_month));
		assertEquals("刘芳", text(report, R.id.tv_name));
		assertEquals("160cm", text(report, R.id.tv_hgt));
		assertEquals("上月血压波动较大，晨起收缩压偏高。", text(report, R.id.tv_clu));
		assertEquals("低盐饮食，每日早晚测量血压并记录。", text(report, R.id.tv_sug));
	}

	/** Patient 201's readings in the table during the month offset months from now. */
	private int measured(String table, int offset) throws Exception {
		// Calendar rolls the year as needed: offset -1 in January gives December of the previous
		// year.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
		JSONArray t = server.store.table(table);
		int n = 0;
		for (int i = 0; i < t.length(); i++) {
			JSONObject r = t.getJSONObject(i);
			// uid is compared as a string, and check_date by its "yyyy-MM" prefix.
			if (r.optString("uid").equals("201") && r.optString("check_date").startsWith(month)) {
				n++;
			}
		}
		return n;
	}

	private static String tile(GridView grid, int pos) {
		// Binds a fresh view for the tile and reads its count text.
		return text(grid.getAdapter().getView(pos, null, grid), R.id.tv_hint_times);
	}

	@Test
	public void reportMonthGoesForwardAcrossYearsUpToThisMonth() throws Exception {
		openPatients();
		PatientReportActivity page = openPatientPage(0, 0).get();
		// Twelve steps back and one forward land 11 months ago, so the month crosses a year
		// boundary on the way.
		for (int i = 0; i < 12; i++) {
			page.findViewById(R.id.iv_goback).performClick();
		}
		page.findViewById(R.id.iv_forward).performClick();
		assertEquals(month(-11), text(page, R.id.tv_report_month));
		// Twelve forward steps from 11 months ago try to go one past the current month; the page
		// must stop at this month.
		for (int i = 0; i < 12; i++) {
			page.findViewById(R.id.iv_forward).performClick();
		}
		assertEquals(month(0), text(page, R.id.tv_report_month));
	}

	private static String month(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		// Uses the month without zero padding, unlike day's patterns, to match tv_report_month.
		return new SimpleDateFormat("yyyy年M月").format(c.getTime());
	}

	@Test
	public void archiveCountsFollowTheReportMonth() throws Exception {
		openPatients();
		PatientReportActivity page = openPatientPage(0, 0).get();
		final GridView grid = (GridView) page.findViewById(R.id.gridview);
		// tiles 0 and 1 are blood glucose and blood pressure
		final String glucose = String.valueOf(measured("bloodglucose", 0));
		// The counts load asynchronously, so the glucose tile is polled before the blood pressure
		// tile is read.
		waitFor(() -> glucose.equals(tile(grid, 0)));
		assertEquals(String.valueOf(measured("bloodpressure", 0)), tile(grid, 1));
		page.findViewById(R.id.iv_goback).performClick();
		final String before = String.valueOf(measured("bloodglucose", -1));
		waitFor(() -> before.equals(tile(grid, 0)));
		assertEquals(String.valueOf(measured("bloodpressure", -1)), tile(grid, 1));
		page.findViewById(R.id.iv_forward).performClick();
		waitFor(() -> glucose.equals(tile(grid, 0)));
		// Tapping tile 0 starts the archive screen with archive_glucose and the patient's uid 201;
		// that screen opens on the current month.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent archive = shadowOf(page).getNextStartedActivity();
		assertEquals(ArchiveBaseActivity.class.getName(), archive.getComponent().getClassName());
		assertEquals("archive_glucose", archive.getStringExtra("archive"));
		assertEquals(201, archive.getIntExtra("uid", 0));
		ArchiveBaseActivity opened = Robolectric.buildActivity(ArchiveBaseActivity.class, archive).setup().get();
		assertEquals("血糖档案", text(opened, R.id.tv_title));
		assertEquals(day(0, "yyyy年MM月"), text(opened, R.id.tv_info_time));
	}
}
