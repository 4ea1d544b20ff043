/*
 * Robolectric tests that drive the login, register, service-term and forgotten-password screens
 * through their views. Each checks the outcome by the latest toast, dialog or started activity.
 * Server answers come from the test server's JSON tables, which the tests read for SMS codes and
 * edit for the version check. Asynchronous steps are awaited with waitFor on a condition.
 */
package com.elverix.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elverix.doctor.db.user.cache.UserServer;
import com.elverix.doctor.login.ServiceTerm;
import com.elverix.doctor.main.MainActivity;
import com.elverix.utils.SecurityUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Version check, login, register, service terms and the forgotten password, from the login screen. */
public class AccountTest extends AppTest {

	@Test
	public void loginOpensHomeAndTheNextStartLogsInByItself() throws Exception {
		assertNotNull(loginToMain());
		// The login also leaves a current user in the local database.
		assertNotNull(UserServer.getInstance(RuntimeEnvironment.getApplication()).queryNowUser());
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A fresh login screen starts the home screen by itself, without any input.
		waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anotherVersionShowsTheUpgradeDialogInsteadOfAutoLogin() throws Exception {
		// Stored credentials with auto login switched on would otherwise take the user straight to
		// the home screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
				.putBoolean("auto_login", true).putString("username", DOCTOR)
				.putString("password", SecurityUtil.md5(DOCTOR, PASSWORD)).commit();
		// The server now reports version 2.0 with this description, which the upgrade dialog must
		// show.
		server.store.table("version").getJSONObject(0).put("version", "2.0").put("verDesc", "修复了若干问题");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());
		assertEquals("请升级", shadowOf(dialog).getTitle().toString());
		// No activity started: the dialog takes the place of the auto login.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginRefusesEmptyShortAndWrongInput() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The version-check toast arrives asynchronously; waiting for it first keeps it from being
		// the latest toast that submitLogin reads back.
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名不能为空", submitLogin(login, "", PASSWORD));
		assertEquals("密码不能为空", submitLogin(login, DOCTOR, ""));
		assertEquals("密码长度在6-11位之间", submitLogin(login, DOCTOR, "12345"));
		// Seven characters pass the local checks, so only the server can refuse this password.
		submitLogin(login, DOCTOR, "1234567");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerChecksInputThenCreatesTheAccountOnce() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each bad field yields its own message at once, before any request.
		assertEquals("请输入正确的手机号码", submitRegister(register, "1380000", "123456", "123456", "111111"));
		assertEquals("密码在6-11位之间", submitRegister(register, "13811112222", "123", "123", "111111"));
		assertEquals("两次密码不匹配", submitRegister(register, "13811112222", "123456", "654321", "111111"));
		assertEquals("请输入六位数字验证码", submitRegister(register, "13811112222", "123456", "123456", "abc"));
		// The code is requested for the phone left in the field by the previous submission,
		// 13811112222.
		requestCode(register);
		// A correct code for another phone is refused, so codes are bound to the phone they were
		// sent to.
		assertEquals("短信验证码不一致", submitRegister(register, "13811113333", "123456", "123456", smsCode("13811112222")));
		assertEquals("短信验证码不一致", submitRegister(register, "13811112222", "123456", "123456", wrong(smsCode("13811112222"))));
		submitRegister(register, "13811112222", "123456", "123456", smsCode("13811112222"));
		waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(register.isFinishing());
		assertEquals(MainActivity.class, loginAs("13811112222", "123456").getClass());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) again.findViewById(R.id.et_name)).setText("13811112222");
		requestCode(again);
		submitRegister(again, "13811112222", "123456", "123456", smsCode("13811112222"));
		// The same phone a second time is refused by the server and the screen stays open.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void registerOpensTheServiceTerms() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.tv_term).performClick();
		Intent intent = shadowOf(register).getNextStartedActivity();
		assertEquals(ServiceTerm.class.getName(), intent.getComponent().getClassName());
		ServiceTerm terms = Robolectric.buildActivity(ServiceTerm.class, intent).setup().get();
		assertEquals("服务条款", ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsResetOnTheServer() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_forgetpwd).performClick();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		forget.findViewById(R.id.btn_next).performClick();
		// An empty phone is refused as an invalid number.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.et_phone)).setText(DOCTOR);
		forget.findViewById(R.id.btn_next).performClick();
		// A valid phone without a requested code is refused before the code is checked.
		assertEquals("请先获得验证码", ShadowToast.getTextOfLatestToast());
		requestCode(forget);
		((EditText) forget.findViewById(R.id.et_smscode)).setText(wrong(smsCode(DOCTOR)));
		forget.findViewById(R.id.btn_next).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.et_smscode)).setText(smsCode(DOCTOR));
		((EditText) forget.findViewById(R.id.et_phone)).setText("13811112222");
		forget.findViewById(R.id.btn_next).performClick();
		assertEquals("请先获得验证码", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.et_phone)).setText(DOCTOR);
		forget.findViewById(R.id.btn_next).performClick();

		ForgetPwdConfirmActivity confirm = Robolectric.buildActivity(ForgetPwdConfirmActivity.class,
				shadowOf(forget).getNextStartedActivity()).setup().get();
		((EditText) confirm.findViewById(R.id.et_newpwd)).setText("a&b=c+d");
		((EditText) confirm.findViewById(R.id.et_confirmpwd)).setText("abcdeg");
		confirm.findViewById(R.id.btn_sub_pwd).performClick();
		assertEquals("重复密码不匹配", ShadowToast.getTextOfLatestToast());
		((EditText) confirm.findViewById(R.id.et_confirmpwd)).setText("a&b=c+d");
		confirm.findViewById(R.id.btn_sub_pwd).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		submitLogin(old, DOCTOR, PASSWORD);
		// The old password no longer works after the reset.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class, loginAs(DOCTOR, "a&b=c+d").getClass());
	}

	/**
	 * Logs in from a fresh login screen and builds the home screen from the intent it starts; the
	 * version toast is awaited first for the same reason as in
	 * loginRefusesEmptyShortAndWrongInput.
	 */
	private Activity loginAs(String name, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		submitLogin(login, name, pwd);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// the home screen's loads finish here, not in the next test
		waitFor(() -> DoctorApplication.getComments() != null);
		return main;
	}

	/**
	 * Answers the latest toast right after the click, which holds the local validation message;
	 * server replies arrive later and need waitFor.
	 */
	private static String submitLogin(LoginActivity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.et_name)).setText(name);
		((EditText) login.findViewById(R.id.et_psd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String submitRegister(RegisterActivity r, String phone, String pwd, String confirm, String code) {
		((EditText) r.findViewById(R.id.et_name)).setText(phone);
		((EditText) r.findViewById(R.id.et_pwd)).setText(pwd);
		((EditText) r.findViewById(R.id.et_confirm)).setText(confirm);
		((EditText) r.findViewById(R.id.et_register_code)).setText(code);
		r.findViewById(R.id.btn_register).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks for an SMS code and waits for its countdown, which starts once the code arrived. */
	private static void requestCode(Activity screen) throws Exception {
		final TextView button = (TextView) screen.findViewById(R.id.btn_get_code);
		button.performClick();
		waitFor(() -> button.getText().toString().startsWith("倒计时"));
	}

	/**
	 * Any six-digit code that differs from the real one.
	 */
	private static String wrong(String code) {
		return "000000".equals(code) ? "111111" : "000000";
	}

	/**
	 * Later rows for the same phone overwrite earlier ones, so a phone that asked twice gets its
	 * last listed code; null when the phone has none.
	 */
	private String smsCode(String phone) throws Exception {
		JSONArray codes = server.store.table("smscodes");
		String code = null;
		for (int i = 0; i < codes.length(); i++) {
			if (phone.equals(codes.getJSONObject(i).getString("phonenum"))) {
				code = codes.getJSONObject(i).getString("code");
			}
		}
		return code;
	}
}
