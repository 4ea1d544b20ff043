package com.elverix.doctor.main.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.R;
import com.elverix.doctor.main.MainActivity;
import com.elverix.doctor.main.patient.report.PatientReportActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Opens the patients tab the way the app does and reads its screens. */
abstract class PatientTestBase extends AppTest {
	protected ActivityController<MainActivity> mainController;
	protected MainActivity main;

	/** Logs in from the login screen and waits for the patients tab to finish its loads. */
	protected void openPatients() throws Exception {
		mainController = loginToMainController();
		main = mainController.get();
		waitFor(() -> groupList() != null);
	}

	protected ListView groupList() {
		ViewGroup holder = (ViewGroup) main.findViewById(R.id.fl_layout_group);
		return holder == null || holder.getChildCount() == 0 ? null : (ListView) holder.getChildAt(0);
	}

	/** A freshly bound row of group position pos. */
	protected View groupRow(int pos) {
		return groupList().getAdapter().getView(pos, null, groupList());
	}

	/** Opens group pos and taps its member-th patient; answers the patient page the app starts. */
	protected ActivityController<PatientReportActivity> openPatientPage(int pos, int member) throws Exception {
		View row = groupRow(pos);
		groupList().performItemClick(row, pos, pos);
		((LinearLayout) row.findViewById(R.id.lv_members)).getChildAt(member).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		final ActivityController<PatientReportActivity> page = Robolectric.buildActivity(PatientReportActivity.class, intent).setup();
		final PatientReportActivity a = page.get();
		waitFor(() -> ((LinearLayout) a.findViewById(R.id.ll_reports)).getChildCount() > 0
				|| a.findViewById(R.id.tv_reports_empty).getVisibility() == View.VISIBLE);
		return page;
	}

	/** Types into the shown input dialog and presses 确认. */
	protected static void confirmInput(String value) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_name)).setText(value);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected JSONObject row(String table, int id) throws Exception {
		return server.store.byId(table, id);
	}
}
