/*
 * Second step of password recovery: it checks the new password typed twice, then posts it with the
 * phone number and SMS code that ForgetPwdActivity put in the launching intent. submit() shows a
 * toast and returns at the first failing check, and only then calls load(). load() sends a
 * form-encoded POST and closes the screen on success.
 */
package com.elverix.doctor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.EmptyRequest;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

public class ForgetPwdConfirmActivity extends BaseActivity {

	private EditText newEdit, confirmEdit;
	private Button submitBtn;

	private String newpwd, phone;

	private Loader<EmptyRequest> submitLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_confirm);
		setActivityTitle("忘记密码");
		registerBackBtn();

		newEdit = (EditText) findViewById(R.id.et_newpwd);
		confirmEdit = (EditText) findViewById(R.id.et_confirmpwd);

		submitBtn = (Button) findViewById(R.id.btn_sub_pwd);

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		
		// The phone number comes from the intent extras on each submit, not from a field on this
		// screen.
		phone = getIntent().getExtras().getString("phone");
		newpwd = newEdit.getText().toString().trim().replace(" ", "");
		String confirmpwd = confirmEdit.getText().toString().trim()
				.replace(" ", "");

		if (phone.equals("")) {
			showToast("手机号不能为空");
			return;
		}
		
		// When both fields are empty, the new-password message is shown because that branch is
		// tested first.
		if (newpwd.equals("") || confirmpwd.equals("")) {
			if (newpwd.equals("")) {
				showToast("新密码不能为空");
			} else {
				showToast("再次密码不能为空");
			}
			return;
		}
		// Length counts after spaces are removed, so 6 to 11 characters pass inclusive; e.g. "abc
		// 123" counts as 6.
		if(newpwd.length()<6||newpwd.length()>11){
			showToast("新密码的长度为6-11位");
			return ;
		}

		if (!confirmpwd.equals(newpwd)) {
			showToast("重复密码不匹配");
			return ;
		}
		load();
	}

	private void load() {

		// A new Loader is built on every submit, replacing the previous one.
		submitLoader = new Loader<EmptyRequest>() {

			@Override
			public void onSuccess(EmptyRequest bean) {
				super.onSuccess(bean);

				dismissLoading();
				showToast("修改成功");
				finish();
			}

			@Override
			public void onError(String error) {
				super.onError(error);

				dismissLoading();
				showToast(error);
			}
		};

		String url = HttpOperation.BASE_URL_RES
				+ GloableValue.URL_RETRIEVE_PWD;
		StringBuilder builder = new StringBuilder();
		// Only the new password goes through Uri.encode; isDoctor is fixed at 1, and the SMS code
		// is read again from the intent extras.
		builder.append("phonenum=").append(phone).append("&newpassword=")
				.append(Uri.encode(newpwd)).append("&isDoctor=").append(1)
				.append("&smscode=").append(getIntent().getExtras().getString("code"));

		showLoading("正在提交");
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false)
				.setNewHttpConn(true);
		submitLoader.loadAssessByPostAsync(url, builder.toString(), null,
				config);
	}

}
