/*
 * Opens the health archive screen for the patient id passed in the intent extras. The id must be
 * present; with the default -1 nothing is shown. The patient's record is read from the local
 * store, keyed by the cached list URL of the current user. If a patient bean is found, the index
 * fragment and the header fragment are placed in their containers in one transaction.
 */
package com.elverix.doctor.archive;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.dpr.Dpr;
import com.elverix.doctor.db.dpr.DprServer;

public class ArchiveShowActivity extends BaseActivity {
	private PatientBean patient;
	private Dpr dpr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_show);
		
		setActivityTitle("健康档案");
		registerBackBtn();
		
		// getExtras is used directly, so the intent must carry extras.
		int pid = getIntent().getExtras().getInt("pid", -1);
		if(pid != -1){
			patient = DoctorApplication.getPatientBean(pid);
			UrlCache urlCache = getUrlCache(Url.getDprsUrl(getNowUser().getId()));
			dpr = DprServer.getInstance(this).query(pid, urlCache.get_id(), true);
			
			if(patient != null){
				fillData();
			}
		}
		
	}
	private void fillData() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		
		// The index gets the patient from the stored record, not from the patient bean checked
		// above.
		tran.replace(R.id.fl_show, new ArchiveIndexFragment(dpr.getPatient()));
		tran.replace(R.id.fl_head, new UserHeadFrg(dpr));
		
		tran.commit();
	}

}
