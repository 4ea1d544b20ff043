/*
 * Loads blood-pressure archive records for a calendar date and user, and hands them to the
 * activity as a PressureArchiveDataFactory. load builds the URL, shows the loading view and starts
 * an async request on a loader that is created on first use. Network success, cache success and
 * error each hide the loading view and then call fillData. The error path passes an empty list, so
 * the activity still receives a factory.
 */
package com.elverix.doctor.archive.pressure;

import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.bean.BloodPressureSimpleBean;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.data.LoadArchiveData;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 血压档案数据
 * 
 */
public class LoadPressureArchiveData extends LoadArchiveData {

	private Loader<BloodPressureSimpleBean> pressureLoader;

	public LoadPressureArchiveData(ArchiveBaseActivity activity) {
		super(activity);
	}

	@Override
	public void load(Calendar calendar, int uid, int fid, int rid) {
		// The four-argument form always allows the cached result to be used.
		load(calendar, uid, fid, rid, true);
	}

	@Override
	public void load(Calendar calendar, int uid, int fid, int rid,
			boolean isCache) {
		super.load(calendar, uid, fid, rid);
		// The loader is created on the first call and reused by every later load.
		if (pressureLoader == null) {
			initLoader();
		}

		String url = Url.getArchivePressureUrl(calendar, uid, fid, rid);
		activity.showLoading();
		// isCache only controls whether the cache may be used. The result is always cached, and
		// login is always checked.
		LoadConfig config = LoadConfig.getInstance().setCache(isCache)
				.setCacheResult(true).setCheckLogin(true);

		pressureLoader.loadAssessByAsync(url, activity, config);
	}

	/**
	 * 加载器加载血压档案数据 
	 */
	private void initLoader() {
		pressureLoader = new Loader<BloodPressureSimpleBean>(activity) {
			@Override
			public void onSuccess(List<BloodPressureSimpleBean> list) {
				super.onSuccess(list);
				LoadPressureArchiveData.this.activity.dismissLoading();
				fillData(list);
			}

			@Override
			public void onCacheSuccess(List<BloodPressureSimpleBean> list) {
				super.onCacheSuccess(list);
				LoadPressureArchiveData.this.activity.dismissLoading();
				fillData(list);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				LoadPressureArchiveData.this.activity.dismissLoading();
				LoadPressureArchiveData.this.activity.showToast(error);
				// An empty list still builds a factory, so the activity gets an archive with no
				// records instead of none at all.
				List<BloodPressureSimpleBean> list = new ArrayList<>();
				fillData(list);
			}

		};
	}

	/**
	 * 包装血压档案数据并设置给activity
	 * 
	 * @param list
	 */
	private void fillData(List<BloodPressureSimpleBean> list) {
		ArchiveDataFactory factory = new PressureArchiveDataFactory(list);
		activity.setArchiveDataFactory(factory);
	}

}
