package com.elverix.doctor.archive.smws.bean;

/**
 * A night's times and counts as display texts, plus the state strip from noon to noon.
 */
public class SmwsSleepActivityInfoDto {
	private String goSleepTime;
	private String sleepTime;
	private String deepSleepTime;
	private String lowSleepTime;
	private String dreamTime;
	private String wakeUpTime;
	private String apneaTime;
	private String outBedNum;
	private StatusMap statusMap;

	public String getGoSleepTime() {
		return goSleepTime;
	}

	public String getSleepTime() {
		return sleepTime;
	}

	public String getDeepSleepTime() {
		return deepSleepTime;
	}

	public String getLowSleepTime() {
		return lowSleepTime;
	}

	public String getDreamTime() {
		return dreamTime;
	}

	public String getWakeUpTime() {
		return wakeUpTime;
	}

	public String getApneaTime() {
		return apneaTime;
	}

	public String getOutBedNum() {
		return outBedNum;
	}

	public StatusMap getStatusMap() {
		return statusMap;
	}

	/**
	 * Consecutive segments of the strip: each one's share of the 24 hours and its state.
	 */
	public static class StatusMap {
		private double[] percents;
		private int[] status;

		public double[] getPercents() {
			return percents;
		}

		public int[] getStatus() {
			return status;
		}
	}
}
