/*
 * Data holder for one heart-rate archive response: the list of readings, the summary rows and a
 * month string, filled through the setters and read by HeartRateArchiveDataFactory.
 */
package com.elverix.doctor.archive.aqg.heart;

import com.elverix.net.ObjectRequest;

import java.util.List;

public class AqgHeartRateInfo extends ObjectRequest<AqgHeartRateInfo>{
	private List<AqgHeartrateDataDto> listDto;
	private String[][] dataStrs;
	private String month;
	
	public List<AqgHeartrateDataDto> getListDto() {
		return listDto;
	}
	public void setListDto(List<AqgHeartrateDataDto> listDto) {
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
