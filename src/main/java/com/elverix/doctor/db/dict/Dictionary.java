/*
 * Describes one code-dictionary entry and, through save, stores a whole loaded list. save first
 * lets ArrayRequest do its own saving. It then finds the url cache row for the config's save url
 * and params, and keys every result to that row's id before replacing the table's rows for that
 * id.
 */
package com.elverix.doctor.db.dict;

import android.content.Context;

import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.utils.DBFiledAnnotation;
import com.elverix.net.ArrayRequest;
import com.elverix.net.LoadConfig;

/**
 * A code-dictionary entry (T_dictionary), e.g. group "XTJCTJ" holding the glucose measuring times.
 * A loaded list replaces the rows stored earlier from the same request.
 */
public class Dictionary extends ArrayRequest<Dictionary> {
	@DBFiledAnnotation()
	private int id;
	/**
	 * Id of the url cache row for the request that loaded this entry; save fills it in, and it
	 * holds 0 until set.
	 */
	@DBFiledAnnotation()
	private int urlId;
	@DBFiledAnnotation()
	private String codeTitle;
	@DBFiledAnnotation()
	private String codeTitleDesc;
	@DBFiledAnnotation()
	private String codeNo;
	@DBFiledAnnotation()
	private String codeName;
	@DBFiledAnnotation()
	private int seqNo;

	@Override
	public void save(Context ctx, LoadConfig config) {
		super.save(ctx, config);
		UrlCache urlCache = BaseDBServer.getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
		// With no cache row for the request, nothing reaches T_dictionary and the rows from
		// earlier loads stay as they were.
		if (urlCache != null) {
			for (Dictionary dict : getResults()) {
				dict.setUrlId(urlCache.get_id());
			}
			DictServer dictServer = DictServer.getInstance(ctx);
			// Delete before insert: both use the same url id, so the other order would remove the
			// entries just written.
			dictServer.deleteByUrl(urlCache.get_id());
			dictServer.insert(getResults());
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUrlId() {
		return urlId;
	}

	public void setUrlId(int urlId) {
		this.urlId = urlId;
	}

	public String getCodeTitle() {
		return codeTitle;
	}

	public void setCodeTitle(String codeTitle) {
		this.codeTitle = codeTitle;
	}

	public String getCodeTitleDesc() {
		return codeTitleDesc;
	}

	public void setCodeTitleDesc(String codeTitleDesc) {
		this.codeTitleDesc = codeTitleDesc;
	}

	public String getCodeNo() {
		return codeNo;
	}

	public void setCodeNo(String codeNo) {
		this.codeNo = codeNo;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
}
