/*
 * Loads body archive records for a chosen time and user ids in the background, then hands them to
 * the activity as a BodyArchiveDataFactory. load shows a loading indicator, builds the URL and
 * starts the shared loader. The success, cache and error callbacks each dismiss the indicator and
 * call fillData. On error a toast is shown and an empty list is passed on.
 */
package com.elverix.doctor.archive.body;

import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.bean.BodyInfoSimpleBean;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.data.LoadArchiveData;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 
 * 获取体质档案基本数据
*/
public class LoadBodyArchiveData extends LoadArchiveData {

	public LoadBodyArchiveData(ArchiveBaseActivity activity) {
		super(activity);
	}

	/**
	 * Created on the first load and reused by later calls.
	 */
	private Loader<BodyInfoSimpleBean> bodyInfoLoader;

	private void initBodyInfoLoader() {
		bodyInfoLoader = new Loader<BodyInfoSimpleBean>(activity) {

			@Override
			public void onSuccess(List<BodyInfoSimpleBean> beans) {
				super.onSuccess(beans);
				LoadBodyArchiveData.this.activity.dismissLoading();
				fillData(beans);
			}
			
			@Override
			public void onCacheSuccess(List<BodyInfoSimpleBean> beans) {
				super.onCacheSuccess(beans);
				LoadBodyArchiveData.this.activity.dismissLoading();
				fillData(beans);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				LoadBodyArchiveData.this.activity.dismissLoading();
				LoadBodyArchiveData.this.activity.showToast(error);
				// Passing an empty list still gives the activity a factory, one built from no
				// records.
				fillData(new ArrayList<BodyInfoSimpleBean>());
			}
		};
	}
	
	private void fillData(List<BodyInfoSimpleBean> beans) {
		// Building the factory sorts beans in place and builds the chart and summary immediately.
		ArchiveDataFactory factory = new BodyArchiveDataFactory(beans);
		activity.setArchiveDataFactory(factory);
	}

	// ============================Public Methods=============================
	/** 
	 * 加载数据
	 * @param calendar	选取的时间
	 * @param uid	用户Id
	*/
	@Override
	public void load(Calendar calendar, int uid, int fid, int rid) {
		// Defaults to allowing cached data.
		load(calendar, uid, fid, rid, true);
	}
	
	/** 
	 * 加载数据
	 * @param calendar	选取的时间
	 * @param uid	用户Id
	 * @param isCache	是否加载缓存，true加载缓存，false不加载缓存。
	*/
	@Override
	public void load(Calendar calendar, int uid, int fid, int rid,
			boolean isCache) {
		super.load(calendar, uid, fid, rid);
		if (null == bodyInfoLoader) {
			initBodyInfoLoader();
		}
		// Whichever loader callback fires dismisses this indicator.
		activity.showLoading();
		String url = Url.getArchiveBodyUrl(calendar, uid, fid, rid);
		// Only the cache-read flag follows isCache, while setCacheResult and setCheckLogin are
		// always true here.
		LoadConfig config = LoadConfig.getInstance().setCache(isCache).setCacheResult(true).setCheckLogin(true);
		bodyInfoLoader.loadAssessByAsync(url, activity, config);
	}
}
