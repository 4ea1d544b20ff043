/*
 * Holds one row of the url cache as a bean: eleven fields, each marked with DBFiledAnnotation,
 * each with a getter and setter that pass the value through unchanged. The class never compares
 * its four long times or its two int ids, so any expiry or paging rule that uses them is applied
 * by the code that reads them.
 */
package com.elverix.doctor.db.cache;

import com.elverix.doctor.db.utils.DBFiledAnnotation;

/**
 * One cached HTTP answer (table T_urlcache), keyed by url and params.
 */
public class UrlCache {
	/**
	 * Row id. Dictionary.save copies it into each entry's urlId and hands it to
	 * DictServer.deleteByUrl, so it is the key that ties dictionary rows to the request that
	 * loaded them.
	 */
	@DBFiledAnnotation()
	private int _id;
	@DBFiledAnnotation()
	private String url;
	@DBFiledAnnotation()
	private String params;
	@DBFiledAnnotation()
	private long overdue;
	@DBFiledAnnotation()
	private long startTime;
	@DBFiledAnnotation()
	private long cacheTime;
	@DBFiledAnnotation()
	private long endTime;
	@DBFiledAnnotation()
	private int startId;
	@DBFiledAnnotation()
	private int endId;
	@DBFiledAnnotation()
	private int type;
	@DBFiledAnnotation()
	private String json;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public long getOverdue() {
		return overdue;
	}

	public void setOverdue(long overdue) {
		this.overdue = overdue;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getStartId() {
		return startId;
	}

	public void setStartId(int startId) {
		this.startId = startId;
	}

	public int getEndId() {
		return endId;
	}

	public void setEndId(int endId) {
		this.endId = endId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

}
