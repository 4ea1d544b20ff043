/*
 * Loads blood-oxygen records for an archive screen and hands them to the activity as an
 * SPO2ArchiveDataFactory. The constructor fetches dictionary entries once. Each load builds a
 * download URL from the date and ids, shows the loading indicator and starts one shared
 * asynchronous loader. Every loader callback dismisses the indicator and installs a new factory;
 * after an error that factory is built from an empty list, so the activity still receives one.
 */
package com.elverix.doctor.archive.spo2;

import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.data.LoadArchiveData;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.dict.DictServer;
import com.elverix.doctor.db.dict.Dictionary;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 
 * @ClassName: LoadSP2ArchiveData 
 * @Description: 血氧
 */
public class LoadSP2ArchiveData extends LoadArchiveData {

	/**
	 * Looked up once per instance and passed unchanged into every factory built from results.
	 */
	private List<Dictionary> dictionaries;

	private Loader<SPO2> spo2Loader;

	public LoadSP2ArchiveData(ArchiveBaseActivity activity) {
		super(activity);
		dictionaries = DictServer.getInstance(activity).queryByTitle("XTJCTJ");
	}

	@Override
	public void load(Calendar calendar, int uid, int fid,
			int rid) {
		super.load(calendar, uid, fid, rid);
		// The short overload always allows cached data by passing true.
		this.load(calendar, uid, fid, rid, true);
	}

	@Override
	public void load(Calendar calendar, int uid, int fid,
			int rid, boolean isCache) {
		super.load(calendar, uid, fid, rid, isCache);

		// Built on the first load and reused, so later loads share the same callbacks.
		if (spo2Loader == null) {
			spo2Loader = new Loader<SPO2>(activity) {

				private void fillData(List<SPO2> beans) {
					ArchiveDataFactory factory = new SPO2ArchiveDataFactory(
							beans, LoadSP2ArchiveData.this.dictionaries);
					LoadSP2ArchiveData.this.activity.setArchiveDataFactory(factory);
				}
				
				@Override
				public void onSuccess(List<SPO2> beans) {
					super.onSuccess(beans);
					LoadSP2ArchiveData.this.activity.dismissLoading();
					fillData(beans);
				}
				
				@Override
				public void onCacheSuccess(List<SPO2> beans) {
					super.onCacheSuccess(beans);
					LoadSP2ArchiveData.this.activity.dismissLoading();
					fillData(beans);
				}
				
				@Override
				public void onError(String error) {
					super.onError(error);
					LoadSP2ArchiveData.this.activity.dismissLoading();
					LoadSP2ArchiveData.this.activity.showToast(error);
					// The error toast is followed by a factory built from no readings, so the
					// activity gets a factory on every outcome.
					fillData(new ArrayList<SPO2>());
				}

			};
		}

		String url = Url.getSPO2DownloadAllUrl(calendar, uid, fid,
				rid);
		// Cache use comes from the caller; login is checked and the result is cached.
		LoadConfig config = LoadConfig.getInstance().setCache(isCache)
				.setCheckLogin(true).setCacheResult(true);

		// Shown before the request starts; each of the three callbacks dismisses it.
		activity.showLoading();
		spo2Loader.loadAssessByAsync(url, activity, config);
	}

}
