/*
 * Represents one health report both as a list-request element and as a database row, since every
 * field carries @DBFiledAnnotation; it can also travel through a Parcel. convertHealthReport
 * copies a single-object HealthReportSingle into this form. save first runs the parent save. It
 * then looks up the cached URL entry for the request's save URL and parameters, and stores the
 * parent's results under that entry's id through HealthReportServer.
 */
package com.elverix.doctor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.healthreport.HealthReportServer;
import com.elverix.doctor.db.utils.DBFiledAnnotation;
import com.elverix.net.ArrayRequest;
import com.elverix.net.LoadConfig;

public class HealthReport extends ArrayRequest<HealthReport>  implements Parcelable{
	
	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private int dprid;
	@DBFiledAnnotation
	private String conclusion;
	@DBFiledAnnotation
	private String suggestion;
	@DBFiledAnnotation
	private String reportYearMonth;
	@DBFiledAnnotation
	private String reportDate;
	@DBFiledAnnotation
	private String operateDate;
	
	
	public HealthReport() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDprid() {
		return dprid;
	}

	public void setDprid(int dprid) {
		this.dprid = dprid;
	}

	public String getConclusion() {
		return conclusion;
	}

	public void setConclusion(String conclusion) {
		this.conclusion = conclusion;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getReportYearMonth() {
		return reportYearMonth;
	}

	public void setReportYearMonth(String reportYearMonth) {
		this.reportYearMonth = reportYearMonth;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Unlike DoctorBeanSingle, every field is parcelled here, including id and cacheUrlId. The
	 * order must match the Parcel constructor one for one.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeInt(cacheUrlId);
		out.writeInt(dprid);
		out.writeString(conclusion);
		out.writeString(suggestion);
		out.writeString(reportYearMonth);
		out.writeString(reportDate);
		out.writeString(operateDate);
	}
	
	public static final Parcelable.Creator<HealthReport> CREATOR = new Creator<HealthReport>() {
		
		@Override
		public HealthReport[] newArray(int size) {
			return new HealthReport[size];
		}
		
		@Override
		public HealthReport createFromParcel(Parcel in) {
			return new HealthReport(in);
		}
	};
	
	public HealthReport(Parcel in) {
		id = in.readInt();
		cacheUrlId = in.readInt();
		dprid = in.readInt();
		conclusion = in.readString();
		suggestion = in.readString();
		reportYearMonth = in.readString();
		reportDate = in.readString();
		operateDate = in.readString();
	}
	
	/**
	 * Copies every field except cacheUrlId, which stays 0 in the returned report.
	 */
	public static HealthReport convertHealthReport(HealthReportSingle hrs) {
		HealthReport healthReport = new HealthReport();
		healthReport.setId(hrs.getId());
		healthReport.setDprid(hrs.getDprid());
		healthReport.setConclusion(hrs.getConclusion());
		healthReport.setSuggestion(hrs.getSuggestion());
		healthReport.setReportYearMonth(hrs.getReportYearMonth());
		healthReport.setReportDate(hrs.getReportDate());
		healthReport.setOperateDate(hrs.getOperateDate());
		return healthReport;
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

	/**
	 * Calls the parent save before the lookup. With a null context, only the parent save runs. If
	 * no UrlCache row matches the config's save URL and parameters, nothing is inserted and no
	 * error is raised.
	 */
	@Override
	public void save(Context mContext,LoadConfig config) {
		super.save(mContext, config);
		if (mContext!=null) {
			BaseDBServer baseDBServer = BaseDBServer.getInstance(mContext);
			UrlCache urlCache = baseDBServer.queryUrl(config.getSaveUrl(), config.getSaveParams());
			if (urlCache!=null) {
				HealthReportServer healthReportServer = HealthReportServer.getInstance(mContext);
				healthReportServer.insert(getResults(), urlCache.get_id());
			}

		}
		
	}
	
	

}
