package com.elverix.doctor.archive.assessment;

import com.elverix.net.ObjectRequest;

import java.util.List;

/**
 * One page of health assessment reports.
 */
public class AssessmentPage extends ObjectRequest<AssessmentPage> {
	private List<Assessment> datas;

	public List<Assessment> getDatas() {
		return datas;
	}
}
