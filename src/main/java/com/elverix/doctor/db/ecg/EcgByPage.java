/*
 * Holds a paged ECG response (size, offset, total, datas) and mirrors the received list into the
 * local T_ecg table. save and add each call the ObjectRequest version first and then insertDatas,
 * which finds the UrlCache entry for the config's save URL and params. The list is then tagged
 * with that entry's id and written. save replaces the rows already stored under that id, while add
 * appends to them.
 */
package com.elverix.doctor.db.ecg;

import android.content.Context;

import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.net.LoadConfig;
import com.elverix.net.ObjectRequest;

import java.util.List;

public class EcgByPage extends ObjectRequest<EcgByPage>{
	private int size;
	private int offset;
	private int total;
	private List<Ecg> datas;
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Ecg> getDatas() {
		return datas;
	}

	public void setDatas(List<Ecg> datas) {
		this.datas = datas;
	}

	@Override
	public void save(Context ctx, LoadConfig config) {
		super.save(ctx, config);
		insertDatas(ctx, config, true);
	}
	
	/**
	 * Does nothing when ctx is null or no UrlCache entry matches. The rows come from
	 * getResults().getDatas(), not from this object's own datas field. isSave true clears the old
	 * rows for the cache id before inserting.
	 */
	private void insertDatas(Context ctx,LoadConfig config,boolean isSave){
		if(ctx == null){
			return;
		}
		BaseDBServer baseDBServer = BaseDBServer.getInstance(ctx);
		UrlCache cache = baseDBServer.queryUrl(config.getSaveUrl(), config.getSaveParams());
		if(cache == null){
			return;
		}else{
			EcgServer ecgServer = EcgServer.getInstance(ctx);
			List<Ecg> ecgs = getResults().getDatas();
			for(Ecg ecg : ecgs){
				ecg.setCacheUrlId(cache.get_id());
			}
			if(isSave){
				ecgServer.delete(cache.get_id());
			}
			ecgServer.insertEcgs(ecgs);
		}
	}

	@Override
	public void add(Context ctx, LoadConfig config) {
		super.add(ctx, config);
		insertDatas(ctx, config, false);
	}
}
