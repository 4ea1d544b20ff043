/*
 * Holds the parsed result of a sleep report as plain data with no logic of its own: an overall
 * grade and three nested sections for sleep quality, heart rate variability and breathing
 * disorders. ObjectRequest is parametrised on the class itself. The breathing section carries the
 * list of events that SskRecordAdapter renders row by row.
 */
package com.elverix.doctor.archive.ssk;

import com.elverix.net.ObjectRequest;

import java.util.List;

public class SskRecordBean extends ObjectRequest<SskRecordBean>{

	/**
	 * Stored as a double with no range enforced here.
	 */
	private double grade;
	private MedicineSleepQualityBean medicineSleepQuality;
	private HeartRateVariabilityBean heartRateVariability;
	/**
	 * Any of the three sections stays null until set, and the getters return whatever was stored.
	 */
	private OsahsBean osahs;

	public double getGrade() {
		return grade;
	}

	public void setGrade(double grade) {
		this.grade = grade;
	}

	public MedicineSleepQualityBean getMedicineSleepQuality() {
		return medicineSleepQuality;
	}

	public void setMedicineSleepQuality(MedicineSleepQualityBean medicineSleepQuality) {
		this.medicineSleepQuality = medicineSleepQuality;
	}

	public HeartRateVariabilityBean getHeartRateVariability() {
		return heartRateVariability;
	}

	public void setHeartRateVariability(HeartRateVariabilityBean heartRateVariability) {
		this.heartRateVariability = heartRateVariability;
	}

	public OsahsBean getOsahs() {
		return osahs;
	}

	public void setOsahs(OsahsBean osahs) {
		this.osahs = osahs;
	}

	/**
	 * Sleep-quality section: the four time points stay strings and are not parsed here, the four
	 * rates are doubles, and the index, conclusion and proposal are text.
	 */
	public static class MedicineSleepQualityBean {

		private String goToBedTime;
		private String asleepTime;
		private String wakeTime;
		private String leaveBedTime;
		/**
		 * Nothing checks that the four rates add up to any total or stay within a range.
		 */
		private double awakeningRate;
		private double lightSleepRate;
		private double deepSleepRate;
		private double remRate;
		/**
		 * Kept as text, not a number, unlike the rates above.
		 */
		private String sleepQualityIndex;
		private String conclusion;
		private String proposal;

		public String getGoToBedTime() {
			return goToBedTime;
		}

		public void setGoToBedTime(String goToBedTime) {
			this.goToBedTime = goToBedTime;
		}

		public String getAsleepTime() {
			return asleepTime;
		}

		public void setAsleepTime(String asleepTime) {
			this.asleepTime = asleepTime;
		}

		public String getWakeTime() {
			return wakeTime;
		}

		public void setWakeTime(String wakeTime) {
			this.wakeTime = wakeTime;
		}

		public String getLeaveBedTime() {
			return leaveBedTime;
		}

		public void setLeaveBedTime(String leaveBedTime) {
			this.leaveBedTime = leaveBedTime;
		}

		public double getAwakeningRate() {
			return awakeningRate;
		}

		public void setAwakeningRate(double awakeningRate) {
			this.awakeningRate = awakeningRate;
		}

		public double getLightSleepRate() {
			return lightSleepRate;
		}

		public void setLightSleepRate(double lightSleepRate) {
			this.lightSleepRate = lightSleepRate;
		}

		public double getDeepSleepRate() {
			return deepSleepRate;
		}

		public void setDeepSleepRate(double deepSleepRate) {
			this.deepSleepRate = deepSleepRate;
		}

		public double getRemRate() {
			return remRate;
		}

		public void setRemRate(double remRate) {
			this.remRate = remRate;
		}

		public String getSleepQualityIndex() {
			return sleepQualityIndex;
		}

		public void setSleepQualityIndex(String sleepQualityIndex) {
			this.sleepQualityIndex = sleepQualityIndex;
		}

		public String getConclusion() {
			return conclusion;
		}

		public void setConclusion(String conclusion) {
			this.conclusion = conclusion;
		}

		public String getProposal() {
			return proposal;
		}

		public void setProposal(String proposal) {
			this.proposal = proposal;
		}
	}

	/**
	 * Heart-rate section holding one text rate field beside three numeric rate fields, plus
	 * several text conclusions and a proposal.
	 */
	public static class HeartRateVariabilityBean {
		/**
		 * A String, unlike the double heartbeatRate below; the two fields are independent.
		 */
		private String heartbeatRates;
		private String heartHealthConclusion;
		private String pAFConclusion;
		private String arrhythmiaConclusion;
		/**
		 * Nothing here keeps minheartbeatRate at or below heartbeatRate, or heartbeatRate at or
		 * below maxheartbeatRate.
		 */
		private double heartbeatRate;
		private double maxheartbeatRate;
		private double minheartbeatRate;
		private String conclusion;
		private String proposal;

		public String getHeartbeatRates() {
			return heartbeatRates;
		}

		public void setHeartbeatRates(String heartbeatRates) {
			this.heartbeatRates = heartbeatRates;
		}

		public String getHeartHealthConclusion() {
			return heartHealthConclusion;
		}

		public void setHeartHealthConclusion(String heartHealthConclusion) {
			this.heartHealthConclusion = heartHealthConclusion;
		}

		/**
		 * getPAFConclusion and getpAFConclusion, with their setters, read and write the same
		 * pAFConclusion field, so either pair sees the other's changes.
		 */
		public String getPAFConclusion() {
			return pAFConclusion;
		}

		public void setPAFConclusion(String pAFConclusion) {
			this.pAFConclusion = pAFConclusion;
		}

		public String getArrhythmiaConclusion() {
			return arrhythmiaConclusion;
		}

		public void setArrhythmiaConclusion(String arrhythmiaConclusion) {
			this.arrhythmiaConclusion = arrhythmiaConclusion;
		}

		public String getpAFConclusion() {
			return pAFConclusion;
		}

		public void setpAFConclusion(String pAFConclusion) {
			this.pAFConclusion = pAFConclusion;
		}

		public double getHeartbeatRate() {
			return heartbeatRate;
		}

		public void setHeartbeatRate(double heartbeatRate) {
			this.heartbeatRate = heartbeatRate;
		}

		public double getMaxheartbeatRate() {
			return maxheartbeatRate;
		}

		public void setMaxheartbeatRate(double maxheartbeatRate) {
			this.maxheartbeatRate = maxheartbeatRate;
		}

		public double getMinheartbeatRate() {
			return minheartbeatRate;
		}

		public void setMinheartbeatRate(double minheartbeatRate) {
			this.minheartbeatRate = minheartbeatRate;
		}

		public String getConclusion() {
			return conclusion;
		}

		public void setConclusion(String conclusion) {
			this.conclusion = conclusion;
		}

		public String getProposal() {
			return proposal;
		}

		public void setProposal(String proposal) {
			this.proposal = proposal;
		}
	}

	/**
	 * Breathing-disorder section: index, conclusion and proposal as text, three numeric summaries,
	 * the time of the longest event as a string, and the list of individual events.
	 */
	public static class OsahsBean {

		private String osahsIndex;
		private String conclusion;
		private String proposal;
		private double sbdNumbersPerHour;
		private double sdbpercent;
		private double longestSDBDuration;
		/**
		 * Kept as a string and not parsed here.
		 */
		private String longestSDBEventTime;
		/**
		 * May be null or empty: SskRecordAdapter shows no rows for null and only its header for an
		 * empty list.
		 */
		private List<sDBSectionsBean> sDBSections;

		public String getOsahsIndex() {
			return osahsIndex;
		}

		public void setOsahsIndex(String osahsIndex) {
			this.osahsIndex = osahsIndex;
		}

		public String getConclusion() {
			return conclusion;
		}

		public void setConclusion(String conclusion) {
			this.conclusion = conclusion;
		}

		public String getProposal() {
			return proposal;
		}

		public void setProposal(String proposal) {
			this.proposal = proposal;
		}

		public double getSbdNumbersPerHour() {
			return sbdNumbersPerHour;
		}

		public void setSbdNumbersPerHour(double sbdNumbersPerHour) {
			this.sbdNumbersPerHour = sbdNumbersPerHour;
		}

		public double getSdbpercent() {
			return sdbpercent;
		}

		public void setSdbpercent(double sdbpercent) {
			this.sdbpercent = sdbpercent;
		}

		public double getLongestSDBDuration() {
			return longestSDBDuration;
		}

		public void setLongestSDBDuration(double longestSDBDuration) {
			this.longestSDBDuration = longestSDBDuration;
		}

		/**
		 * Returns the stored list itself, so changes made through it reach this object and any
		 * adapter holding it.
		 */
		public List<sDBSectionsBean> getsDBSections() {
			return sDBSections;
		}

		public void setsDBSections(List<sDBSectionsBean> sDBSections) {
			this.sDBSections = sDBSections;
		}

		public String getLongestSDBEventTime() {
			return longestSDBEventTime;
		}

		public void setLongestSDBEventTime(String longestSDBEventTime) {
			this.longestSDBEventTime = longestSDBEventTime;
		}

		/**
		 * One event: a start time as text, which SskRecordAdapter shows unchanged, and a double
		 * duration that the adapter labels in seconds.
		 */
		public static class sDBSectionsBean {

			private String startTime;
			/**
			 * No unit is fixed in this class; only the adapter's 秒 label gives it one.
			 */
			private double timemiulls;

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public double getTimemiulls() {
				return timemiulls;
			}

			public void setTimemiulls(double timemiulls) {
				this.timemiulls = timemiulls;
			}
		}
	}
}
