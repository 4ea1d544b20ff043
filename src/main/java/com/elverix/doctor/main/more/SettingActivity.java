/*
 * Shows the settings screen and routes its two rows: the password row opens ModifyPwdActivity and
 * the version row runs an update check.
 */
package com.elverix.doctor.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;

/**
 * Settings: the way to the password change and the update check.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setActivityTitle("设置");
		registerBackBtn();
		findViewById(R.id.rl_modify_pwd).setOnClickListener(this);
		findViewById(R.id.rl_check_version).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_modify_pwd) {
			startActivity(new Intent(this, ModifyPwdActivity.class));
		} else if (v.getId() == R.id.rl_check_version) {
			// A new VersionScrutator is made per tap, so this activity keeps nothing between
			// checks.
			new VersionScrutator(this).checkVersion();
		}
	}
}
