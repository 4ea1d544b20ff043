/*
 * Fetches a month of pedometer archive data for a user and passes the result to the hosting
 * activity, wrapped in a PedometerArchiveDataFactory. Both load overloads record their arguments,
 * show the loading indicator and start an async request through a single Loader, built lazily on
 * the first call. All three callbacks hide the indicator and install a factory. On error, the
 * toast is shown and a null response yields an empty chart and list with a placeholder summary.
 */
package com.elverix.doctor.archive.aqg.pedometer;

import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.data.LoadArchiveData;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.Calendar;

public class LoadAqgPedometerArchiveData extends LoadArchiveData {
	private Loader<AqgPedometerInfo> pedometerLoader;
	
	private Calendar calendar;
	private int uid, fid, rid;

	public LoadAqgPedometerArchiveData(ArchiveBaseActivity activity) {
		super(activity);
	}

	@Override
	public void load(Calendar calendar, int uid, int fid, int rid) {
		super.load(calendar, uid, fid, rid);
		this.calendar = calendar;
		this.uid = uid;
		this.fid = fid;
		this.rid = rid;
		// Without an explicit flag, loading allows the cache.
		loadPedometerData(calendar, uid, fid, rid, true);
	}

	@Override
	public void load(Calendar calendar, int uid, int fid, int rid, boolean isCache) {
		super.load(calendar, uid, fid, rid, isCache);
		this.calendar = calendar;
		this.uid = uid;
		this.fid = fid;
		this.rid = rid;
		loadPedometerData(calendar, uid, fid, rid, isCache);
	}

	private void loadPedometerData(Calendar calendar, int uid, int fid, int rid, boolean isCache) {
		if (pedometerLoader == null) {
			initLoader();
		}
		// The URL is built from calendar and uid.
		String url = Url.getAqgPedomaterByMonthUrl(calendar, uid);
		activity.showLoading();
		// Only the cache flag depends on the caller; the other two options are always true.
		LoadConfig config = LoadConfig.getInstance().setCache(isCache)
				.setCacheResult(true).setCheckLogin(true);
		pedometerLoader.loadAssessByAsync(url, activity, config);
	}

	private void initLoader() {
		// 初始化loader
		pedometerLoader = new Loader<AqgPedometerInfo>(activity) {
			@Override
			public void onSuccess(AqgPedometerInfo beans) {
				super.onSuccess(beans);
				LoadAqgPedometerArchiveData.this.activity.dismissLoading();
				fillData(beans);
			}

			private void fillData(AqgPedometerInfo beans) {
				// A new factory is built for every result, cached or fresh, so its chart and list
				// reflect only that response.
				ArchiveDataFactory adf = new PedometerArchiveDataFactory(beans);
				LoadAqgPedometerArchiveData.this.activity.setArchiveDataFactory(adf);
			}

			@Override
			public void onCacheSuccess(AqgPedometerInfo beans) {
				super.onCacheSuccess(beans);
				LoadAqgPedometerArchiveData.this.activity.dismissLoading();
				fillData(beans);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				LoadAqgPedometerArchiveData.this.activity.dismissLoading();
				LoadAqgPedometerArchiveData.this.activity.showToast(error);
				fillData(null);
			}
		};
	}
}
