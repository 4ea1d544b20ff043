/*
 * Registration screen that validates a phone number, a password typed twice and an SMS code, then
 * sends the phone and a hashed password to the server. getCode() asks the server for a code, keeps
 * the returned code in smsCode and the number it was asked for in codePhone, and starts a
 * three-minute countdown that clears smsCode when it ends. register() runs its checks in order,
 * compares the typed code against smsCode and codePhone, hashes the password with the phone via
 * SecurityUtil.md5, then calls loadRegister(). Both paths call checkPhone() first, which is what
 * refreshes the shared phone field.
 */
package com.elverix.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.login.ServiceTerm;
import com.elverix.net.EmptyRequest;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.net.StringRequest;
import com.elverix.utils.PatternUtil;
import com.elverix.utils.SecurityUtil;

import java.security.NoSuchAlgorithmException;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {

	private EditText nameEdit, pwdEdit, confirmEdit, codeEdit;
	private Button registerBtn, codeBtn;
	/**
	 * smsCode and codePhone stay null until a code request succeeds, so register() rejects any
	 * code typed before then.
	 */
	private String phone, pwd, confrimPwd, confirmCode, smsCode, codePhone;

	/**
	 * Each loader is built on first use and then reused for later requests.
	 */
	private Loader<StringRequest> codeLoader;
	private Loader<EmptyRequest> registLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setActivityTitle("注册");
		registerBackBtn();

		TextView termText = (TextView) findViewById(R.id.tv_term);
		termText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, ServiceTerm.class);
				startActivity(intent);
			}
		});
		nameEdit = (EditText) findViewById(R.id.et_name);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		confirmEdit = (EditText) findViewById(R.id.et_confirm);
		codeEdit = (EditText) findViewById(R.id.et_register_code);
		codeBtn = (Button) findViewById(R.id.btn_get_code);
		registerBtn = (Button) findViewById(R.id.btn_register);

		codeBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.btn_register:
			register();
			break;
		}
	}

	private void getCode() {
		if (!checkPhone()) {
			showToast("请输入正确的手机号码");
			return;
		}
		if (codeLoader == null) {
			codeLoader = new Loader<StringRequest>() {
				@Override
				public void onSuccess(StringRequest bean) {
					super.onSuccess(bean);
					dismissLoading();
					smsCode = bean.getResults();
					// 1000 * 60 * 3 = 180000 ms with a tick every 1000 ms, so the button stays
					// locked for three minutes while showing the seconds left.
					CountDownTimer time = new CountDownTimer(1000 * 60 * 3, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							codeBtn.setClickable(false);
							codeBtn.setText("倒计时" + (millisUntilFinished / 1000) + "秒");
							// A tick can arrive with under 1000 ms left, where the integer
							// division gives 0, so the button is restored without waiting for
							// onFinish.
							if (millisUntilFinished / 1000 < 1) {
								codeBtn.setClickable(true);
								codeBtn.setText("获取验证码");
							}

						}

						@Override
						public void onFinish() {
							// Clearing the stored code means a code older than three minutes no
							// longer matches in register().
							smsCode = "";
							codeBtn.setClickable(true);
							codeBtn.setText("获取验证码");

						}
					};
					time.start();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);

				}
			};
		}
		// the code is bound to the number it was asked for
		codePhone = phone;
		String url = HttpOperation.BASE_URL_INIT + "getSMSCode?phonenum=" + phone;
		showLoading("正在获取验证码");
		// Nothing from this response is saved to cache, and a new HTTP connection is used.
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setNewHttpConn(true);
		codeLoader.loadAssessByAsync(url, null, config);
	}

	public void register() {
		if (!checkPhone()) {
			showToast("请输入正确的手机号码");
			return;
		}
		// Every space is removed, not only the ends, so "12 34 56" is checked as "123456".
		pwd = pwdEdit.getText().toString().trim().replace(" ", "");
		if (!checkPwd(pwd)) {
			showToast("密码在6-11位之间");
			return;
		}
		confrimPwd = confirmEdit.getText().toString().trim().replace(" ", "");
		if (!checkPwd(confrimPwd)) {
			showToast("密码在6-11位之间");
			return;
		}
		if (!pwd.equals(confrimPwd)) {
			showToast("两次密码不匹配");
			return;
		}
		confirmCode = codeEdit.getText().toString().trim().replace(" ", "");
		if (!checkSmsCode(confirmCode)) {
			showToast("请输入六位数字验证码");
			return;
		}
		// Both must hold: the typed code equals the server's code, and the phone field still holds
		// the number the code was sent to.
		if (!confirmCode.equals(smsCode) || !phone.equals(codePhone)) {
			showToast("短信验证码不一致");
			return;
		}
		if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
			showToast("没有网络");
			return;
		}
		// pwd is replaced by the hash of phone and password; the next attempt reads the plain text
		// from the field again.
		try {
			pwd = SecurityUtil.md5(phone, pwd);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			showToast("加密失败");
			return;
		}
		loadRegister();
	}

	private void loadRegister() {
		if (registLoader == null) {
			registLoader = new Loader<EmptyRequest>() {
				@Override
				public void onSuccess(EmptyRequest bean) {
					super.onSuccess(bean);
					dismissLoading();
					showToast("注册成功");
					// Closes the screen after a successful registration.
					finish();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
			};
		}
		showLoading("正在注册");
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOCTOR_REGISTER + "?username=" + phone
				+ "&password=" + pwd;
		// Unlike the code request, this call also turns off reading from cache.
		LoadConfig config = LoadConfig.getInstance().setCache(false).setSaveCache(false).setNewHttpConn(true);
		registLoader.loadAssessByAsync(url, null, config);
	}

	/**
	 * Besides returning the result, this stores the cleaned number in phone for the rest of the
	 * flow.
	 */
	private boolean checkPhone() {
		phone = nameEdit.getText().toString().trim().replace(" ", "");
		return PatternUtil.patternPhoneNumber(phone);
	}

	private boolean checkPwd(String pwd) {
		// Length must be between 6 and 11 inclusive, so 5 characters fail and 11 pass.
		return pwd != null && !"".equals(pwd) && (pwd.length() >= 6 && pwd.length() <= 11);
	}

	private boolean checkSmsCode(String code) {
		// Null gives false; otherwise the result is PatternUtil.isNum, and the exact code is
		// checked later against smsCode.
		return code ==null ? false : PatternUtil.isNum(code);
		
	}

}
