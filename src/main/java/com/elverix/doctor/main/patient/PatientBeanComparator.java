/*
 * Sorts patients ascending by the latest end time among their current services, so patients whose
 * services end soonest come first.
 */
package com.elverix.doctor.main.patient;

import com.elverix.doctor.bean.DPService;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.utils.CalendarUtils;

import java.util.Comparator;

/**
 * Orders patients by the latest end time of their current services, earliest first.
 */
public class PatientBeanComparator implements Comparator<PatientBean>{

	public int compare(PatientBean lhs, PatientBean rhs) {
		long lTime = getMaxTime(lhs);
		long rTime = getMaxTime(rhs);
		// Compares explicitly instead of subtracting, so large time differences cannot overflow
		// the int result.
		return lTime == rTime ? 0 : lTime > rTime ? 1 : -1;
	}

	private long getMaxTime(PatientBean bean) {
		// Starting at 0 means a patient with no current services sorts before every patient that
		// has one.
		long maxTiem = 0L;
		for(DPService dpService : bean.getNowServices()){
			String endTime = dpService.getServiceDateEnd();
			long time = CalendarUtils.getParseTime(endTime).getTime();
			// Keeps the maximum: services ending at t1 and t2 with t1 < t2 yield t2.
			maxTiem = time > maxTiem ? time : maxTiem;
		}
		return maxTiem;
	}

}
