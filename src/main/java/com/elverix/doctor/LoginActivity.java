/*
 * Login screen. It clears any stored current user, fills in the last username, runs a version
 * check, and then tries an automatic login with credentials saved in SharedPreferences. Manual
 * login validates the fields, hashes the password with SecurityUtil.md5 and sends both in a GET
 * query. On success it stores the credentials, sets the static Constant fields, saves the user
 * through UserServer and opens MainActivity. Both paths share newLoginLoader, loginConfig, name
 * and pwd.
 */
package com.elverix.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.user.UserNowServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.db.user.cache.UserServer;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.main.MainActivity;
import com.elverix.doctor.main.more.VersionScrutator;
import com.elverix.doctor.sp.SharedServer;
import com.elverix.net.Constant;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.SecurityUtil;

import java.security.NoSuchAlgorithmException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit;
	private EditText pwdEdit;
	private Button loginBtn, forgetBtn, registerBtn;

	private UserServer userServer;

	private SharedPreferences sp;

	private Loader<UserCache> newLoginLoader;
	private LoadConfig loginConfig;

	private String name, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		userServer = UserServer.getInstance(this);

		setActivityTitle("登录");
		sp = getSharedPreferences(SharedServer.NAME, Context.MODE_PRIVATE);
		// Stale running keys and the stored current user are removed before the view is built, so
		// nothing from an earlier run stays loaded while this screen is shown.
		SharedServer.removeRunningKeys(sp);
		clearDatas();
		initView();
		initListener();
		// Must come before checkVersion, because its listener calls autoLogin, which uses
		// newLoginLoader and loginConfig.
		initLoginLoader();

		checkVersion();
	}

	private void initLoginLoader() {
		newLoginLoader = new Loader<UserCache>() {

			@Override
			public void onSuccess(UserCache bean) {
				super.onSuccess(bean);
				dismissLoading();
				
				Constant.USERNAME = bean.getUsername();
				Constant.PASSWORD = bean.getPassword();

				SharedPreferences.Editor edit = sp.edit();
				// pwd already holds the md5 result from login(), or the stored value in autoLogin.
				// So the saved password is the hashed form, and autoLogin sends it unchanged
				// without hashing again.
				edit.putString("username", name);
				edit.putString("password", pwd);
				edit.putBoolean("auto_login", true);
				edit.commit();

				userServer.insertNowUser(bean);
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				close();
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				dismissLoading();
				showToast(error);
			}
		};
		// Turns off reading and writing the response cache and asks for a new HTTP connection for
		// every login request.
		loginConfig = LoadConfig.getInstance().setCache(false)
				.setSaveCache(false).setNewHttpConn(true);
	}

	private void initView() {
		phoneEdit = (EditText) findViewById(R.id.et_name);
		pwdEdit = (EditText) findViewById(R.id.et_psd);
		loginBtn = (Button) findViewById(R.id.btn_login);
		forgetBtn = (Button) findViewById(R.id.btn_forgetpwd);
		registerBtn = (Button) findViewById(R.id.btn_register);

		loginBtn.setOnClickListener(this);
		forgetBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);

		// 如果有账号，显示上次登录的账号
		name = sp.getString("username", null);

		if (name != null) {
			phoneEdit.setText(name);
		}
	}

	private void initListener() {
	}

	private void checkVersion() {
		new VersionScrutator(this, new VersionScrutator.OnCheckVersionListener() {

			@Override
			public void onChecked() {
				autoLogin();
			}
		}).checkVersion();
	}

	private void login() {
		
		name = phoneEdit.getText().toString().trim();
		if ("".equals(name)) {
			showToast("用户名不能为空");
			return;
		}
		pwd = pwdEdit.getText().toString().trim();
		if ("".equals(pwd)) {
			showToast("密码不能为空");
			return;
		}
		
		// The 6 to 11 character rule applies to the trimmed plain password before hashing, the
		// same range ForgetPwdConfirmActivity enforces.
		if(pwd.length() > 11 || pwd.length() < 6){
			Toast.makeText(getApplicationContext(), "密码长度在6-11位之间", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "当前无网络", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		try {
			// pwd is overwritten with the hash, so onSuccess only sees the hashed value. If the
			// algorithm is unavailable, a toast is shown and no request is sent.
			pwd = SecurityUtil.md5(name, pwd);
			showLoading("正在登录");
			newLoginLoader.loadAssessByAsync(getLoginUrl(name, pwd), null,
					loginConfig);
		} catch (NoSuchAlgorithmException e) {
			showToast("无法计算密码");
			e.printStackTrace();
		}
	}

	/**
	 * 忘记密码
	 */
	private void forgetpwd() {
		Intent intent = new Intent(this, ForgetPwdActivity.class);
		startActivity(intent);
	}

	private void register() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_forgetpwd:
			forgetpwd();
			break;
		case R.id.btn_register:
			register();
			break;
		}
	}

	private void autoLogin() {
		// Runs only after an earlier successful login set auto_login, and needs both stored
		// values; otherwise nothing happens and the user logs in by hand. Unlike login(), this
		// path makes no network check.
		boolean isAuto = sp.getBoolean("auto_login", false);
		if (isAuto) {
			name = sp.getString("username", null);
			pwd = sp.getString("password", null);
			if (name != null && pwd != null) {
				showLoading("正在登录");
				newLoginLoader.loadAssessByAsync(getLoginUrl(name, pwd), null,
						loginConfig);
			}
		}
	}

	/**
	 * Example: name "u" and hash "h" give BASE_URL_INIT + URL_DOCTOR_LOGIN +
	 * "?username=u&password=h".
	 */
	private String getLoginUrl(String name, String pwd) {
		return HttpOperation.BASE_URL_INIT + GloableValue.URL_DOCTOR_LOGIN
				+ "?username=" + name + "&password=" + pwd;
	}

	/**
	 * Empties the current-user store through both UserNowServer.deleteAll and
	 * UserServer.clearNowUser. userServer must be assigned first, which onCreate does before
	 * calling this.
	 */
	private void clearDatas() {
		UserNowServer nowServer = UserNowServer.getInstance(getApplicationContext());
		nowServer.deleteAll();
		userServer.clearNowUser();
	}
}
