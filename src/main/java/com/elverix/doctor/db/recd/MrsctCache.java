/*
 * Holds one cached check record, tied to a visit through mdcId and to a url cache, together with
 * its photos. The annotated fields map to table columns. photopaths is filled separately by the
 * cache server's query, and createAttaches turns those photos into Attach objects.
 */
package com.elverix.doctor.db.recd;

import com.elverix.doctor.db.utils.DBFiledAnnotation;
import com.elverix.doctor.photo.Attach;

import java.util.ArrayList;
import java.util.List;

public class MrsctCache {

	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private int mdcId;
	@DBFiledAnnotation
	private String checkType;// 检查结构使用type进行检查结构的描述
	@DBFiledAnnotation
	private String operateDate;
	/**
	 * Not annotated, so it is not a column; the cache server's query fills it from the photo
	 * table, and its insert reads it.
	 */
	private List<AttachCache> photopaths;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCheckType() {
		return checkType;
	}
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
	public String getOperateDate() {
		return operateDate;
	}
	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
	public List<AttachCache> getPhotopaths() {
		return photopaths;
	}
	public void setPhotopaths(List<AttachCache> photopaths) {
		this.photopaths = photopaths;
	}
	public int getMdcId() {
		return mdcId;
	}
	public void setMdcId(int mdcId) {
		this.mdcId = mdcId;
	}
	
	/**
	 * Iterates photopaths directly, so it must be set first, as query does. Each Attach gets the
	 * photo's id, mraid and path; cacheUrlId is not copied.
	 */
	public List<Attach> createAttaches(){
		List<Attach> attaches = new ArrayList<Attach>();
		for (AttachCache cache : this.getPhotopaths()){
			Attach attach = new Attach();
			attach.setId(cache.getId());
			attach.setMraid(cache.getMraid());
			attach.setPath(cache.getPath());
			
			attaches.add(attach);
		}
		return attaches;
	}
	
	public int getCacheUrlId() {
		return cacheUrlId;
	}
	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}
}
