package com.elverix.doctor.login;

import android.os.Bundle;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;

/**
 * The terms of service, opened from the register screen.
 */
public class ServiceTerm extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_term);
		setActivityTitle("服务条款");
		registerBackBtn();
	}
}
