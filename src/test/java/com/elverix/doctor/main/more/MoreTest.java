/*
 * Covers the More tab and what opens from it: the name, state and unread-message dot, the two-step
 * profile forms for a doctor and for a health manager, the organisation choice, the upgrade of a
 * version-5 database, and the settings with version check and password change. Before each test a
 * 40x40 JPEG is written, and a ContentProvider registered under the MediaStore authority returns
 * it as the only picture, so the photo picker has exactly that file to offer. Private helpers
 * chain the screens: follow asserts which activity was started and builds it from that intent,
 * while clickRow and clickToast wait for asynchronous lists and toasts. Results are checked on
 * screen and in the server.store rows for doctor UID 100.
 */
package com.elverix.doctor.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.LoginActivity;
import com.elverix.doctor.R;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.main.MainActivity;
import com.elverix.doctor.main.fragment.MoreFragment;
import com.elverix.doctor.photo.PhotosActivity;
import com.elverix.stub.AuthApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

public class MoreTest extends AppTest {
	/**
	 * Path of the picture written before each test; pickPhoto compares the picker's result with
	 * it, and profile tests upload its bytes.
	 */
	private File picture;

	/** One picture is in the device's image store. */
	@Before
	public void onePicture() throws Exception {
		// Reports external storage as mounted for the code under test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "camera1.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A blank 40x40 ARGB bitmap compressed to JPEG at quality 90 gives a real image file
			// of small size.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Registers Images for MediaStore's authority, so the app's image queries reach it.
		Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
	}

	/** The device's image store, holding the one picture. */
	public static class Images extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection as its columns, while each row has one
			// value, so the projection must name exactly one column; MatrixCursor rejects a row of
			// any other length.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The selection, arguments and order are ignored, so any query returns this single
			// row, the file onePicture wrote.
			cursor.addRow(new Object[] { new File(getContext().getFilesDir(), "camera1.jpg").getAbsolutePath() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining methods change nothing and report no type and no affected rows.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The doctor has no profile on the server. */
	private void noProfile() throws Exception {
		JSONArray infos = server.store.table("doctorinfo");
		// Rows are removed from the end backwards, so each removal leaves the indices still to be
		// visited in place; every row for UID 100 goes and other doctors' rows stay.
		for (int i = infos.length() - 1; i >= 0; i--) {
			if (infos.getJSONObject(i).getInt("doctorUID") == 100) {
				infos.remove(i);
			}
		}
	}

	/** The More page, once the home screen has settled on its first tab. */
	private static View openMoreTab(MainActivity main) throws Exception {
		// getCheckedRadioButtonId is -1 until a tab is checked, so this waits for the home
		// screen's first tab before switching to More.
		waitFor(() -> ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId() != -1);
		main.findViewById(R.id.rb_more).performClick();
		// A one-element array lets the lambda hand back the view it finds, since captured locals
		// must be effectively final.
		View[] page = new View[1];
		waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof MoreFragment) {
					// If several MoreFragments are present, the last one's view is kept; it stays
					// null until the view is created, so the wait goes on.
					page[0] = f.getView();
				}
			}
			return page[0] != null;
		});
		return page[0];
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Consumes the next started intent and checks its target class by name, so a different
		// screen fails here with a plain mismatch.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static void clickRow(Activity a, int listId, int position) throws Exception {
		AbsListView list = (AbsListView) a.findViewById(listId);
		// Waits until the adapter has a row at position; position 2, for instance, needs 3 rows.
		waitFor(() -> list.getAdapter().getCount() > position);
		list.performItemClick(null, position, position);
	}

	/** Clicks the view and waits for the toast. */
	private static void clickToast(Activity a, int id, String expected) throws Exception {
		// The reset comes first, so a toast with the same text left from an earlier step does not
		// end the wait early.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** From the More page's profile row: the type dialog's choice. */
	private <T extends Activity> T openProfile(MainActivity main, int type, Class<T> cls) throws Exception {
		main.findViewById(R.id.rl_user_info).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The profile row opens a type dialog; in these tests row 0 leads to DoctorInfoActvitiy
		// and row 1 to HealthDocInfoActvitiy.
		dialog.getListView().performItemClick(null, type, type);
		return follow(main, cls);
	}

	/** Picks the store's picture for the screen's photo view, through the photo picker. */
	private void pickPhoto(ActivityController<? extends Activity> form, int viewId) throws Exception {
		Activity a = form.get();
		a.findViewById(viewId).performClick();
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		// The photo view starts the picker for a result, with max 1 allowing a single picture.
		assertEquals(1, request.getIntExtra("max", 0));
		PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, request).setup().get();
		// The grid's only row is the store's picture, so row 0 picks it, and tv_right confirms and
		// finishes the picker.
		clickRow(photos, R.id.gv_photos, 0);
		photos.findViewById(R.id.tv_right).performClick();
		assertTrue(photos.isFinishing());
		assertEquals(Arrays.asList(picture.getAbsolutePath()),
				shadowOf(photos).getResultIntent().getStringArrayListExtra("checked_urls"));
		// The picker's result intent is handed back together with the original request, answering
		// the form's own request.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
		// Waits until the latest dialog has closed before the caller goes on.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Province, city and county through the three pickers, back to the form as a new intent. */
	private void pickCity(ActivityController<? extends Activity> form) throws Exception {
		form.get().findViewById(R.id.tv_city).performClick();
		Activity step = follow(form.get(), com.elverix.doctor.main.more.addr.SelectorActivity.class);
		clickRow(step, R.id.list, 2); // 广东省 (codes 11, 32, 44)
		step = follow(step, com.elverix.doctor.main.more.addr.SelectorTwoActivity.class);
		clickRow(step, R.id.list, 1); // 深圳市
		step = follow(step, com.elverix.doctor.main.more.addr.SelectorThreeActivity.class);
		clickRow(step, R.id.list, 1); // 南山区
		// The last picker returns by starting the form again, with the three names joined by | and
		// CLEAR_TOP set, so the running form receives it.
		Intent back = shadowOf(step).getNextStartedActivity();
		assertEquals("广东省|深圳市|南山区", back.getStringExtra("addr"));
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The controller replays that as pause, new intent and resume, as for a CLEAR_TOP launch
		// of a running activity; the field then shows the county only.
		form.pause().newIntent(back).resume();
		assertEquals("南山区", text(form.get(), R.id.tv_city));
	}

	private void fillStepOne(ActivityController<? extends Activity> form, String name) throws Exception {
		Activity a = form.get();
		type(a, R.id.et_name, name);
		// Pressing the date dialog's positive button takes its preset date, which the form shows
		// as 1980-06-15.
		a.findViewById(R.id.tv_birthday).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1980-06-15".equals(text(a, R.id.tv_birthday)));
		pickCity(form);
		type(a, R.id.et_skill, "高血压");
		pickPhoto(form, R.id.iv_head_pic);
	}

	@Test
	public void morePageShowsNameStateAndUnreadDot() throws Exception {
		noProfile();
		MainActivity main = loginToMain();
		// an unread message is stored before the page opens, a read one while it shows
		MsgDBServer.getInstance(main).insert(Collections.singletonList(message(9001, 0)));
		// The unread message stored before opening makes the dot visible.
		View more = openMoreTab(main);
		assertEquals("王医生", text(more, R.id.tv_name));
		assertEquals("请完善个人资料", text(more, R.id.tv_level));
		View dot = more.findViewById(R.id.iv_msg_center_hint);
		assertEquals(View.VISIBLE, dot.getVisibility());
		MsgDBServer.getInstance(main).insert(Collections.singletonList(message(9002, 1)));
		// This is checked straight after the insert, without a wait, so storing a read message
		// must hide the dot at once.
		assertEquals(View.GONE, dot.getVisibility());
	}

	/**
	 * Status 0 is unread and 1 is read, as the test above uses them; the message goes from UID 1
	 * to the logged-in doctor, 100.
	 */
	private static Msg message(int id, int status) {
		Msg msg = new Msg();
		msg.setId(id);
		msg.setFromUID(1);
		msg.setToUID(100);
		msg.setStatus(status);
		return msg;
	}

	@Test
	public void approvedProfileShowsNameTitleAndPhotoOrHealthManager() throws Exception {
		JSONObject profile = server.store.find("doctorinfo", "doctorUID", 100);
		// The head photo URL points at a server file holding the picture's bytes, so the More page
		// has a real image to load.
		profile.put("headPhotoURL", server.store.saveFile("head.jpg", Files.readAllBytes(picture.toPath())));
		View more = openMoreTab(loginToMain());
		assertEquals("王明", text(more, R.id.tv_name));
		assertEquals("职称: 副主任医师", text(more, R.id.tv_level));
		ImageView head = (ImageView) more.findViewById(R.id.iv_user);
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable);

		// With docType 2 on the server, a newly built MainActivity loads the profile again and
		// shows the health-manager label instead of the title.
		profile.put("docType", 2);
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("健康管理师", text(openMoreTab(restarted), R.id.tv_level));
	}

	@Test
	public void aVersionFiveDatabaseIsUpgradedAndShowsTheProfile() throws Exception {
		// the database as version 5 left it: the profile tables without docType
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()) {}.getWritableDatabase();
		// Dropping docType and setting version 5 reproduces the older schema, so the next open
		// runs the upgrade; the profile is shown only if the upgrade copes with the missing
		// column.
		db.execSQL("ALTER TABLE T_Doctorinfo DROP COLUMN docType");
		db.execSQL("ALTER TABLE T_DoctorinfoTemp DROP COLUMN docType");
		db.setVersion(5);
		db.close();
		View more = openMoreTab(loginToMain());
		assertEquals("王明", text(more, R.id.tv_name));
		assertEquals("职称: 副主任医师", text(more, R.id.tv_level));
	}

	@Test
	public void profileRefusedOnTheServerShowsRefused() throws Exception {
		server.store.find("doctorinfo", "doctorUID", 100).put("auditStatus", 3);
		assertEquals("审核未通过", text(openMoreTab(loginToMain()), R.id.tv_level));
	}

	@Test
	public void doctorProfileIsSubmittedThenUnderAuditAndNotAgain() throws Exception {
		noProfile();
		MainActivity main = loginToMain();
		openMoreTab(main).findViewById(R.id.rl_user_info).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		ActivityController<DoctorInfoActvitiy> one = Robolectric.buildActivity(DoctorInfoActvitiy.class, shadowOf(main).getNextStartedActivity()).setup();
		DoctorInfoActvitiy a = one.get();
		// Without a server profile the form opens empty, with the hint asking for one.
		assertEquals("请完善个人资料", text(a, R.id.tv_info_hint));
		fillStepOne(one, "李明");
		type(a, R.id.et_hospital, "市第一人民医院");
		a.findViewById(R.id.tv_hospital_part).performClick();
		Activity part = follow(a, com.elverix.doctor.main.more.addr.PartSelectorOneActivity.class);
		clickRow(part, R.id.list, 0);
		// The department picker returns through a new intent, like the city pickers, and its row 0
		// is later stored as officeID text.
		one.pause().newIntent(shadowOf(part).getNextStartedActivity()).resume();
		assertEquals("心血管内科", text(a, R.id.tv_hospital_part));
		a.findViewById(R.id.tv_doc_level).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// Title row 1 is stored later as professionaltitleID 2.
		assertEquals("副主任医师", text(a, R.id.tv_doc_level));
		a.findViewById(R.id.btn_next).performClick();
		// The step-two intent is held unused while reopening from the draft is checked, then
		// opened below.
		Intent toTwo = shadowOf(a).getNextStartedActivity();
		// the draft kept by next goes on with a new photo and the draft's city
		main.findViewById(R.id.rl_user_info).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		ActivityController<DoctorInfoActvitiy> draft = Robolectric.buildActivity(DoctorInfoActvitiy.class, shadowOf(main).getNextStartedActivity()).setup();
		pickPhoto(draft, R.id.iv_head_pic);
		draft.get().findViewById(R.id.btn_next).performClick();
		// With only a new photo, next succeeds, because the other fields come from the saved
		// draft.
		assertEquals(DoctorInfoTwoActvitiy.class.getName(), shadowOf(draft.get()).getNextStartedActivity().getComponent().getClassName());

		ActivityController<DoctorInfoTwoActvitiy> two = Robolectric.buildActivity(DoctorInfoTwoActvitiy.class, toTwo).setup();
		DoctorInfoTwoActvitiy b = two.get();
		// Step two fills the organisation asynchronously from the server.
		waitFor(() -> "市第一人民医院".equals(text(b, R.id.tv_doc_org)));
		type(b, R.id.tv_doc_id, "12345678901234567890123");
		type(b, R.id.tv_doc_register_institution, "市卫生局");
		type(b, R.id.tv_doc_register_id, "REG001");
		pickPhoto(two, R.id.iv_doc_pic);
		pickPhoto(two, R.id.iv_doc_card_pic);
		// A 23-character certificate number is refused, and the 24-character one below is
		// accepted.
		clickToast(b, R.id.btn_submit, "请输入正确的医师资格证书编码");
		type(b, R.id.tv_doc_id, "123456789012345678901234");
		clickToast(b, R.id.btn_submit, "提交成功,请耐心等待");

		JSONObject row = server.store.find("doctorinfo", "doctorUID", 100);
		assertEquals("李明", row.getString("realName"));
		// Province, city and county are stored in separate columns, the same three names the
		// picker joined with |.
		assertEquals("广东省|深圳市|南山区", row.getString("province") + "|" + row.getString("city") + "|" + row.getString("county"));
		assertEquals("心血管内科", row.getString("officeID"));
		assertEquals(2, row.getInt("professionaltitleID"));
		assertEquals(1, row.getInt("docType"));
		// auditStatus 1 is the state shown afterwards as under audit.
		assertEquals(1, row.getInt("auditStatus"));
		// Reading at least one byte from base plus professionalPhotoURL shows that the photo
		// reached the server.
		assertTrue(new URL(server.store.base() + row.getString("professionalPhotoURL")).openStream().read() >= 0);

		MainActivity again = follow(b, MainActivity.class);
		assertEquals("正在审核中", text(openMoreTab(again), R.id.tv_level));
		DoctorInfoActvitiy edit = openProfile(again, 0, DoctorInfoActvitiy.class);
		assertEquals("正在审核中", text(edit, R.id.tv_info_hint));
		assertEquals("李明", text(edit, R.id.et_name));
		// Once the profile is under audit the form still opens filled in, but next is refused.
		clickToast(edit, R.id.btn_next, "正在审核中无法再次提交!");
	}

	@Test
	public void healthManagerProfileNeedsItsCertificateThenIsSubmitted() throws Exception {
		noProfile();
		MainActivity main = loginToMain();
		openMoreTab(main).findViewById(R.id.rl_user_info).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		ActivityController<HealthDocInfoActvitiy> one = Robolectric.buildActivity(HealthDocInfoActvitiy.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// The health-manager form hides the doctor-only details section.
		assertEquals(View.GONE, one.get().findViewById(R.id.ll_doc_detail_info).getVisibility());
		fillStepOne(one, "赵敏");
		one.get().findViewById(R.id.btn_next).performClick();

		ActivityController<HealthDocInfoTwoActvitiy> two = Robolectric.buildActivity(HealthDocInfoTwoActvitiy.class,
				shadowOf(one.get()).getNextStartedActivity()).setup();
		HealthDocInfoTwoActvitiy b = two.get();
		waitFor(() -> "市第一人民医院".equals(text(b, R.id.tv_doc_org)));
		// Submit checks the certificate number before the certificate picture, with one toast per
		// click.
		clickToast(b, R.id.btn_submit, "请输入健康管理师资格证书编号");
		type(b, R.id.tv_doc_id, "HM2019000123");
		clickToast(b, R.id.btn_submit, "请添加健康管理师资格证书图片");
		pickPhoto(two, R.id.iv_doc_pic);
		clickToast(b, R.id.btn_submit, "提交成功,请耐心等待");

		JSONObject row = server.store.find("doctorinfo", "doctorUID", 100);
		assertEquals("赵敏", row.getString("realName"));
		assertEquals(2, row.getInt("docType"));
		assertEquals("HM2019000123", row.getString("doctorPaperNO"));
		// The hospital is stored empty because this form never entered one.
		assertEquals("", row.getString("hospital"));
		assertEquals(1, row.getInt("auditStatus"));
		assertTrue(new URL(server.store.base() + row.getString("headPhotoURL")).openStream().read() >= 0);
		MainActivity again = follow(b, MainActivity.class);
		assertEquals("正在审核中", text(openMoreTab(again), R.id.tv_level));
	}

	private HealthDocInfoTwoActvitiy openOrgScreen() throws Exception {
		loginToMain();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthDocInfoTwoActvitiy.class);
		// The screen only gets an empty DoctorBean under doctor; the organisation it shows comes
		// from the server for the logged-in doctor.
		intent.putExtra("doctor", new DoctorBean());
		return Robolectric.buildActivity(HealthDocInfoTwoActvitiy.class, intent).setup().get();
	}

	@Test
	public void organisationIsShownAndAnotherPickedIsStored() throws Exception {
		HealthDocInfoTwoActvitiy b = openOrgScreen();
		// Waiting until no dialog is showing as well makes the dialog fetched next the
		// organisation dialog.
		waitFor(() -> "市第一人民医院".equals(text(b, R.id.tv_doc_org)) && !ShadowDialog.getLatestDialog().isShowing());
		b.findViewById(R.id.tv_doc_org).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, dialog.getListView().getCount()); // the JG level only
		// The current organisation is preselected at row 0; clicking row 1 changes the choice but
		// sends nothing until the positive button.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		dialog.getListView().performItemClick(null, 1, 1);
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("城南社区卫生服务中心", text(b, R.id.tv_doc_org));
		// The userorg row for uid 100 now holds orgId 5.
		assertEquals(5, server.store.find("userorg", "uid", 100).getInt("orgId"));
	}

	@Test
	public void withoutOrganisationTheDefaultOneIsStored() throws Exception {
		// With userorg row 0 removed the doctor has no organisation here, so the screen shows the
		// default one and stores orgId 8.
		server.store.table("userorg").remove(0);
		HealthDocInfoTwoActvitiy b = openOrgScreen();
		waitFor(() -> "健康管理服务中心".equals(text(b, R.id.tv_doc_org)));
		assertEquals(8, server.store.find("userorg", "uid", 100).getInt("orgId"));
	}

	private SettingActivity openSettings() throws Exception {
		MainActivity main = loginToMain();
		openMoreTab(main).findViewById(R.id.rl_setting).performClick();
		return follow(main, SettingActivity.class);
	}

	@Test
	public void settingsCheckForUpdateAndOpenPasswordChange() throws Exception {
		SettingActivity settings = openSettings();
		clickToast(settings, R.id.rl_check_version, "已经是最新版本");
		settings.findViewById(R.id.rl_modify_pwd).performClick();
		assertNotNull(follow(settings, ModifyPwdActivity.class));
	}

	private ModifyPwdActivity openPasswordChange(String old, String fresh, String again) throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.rl_modify_pwd).performClick();
		ModifyPwdActivity pwd = follow(settings, ModifyPwdActivity.class);
		type(pwd, R.id.et_oldpwd, old);
		type(pwd, R.id.et_newpwd, fresh);
		type(pwd, R.id.et_confirm, again);
		return pwd;
	}

	private static LoginActivity login(String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen's version-check toast is awaited first and then cleared, so it cannot
		// pass for the login answer; the helper returns without waiting for that answer.
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.et_name, DOCTOR);
		type(login, R.id.et_psd, password);
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void changedPasswordIsStoredAndOnlyTheNewOneLogsIn() throws Exception {
		// The &, = and + characters check that the new password reaches the server unchanged
		// through form encoding.
		ModifyPwdActivity pwd = openPasswordChange(PASSWORD, "a&b=c+d1", "a&b=c+d1");
		clickToast(pwd, R.id.btn_sub_pwd, "密码修改成功");
		assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
		// The server stores AuthApi.md5 of the user name and the new password.
		assertEquals(AuthApi.md5(DOCTOR, "a&b=c+d1"), server.store.byId("users", 100).getString("password"));

		login(PASSWORD);
		// The old password no longer logs in.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginActivity login = login("a&b=c+d1");
		// peek waits without consuming the intent; get then takes it to check its target.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passwordChangeChecksOldPasswordLengthsAndRepeat() throws Exception {
		ModifyPwdActivity pwd = openPasswordChange("12345", "abc12345", "abc12345");
		// "12345" has 5 characters, one short of the 6 required.
		clickToast(pwd, R.id.btn_sub_pwd, "原密码长度应为6-11位");
		type(pwd, R.id.et_oldpwd, "654321");
		// A well-formed but wrong old password is refused by the server with the login error.
		clickToast(pwd, R.id.btn_sub_pwd, "用户名或密码错误");
		type(pwd, R.id.et_oldpwd, PASSWORD);
		type(pwd, R.id.et_newpwd, "abc123456789");
		// "abc123456789" has 12 characters, one over 11.
		clickToast(pwd, R.id.btn_sub_pwd, "新密码长度应为6-11位");
		type(pwd, R.id.et_newpwd, "abc12345");
		type(pwd, R.id.et_confirm, "abc12346");
		// The confirmation differs from the new password only in its last character.
		clickToast(pwd, R.id.btn_sub_pwd, "两次密码输入不一致");
		// After every refusal the stored hash is still that of the original password.
		assertEquals(AuthApi.md5(DOCTOR, PASSWORD), server.store.byId("users", 100).getString("password"));
	}
}
