/*
 * Loads one month of heart-rate archive data for a user and hands it to the hosting activity as a
 * HeartRateArchiveDataFactory. Each load stores its arguments, shows the loading indicator and
 * starts an asynchronous request. The Loader is created on first use and reused after that.
 * Success, cached success and error each hide the indicator and install a new factory; on error,
 * null is passed, so the screen gets empty data and placeholder rows.
 */
package com.elverix.doctor.archive.aqg.heart;

import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.data.LoadArchiveData;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.Calendar;

public class LoadAqgHeartRateArchiveData extends LoadArchiveData {
	private Loader<AqgHeartRateInfo> heartRateLoader;
	
	private Calendar calendar;
	private int uid, fid, rid;

	public LoadAqgHeartRateArchiveData(ArchiveBaseActivity activity) {
		super(activity);
	}

	@Override
	public void load(Calendar calendar, int uid, int fid, int rid) {
		super.load(calendar, uid, fid, rid);
		this.calendar = calendar;
		this.uid = uid;
		this.fid = fid;
		this.rid = rid;
		// The four-argument form always allows the cache.
		loadHeartRateData(calendar, uid, fid, rid, true);
	}

	@Override
	public void load(Calendar calendar, int uid, int fid, int rid, boolean isCache) {
		super.load(calendar, uid, fid, rid, isCache);
		this.calendar = calendar;
		this.uid = uid;
		this.fid = fid;
		this.rid = rid;
		loadHeartRateData(calendar, uid, fid, rid, isCache);
	}

	private void loadHeartRateData(Calendar calendar, int uid, int fid, int rid, boolean isCache) {
		if (heartRateLoader == null) {
			initLoader();
		}
		String url = Url.getAqgHeartrateByMonthUrl(calendar, uid);
		activity.showLoading();
		// Only the cache flag varies between calls; the other two options are fixed to true.
		LoadConfig config = LoadConfig.getInstance().setCache(isCache)
				.setCacheResult(true).setCheckLogin(true);
		heartRateLoader.loadAssessByAsync(url, activity, config);
	}

	private void initLoader() {
		// 初始化loader
		heartRateLoader = new Loader<AqgHeartRateInfo>(activity) {
			@Override
			public void onSuccess(AqgHeartRateInfo beans) {
				super.onSuccess(beans);
				LoadAqgHeartRateArchiveData.this.activity.dismissLoading();
				fillData(beans);
			}

			private void fillData(AqgHeartRateInfo beans) {
				ArchiveDataFactory adf = new HeartRateArchiveDataFactory(beans);
				LoadAqgHeartRateArchiveData.this.activity.setArchiveDataFactory(adf);
			}

			@Override
			public void onCacheSuccess(AqgHeartRateInfo beans) {
				super.onCacheSuccess(beans);
				LoadAqgHeartRateArchiveData.this.activity.dismissLoading();
				fillData(beans);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				LoadAqgHeartRateArchiveData.this.activity.dismissLoading();
				LoadAqgHeartRateArchiveData.this.activity.showToast(error);
				// After the toast, null makes the factory build an empty chart and list and a
				// single placeholder summary row.
				fillData(null);
			}
		};
	}
}
