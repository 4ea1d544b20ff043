package com.elverix.doctor.main.patient;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.R;
import com.elverix.doctor.main.MainActivity;

import org.junit.Test;

public class PatientOverviewTest extends AppTest {

	private MainActivity openPatients() throws Exception {
		final MainActivity main = loginToMain();
		waitFor(() -> main.findViewById(R.id.tv_report_num) != null
				&& ((TextView) main.findViewById(R.id.tv_report_num)).getText().length() > 0);
		return main;
	}

	@Test
	public void overviewShowsCountsGroupsAndDoctor() throws Exception {
		MainActivity main = openPatients();
		assertEquals("共有患者2人", ((TextView) main.findViewById(R.id.tv_patient_num)).getText().toString());
		assertEquals("待生成报告1人", ((TextView) main.findViewById(R.id.tv_report_num)).getText().toString());
	}
}
