/*
 * Sets up the home screen and starts its loads. onCreate asks for the server time, then the
 * doctor's profiles. It stores them and picks the approved one as the application's doctor, and it
 * also starts the message fetch and the dictionary load. Tabs are fragments created the first time
 * they are chosen and afterwards hidden and shown, never removed, so each keeps its state across
 * switches.
 */
package com.elverix.doctor.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseTimeActivity;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.msg.MsgFetcher;
import com.elverix.doctor.circle.CircleNewsFragment;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.dict.Dictionary;
import com.elverix.doctor.db.info.DocInfoData;
import com.elverix.doctor.db.info.DocInfoDBServer;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.main.fragment.DocCircleFragment;
import com.elverix.doctor.main.fragment.DocScoreFragment;
import com.elverix.doctor.main.fragment.MoreFragment;
import com.elverix.doctor.main.fragment.PatientFragment;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.List;

/**
 * The home screen after login: the patients, circle, score, more and news tabs.
 */
public class MainActivity extends BaseTimeActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * The order sets each tab's index: createTab builds 0 patients, 1 circle, 2 score, 4 news and
	 * anything else More, so reordering this array needs the switch changed too.
	 */
	private static final int[] TAB_IDS = { R.id.rb_patient, R.id.rb_circle, R.id.rb_score, R.id.rb_more, R.id.rb_news };
	private Fragment[] tabs = new Fragment[TAB_IDS.length];
	/**
	 * -1 means no tab is shown yet, so showTab hides nothing on its first call.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		final RadioGroup tabBar = (RadioGroup) findViewById(R.id.rg_main_tab);
		tabBar.setOnCheckedChangeListener(this);
		// The patients tab reads the server date and the doctor's approved profile, so it opens once
		// both are in (unless another tab was chosen meanwhile). The profiles in every audit state go
		// to T_Doctorinfo, which the More page and the profile forms read.
		loadCurSysTime(false, new OnTimeListener() {
			public void onTimeSuccess() {
				new Loader<DoctorBean>(MainActivity.this) {
					public void onSuccess(List<DoctorBean> beans) {
						DocInfoDBServer docServer = DocInfoDBServer.getInstance(MainActivity.this);
						docServer.updateNewInfo(beans);
						List<DoctorBean> passed = docServer.query(getNowUser().getId(), DocInfoData.AUDIT_STATUS_PASS);
						// If there is no approved profile, the application's doctor bean is set to
						// null.
						DoctorApplication.setDoctorBean(passed.isEmpty() ? null : passed.get(0));
						if (tabBar.getCheckedRadioButtonId() == -1) {
							tabBar.check(R.id.rb_patient);
						}
					}
					public void onError(String error) {
						showToast(error);
					}
				}.loadAssessByAsync(Url.getDoctorInfoUrl(getNowUser().getId()), MainActivity.this, LoadConfig.getInstance().setCheckLogin(true));
			}
			public void onTimeError(String error) {
				showToast(error);
			}
		});
		new MsgFetcher(this).run();
		// The code dictionary (T_dictionary, e.g. the glucose measuring conditions) the archives read.
		new Loader<Dictionary>(this) {}.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_CODEDIC_LIST_ALL, this, LoadConfig.getInstance().setCheckLogin(true));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not in TAB_IDS matches nothing and changes no tab.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			tran.hide(tabs[current]);
		}
		// First visit: create and add the fragment; later visits only show it, so its views and
		// data survive switching.
		if (tabs[index] == null) {
			tabs[index] = createTab(index);
			tran.add(R.id.fl_main_content, tabs[index]);
		} else {
			tran.show(tabs[index]);
		}
		// commitAllowingStateLoss rather than commit: this can run from the load callback, and
		// commit after the activity has saved its state throws IllegalStateException.
		tran.commitAllowingStateLoss();
		current = index;
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new PatientFragment();
		case 1:
			return new DocCircleFragment();
		case 2:
			return new DocScoreFragment();
		case 4:
			return new CircleNewsFragment();
		default:
			// Index 3, and any index outside the listed cases, gives the More tab.
			return new MoreFragment();
		}
	}
}
