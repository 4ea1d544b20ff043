/*
 * Drives the patients tab of the home screen under Robolectric against the stub server and checks
 * the screens and the stub store together. Covered are the header counts, the doctor's title and
 * star rating, the group list with its counts and expandable member rows, and the patient lists
 * opened from the header. The tests also add, rename and delete groups and open the evaluations
 * screen. Each test calls openPatients, or loginToOpeningMain when it breaks a request, and waits
 * until the data has loaded. Setup that must reach the first load, such as editing a store row or
 * replacing a handler, is done before that call.
 */
package com.elverix.doctor.main.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.comment.CommentActivity;
import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.sp.SharedServer;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.net.StringRequest;
import com.elverix.stub.Fail;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PatientOverviewTest extends PatientTestBase {

	@Test
	public void overviewShowsCountsGroupsMembersAndDoctor() throws Exception {
		openPatients();
		assertEquals("共有患者2人", text(main, R.id.tv_patient_num));
		assertEquals("待生成报告1人", text(main, R.id.tv_report_num));
		assertEquals("副主任医师", text(main, R.id.tv_level));
		// (5+3)/2, (5+4)/2 and (4+4)/2 average to 4.17
		assertEquals("4.2", text(main, R.id.tv_star));
		// The second number in a group row is its member count. The first follows the patient
		// awaiting a report: after that patient moves to group 0, the rows read 1/2 and 0/0 (see
		// PatientPageTest).
		assertEquals(3, groupList().getCount());
		View first = groupRow(0);
		assertEquals("我的患者", text(first, R.id.tv_group_name));
		assertEquals("0/1", text(first, R.id.tv_group_num));
		// The click is given the same view that is inspected next, so the expanded lv_members is
		// checked on that row and not on a freshly bound one.
		groupList().performItemClick(first, 0, 0);
		LinearLayout members = (LinearLayout) first.findViewById(R.id.lv_members);
		assertEquals(View.VISIBLE, members.getVisibility());
		assertEquals("张伟", text(members.getChildAt(0), R.id.tv_patient_name));
		assertEquals("1/1", text(groupRow(1), R.id.tv_group_num));
		assertEquals("0/0", text(groupRow(2), R.id.tv_group_num));
	}

	@Test
	public void profileUnderAuditLeavesTheHeaderWithoutTitle() throws Exception {
		// The row is changed before openPatients so that the login's first load reads it; the
		// title is then blank while the counts are still shown.
		row("doctorinfo", 1).put("auditStatus", 1);
		openPatients();
		assertEquals("", text(main, R.id.tv_level));
		assertEquals("共有患者2人", text(main, R.id.tv_patient_num));
	}

	@Test
	public void patientListsShowAllAndAwaitingReport() throws Exception {
		openPatients();
		main.findViewById(R.id.tv_patient_num).performClick();
		// Robolectric only records started activities, so each captured intent is built into its
		// own PatientListActivity here.
		Intent all = shadowOf(main).getNextStartedActivity();
		ListView allList = (ListView) Robolectric.buildActivity(PatientListActivity.class, all).setup().get().findViewById(R.id.lv_patients);
		assertEquals(2, allList.getCount());
		main.findViewById(R.id.tv_report_num).performClick();
		Intent waiting = shadowOf(main).getNextStartedActivity();
		PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class, waiting).setup().get();
		assertEquals("待生成报告", text(list, R.id.tv_title));
		ListView lv = (ListView) list.findViewById(R.id.lv_patients);
		assertEquals(1, lv.getCount());
		assertEquals("刘芳", text(lv.getAdapter().getView(0, null, lv), R.id.tv_patient_name));
	}

	@Test
	public void newGroupIsCheckedThenStored() throws Exception {
		openPatients();
		// Each pair is an input and the toast it must raise: blank after trimming, 11 characters
		// against a limit of 10, a name an existing group already has, and a hyphen.
		String[][] refused = { { " ", "请输入分组名称" }, { "12345678901", "组名最多10个字" }, { "高血压", "该组名已经存在" },
				{ "a-b", "组名只能包含:中文汉字、英文字母、数字、下划线" } };
		for (String[] r : refused) {
			main.findViewById(R.id.ll_add_patient).performClick();
			confirmInput(r[0]);
			// The toast is read without waiting because confirmInput idles the main looper before
			// returning.
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		main.findViewById(R.id.ll_add_patient).performClick();
		confirmInput("糖尿病");
		// A valid name goes to the server and its toast comes back asynchronously, so this one is
		// polled.
		waitToast("增加新组成功");
		assertEquals(4, groupList().getCount());
		assertEquals("糖尿病", text(groupRow(3), R.id.tv_group_name));
		assertEquals("糖尿病", server.store.find("patientgroup", "groupName", "糖尿病").getString("groupName"));
	}

	@Test
	public void groupIsAddedAfterTheGroupsFailedToLoad() throws Exception {
		// Fail makes the stub answer the group request with an error carrying this message, which
		// the app shows as a toast.
		server.get("/admin/doctorpatient/listgroup", r -> {
			throw new Fail("分组加载失败");
		});
		// openPatients would wait for a group list, so this test starts the main screen directly.
		main = loginToOpeningMain().get();
		waitToast("分组加载失败");
		// Adding still works when no groups were loaded, so the name checks have nothing to
		// compare against.
		main.findViewById(R.id.ll_add_patient).performClick();
		confirmInput("糖尿病");
		waitToast("增加新组成功");
		assertEquals("糖尿病", server.store.find("patientgroup", "groupName", "糖尿病").getString("groupName"));
	}

	@Test
	public void groupIsRenamedFromItsLongPressMenu() throws Exception {
		openPatients();
		// The long-press listener is called directly for position 1, whose store row is
		// patientgroup 2; menu item 0 renames the group.
		groupList().getOnItemLongClickListener().onItemLongClick(groupList(), groupRow(1), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		confirmInput("心血管");
		waitToast("修改成功");
		assertEquals("心血管", text(groupRow(1), R.id.tv_group_name));
		assertEquals("心血管", row("patientgroup", 2).getString("groupName"));
	}

	@Test
	public void emptyGroupIsDeletedAndOneWithPatientsIsRefused() throws Exception {
		openPatients();
		groupList().getOnItemLongClickListener().onItemLongClick(groupList(), groupRow(1), 1, 1);
		// Menu item 1 asks for deletion. Position 1 holds one member (1/1), so it is refused,
		// while position 2 (0/0) is then removed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("对不起,该组中有用户无法删除!");
		assertEquals(3, groupList().getCount());
		groupList().getOnItemLongClickListener().onItemLongClick(groupList(), groupRow(2), 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("删除成功");
		assertEquals(2, groupList().getCount());
		assertNull(row("patientgroup", 3));
		// Parsing the table's string form counts what the store now holds: two of the three
		// groups.
		assertEquals(2, new JSONArray(server.store.table("patientgroup").toString()).length());
	}

	@Test
	public void evaluationsOpenFromTheHeader() throws Exception {
		openPatients();
		main.findViewById(R.id.ll_comment).performClick();
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("4.2", text(comments, R.id.tv_star));
		ListView lv = (ListView) comments.findViewById(R.id.lv);
		assertEquals(2, lv.getCount());
		assertEquals("张伟", text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));
		// the second one is anonymous: its name is not shown, also in a row reused from a named one
		assertEquals("匿名", text(lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv), R.id.tv_name));
		assertEquals("回复比较及时。", text(lv.getAdapter().getView(1, null, lv), R.id.tv_comment));
	}

	@Test
	public void aFailedRoundOfDateLoadsLeavesTheNextReloadItsRetries() throws Exception {
		openPatients();
		cutNetwork();
		// with no cached server date all four tries of the reload fail
		DBHelper.getWriteDb(main).delete("T_urlcache", "url=?", new String[] { Url.getSysTimeUrl() });
		ShadowToast.reset();
		reloadAfterAnUpdate();
		waitToast("网络连接失败，请稍后再试");
		restoreNetwork();
		// With the network back, one direct load of the system-time URL fills the cache; the poll
		// below waits for its row.
		new Loader<StringRequest>() {}.loadAssessByAsync(Url.getSysTimeUrl(), main, LoadConfig.getInstance());
		waitFor(() -> BaseDBServer.getInstance(main).queryUrl(Url.getSysTimeUrl(), "") != null);
		cutNetwork();
		// Clearing the current date makes the next reload fetch the date again instead of using
		// the old value.
		DoctorApplication.setCurSysDate(null);
		ShadowToast.reset();
		// This second reload gets its own tries and is not left with none by the failed round
		// above.
		reloadAfterAnUpdate();
		// the next reload tries again and its last try takes the cached date (the patients then fail)
		waitToast("网络连接失败，请稍后再试");
		assertNotNull(DoctorApplication.getCurSysDate());
		restoreNetwork();
	}

	/**
	 * Sets the update flag in shared preferences and pauses and resumes the main screen; the tests
	 * rely on the resume path reloading the patient data when the flag is set.
	 */
	private void reloadAfterAnUpdate() {
		SharedServer.getSp(main).edit().putBoolean("isUpdatePatientInfo", true).commit();
		mainController.pause().resume();
	}
}
