/*
 * Password change screen that first re-verifies the old password by logging in again and only then
 * posts the new one. The button runs login(), which sends the stored username and a hash of the
 * old password to the login endpoint. A response carrying the same username triggers submit(),
 * which checks the new and confirm fields and posts the uid plus the old and new passwords. On
 * success, auto login is turned off, cached app data and the local message and profile tables are
 * cleared, and the login screen opens.
 */
package com.elverix.doctor.main.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.LoginActivity;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.info.DocInfoDBServer;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.db.user.cache.UserServer;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.sp.SharedServer;
import com.elverix.net.EmptyRequest;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.SecurityUtil;

import java.security.NoSuchAlgorithmException;

public class ModifyPwdActivity extends BaseActivity {
	private Button submitBtn;
	private EditText oldEdit, newEdit, confirmEdit;
	/**
	 * oldPwd is set in login() and read again in submit(), so the value typed at tap time is the
	 * one sent.
	 */
	private String oldPwd, newPwd, confirmPwd;
	private Loader<EmptyRequest> submitLoader;
	private Loader<UserCache> newLoginLoader;
	/**
	 * Holds the saved username and the auto_login flag.
	 */
	private SharedPreferences sp;
	private UserServer userServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		setActivityTitle("修改密码");
		registerBackBtn();
		userServer=UserServer.getInstance(this);
		sp = getSharedPreferences(SharedServer.NAME, Context.MODE_PRIVATE);
		oldEdit = (EditText) findViewById(R.id.et_oldpwd);
		newEdit = (EditText) findViewById(R.id.et_newpwd);
		confirmEdit = (EditText) findViewById(R.id.et_confirm);
		submitBtn = (Button) findViewById(R.id.btn_sub_pwd);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A NoSuchAlgorithmException from hashing in login() ends in a toast instead of a
				// request.
				try {
					login();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					showToast("无法计算密码");
				}
			}
		});
	}

	private void submit() {
		newPwd = newEdit.getText().toString().trim();
		// The new and confirm fields are trimmed before the length check, so surrounding spaces
		// are not part of the sent password.
		if (!checkPwdLen(newPwd)) {
			showToast("新密码长度应为6-11位");
		} else {
			confirmPwd = confirmEdit.getText().toString().trim();
			if (!checkPwdLen(confirmPwd)) {
				showToast("确认密码长度应为6-11位");
			} else if (!confirmPwd.equals(newPwd)) {
				showToast("两次密码输入不一致");
			} else {
				// A fresh loader is made on each submit, unlike the login loader, which is reused.
				submitLoader = new Loader<EmptyRequest>() {
					@Override
					public void onSuccess(EmptyRequest bean) {
						super.onSuccess(bean);
						dismissLoading();
						showToast("密码修改成功");
						SharedPreferences.Editor editor = sp.edit();
						// Auto login is turned off, so the next start asks for the new password.
						editor.putBoolean("auto_login", false);
						editor.commit();
						Intent intent = new Intent(ModifyPwdActivity.this,
								LoginActivity.class);
						// Session data, message rows and profile rows are removed before the login
						// screen starts, so none of the old session remains in these stores.
						DoctorApplication.clearData();
						MsgDBServer server=MsgDBServer.getInstance(ModifyPwdActivity.this);
						server.deleteAll();
						DocInfoDBServer docServer=DocInfoDBServer.getInstance(ModifyPwdActivity.this);
						docServer.deleteAll();
						close();
						startActivity(intent);
					}

					@Override
					public void onError(String error) {
						super.onError(error);
						dismissLoading();
						showToast(error);
					}
				};
				String url = HttpOperation.BASE_URL + "/user/setting/modifypassword";
				StringBuilder sb=new StringBuilder();
				// Form body in which the passwords are Uri-encoded so that & or a space cannot
				// split fields, e.g. a b&c becomes a%20b%26c; uid is appended as is.
				sb.append("uid=").append(getNowUser().getId()).append("&oldpassword=").append(Uri.encode(oldPwd)).append("&newpassword=").append(Uri.encode(newPwd));
				showLoading("正在提交");
				// With no cache read or write and a new connection, the result is not served from
				// cache.
				LoadConfig config = LoadConfig.getInstance().setCache(false)
						.setSaveCache(false).setNewHttpConn(true);
				submitLoader.loadAssessByPostAsync(url,
						sb.toString(), null,
						config);
			}
		}

	}

	private boolean checkPwdLen(String pwd) {
		// Accepts 6 to 11 characters inclusive: 123456 passes, 12345 and 123456789012 fail, and
		// null fails.
		return (pwd != null && pwd.length() >= 6 && pwd.length() <= 11);
	}

	private void login() throws NoSuchAlgorithmException {
		// Username saved at login; the response check below compares against it.
		final String name = sp.getString("username", null);
		oldPwd = oldEdit.getText().toString().trim();
		if (!checkPwdLen(oldPwd)) {
			showToast("原密码长度应为6-11位");
		} else {
			if (newLoginLoader == null) {
				newLoginLoader = new Loader<UserCache>() {
					@Override
					public void onError(String error) {
						super.onError(error);
						showToast(error);
						dismissLoading();
					}

					@Override
					public void onSuccess(UserCache bean) {
						super.onSuccess(bean);
						dismissLoading();
						// An empty response, or one without a username, ends with only the loading
						// view dismissed.
						if (bean == null || bean.getUsername() == null) {
							return;
						}
						// Only a response for the same username proceeds to submit; otherwise
						// nothing further happens.
						if (name.equals(bean.getUsername())) {
							submit();
						}
					}
				};
			}
			LoadConfig loginConfig = LoadConfig.getInstance().setCache(false)
					.setSaveCache(false).setNewHttpConn(true);
			// The old password is hashed together with the username by SecurityUtil.md5 rather
			// than sent as typed.
			String pwd = SecurityUtil.md5(name, oldPwd);
			newLoginLoader.loadAssessByAsync(getLoginUrl(name, pwd), null,
					loginConfig);
		}
	}

	private String getLoginUrl(String name, String pwd) {
		// Query string built by plain concatenation; neither value is encoded here.
		return new StringBuilder().append(HttpOperation.BASE_URL_INIT)
				.append(GloableValue.URL_DOCTOR_LOGIN).append("?username=")
				.append(name).append("&password=").append(pwd).toString();
	}
}
