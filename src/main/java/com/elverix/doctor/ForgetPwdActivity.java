/*
 * First step of password recovery: the user enters a phone number, requests an SMS code over HTTP,
 * and types the code back. next() opens ForgetPwdConfirmActivity only when the typed code equals
 * the one stored from the server reply for that same number. The request callback, the countdown
 * and next() all share phone, codePhone and smsCode, so their values at click time decide what
 * passes.
 */
package com.elverix.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elverix.doctor.base.BaseActivity;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.net.StringRequest;
import com.elverix.utils.PatternUtil;

public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneEdit, codeEdit;
	private Button codeBtn, nextBtn;

	private String phone, smsCode, codePhone;

	private Loader<StringRequest> codeLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		setActivityTitle("忘记密码");
		registerBackBtn();

		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_smscode);

		codeBtn = (Button) findViewById(R.id.btn_get_code);
		nextBtn = (Button) findViewById(R.id.btn_next);

		codeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.btn_next:
			next();
			break;
		default:
			break;
		}

	}

	/**
	 * The Loader is created once and reused, so each successful reply starts a fresh 180-second
	 * countdown.
	 */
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
					// The server's result string becomes the expected code that next() compares
					// against.
					smsCode = bean.getResults();

					// the code stays valid for 180 seconds, counted down on the button
					CountDownTimer timer = new CountDownTimer(180000, 1000) {

						@Override
						public void onFinish() {

							// Clearing the code when time runs out makes next() refuse until a new
							// code is fetched.
							smsCode = "";
							codeBtn.setClickable(true);
							codeBtn.setText("获取验证码");

						}

						@Override
						public void onTick(long millisUntilFinished) {

							codeBtn.setClickable(false);
							codeBtn.setText("倒计时" + millisUntilFinished / 1000 + "秒");

							// Ticks come every 1000 ms, so the last one can arrive with under a
							// second left; e.g. 400 ms gives 400 / 1000 = 0, and the button is
							// re-enabled before onFinish.
							if (millisUntilFinished / 1000 < 1) {
								codeBtn.setClickable(true);
								codeBtn.setText("获取验证码");
							}
						}
					};
					timer.start();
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
		String url = HttpOperation.BASE_URL_INIT + "getSMSCode?phonenum="
				+ phone;
		// Either callback dismisses this loading dialog; the request skips the cache and uses a
		// new connection.
		showLoading("正在获取验证码");
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false)
				.setNewHttpConn(true);
		codeLoader.loadAssessByAsync(url, null, config);
	}
	
	/**
	 * Strips outer whitespace and inner spaces, e.g. " 12 34 " becomes "1234", and stores the
	 * result in phone as a side effect before validating it.
	 */
	private boolean checkPhone(){
		phone = phoneEdit.getText().toString().trim()
				.replace(" ", "");

		if (!PatternUtil.patternPhoneNumber(phone)) {
			return false;
		}
		
		return true;
	}

	private void next() {
		
		if (!checkPhone()) {
			showToast("请输入正确的手机号码");
			return;
		}

		// Needs a received, unexpired code, and the number must not have changed since the
		// request, because codePhone holds the number the code was sent to.
		if (TextUtils.isEmpty(smsCode) || !phone.equals(codePhone)) {
			showToast("请先获得验证码");
			return;
		}

		String code = codeEdit.getText().toString().trim()
				.replace(" ", "");

		if ("".equals(code)) {
			showToast("请输入验证码");
			return;
		}

		if (!code.equals(smsCode)) {
			showToast("验证码错误");
			return;
		}

		// ForgetPwdConfirmActivity reads these extras; finish removes this screen from the back
		// stack.
		Intent intent = new Intent(this, ForgetPwdConfirmActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		startActivity(intent);
		finish();
	}

}
