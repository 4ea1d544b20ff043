/*
 * Data holder for one pedometer archive response: the step records, the summary rows and a month
 * string, filled through the setters and read by PedometerArchiveDataFactory.
 */
package com.elverix.doctor.archive.aqg.pedometer;

import com.elverix.net.ObjectRequest;

import java.util.List;

public class AqgPedometerInfo extends ObjectRequest<AqgPedometerInfo>{
	private List<AqgPedometerDataDto> listDto;
	private String[][] dataStrs;
	private String month;
	
	public List<AqgPedometerDataDto> getListDto() {
		return listDto;
	}
	public void setListDto(List<AqgPedometerDataDto> listDto) {
		this.listDto = listDto;
	}
	public String[][] getDataStrs() {
		return dataStrs;
	}
	public void setDataStrs(String[][] dataStrs) {
		this.dataStrs = dataStrs;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
}
