/*
 * Holds the parsed fields of one report from an all-in-one machine: patient, doctor, organization
 * and device, plus a list of measured items. Each item keeps its value, unit and normal range as
 * text.
 */
package com.elverix.doctor.archive.aio;

import com.elverix.doctor.db.user.cache.UserCache;

import java.util.List;

/**
 * One all-in-one-machine report with its detection items, as the server sends it.
 */
public class Aio {
	private UserCache patientUser;
	private String doctorName;
	/**
	 * Epoch milliseconds.
	 */
	private long reportTime;
	private String organizationName;
	private String deviceId;
	private String influenceName;
	/**
	 * Nothing here gives this a default, so readers should expect null when the data leaves it
	 * out.
	 */
	private List<AioDetectItem> detectReportDetails;

	public UserCache getPatientUser() {
		return patientUser;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public long getReportTime() {
		return reportTime;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getInfluenceName() {
		return influenceName;
	}

	public List<AioDetectItem> getDetectReportDetails() {
		return detectReportDetails;
	}

	/**
	 * One measured item of a report.
	 */
	public static class AioDetectItem {
		private String detectItem;
		/**
		 * Value and normal range are both strings, so no numeric comparison between them happens
		 * in this class.
		 */
		private String value;
		private String unit;
		private String normalValue;

		public String getDetectItem() {
			return detectItem;
		}

		public String getValue() {
			return value;
		}

		public String getUnit() {
			return unit;
		}

		public String getNormalValue() {
			return normalValue;
		}
	}
}
