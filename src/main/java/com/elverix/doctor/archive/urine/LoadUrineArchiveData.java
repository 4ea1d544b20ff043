/*
 * Fetches the blood uric acid records for a date and uid, fid and rid from the server or cache and
 * hands them to the archive screen. One Loader is built on the first load call and reused. Each
 * call shows the activity's loading dialog, and each callback dismisses it and installs a new
 * UrineArchiveDataFactory on the activity. On error, the message is toasted and the factory gets
 * an empty list.
 */
package com.elverix.doctor.archive.urine;

import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.data.LoadArchiveData;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 血尿酸-----健康数据档案
 */
public class LoadUrineArchiveData extends LoadArchiveData {

    /**
     * Created lazily on the first load and kept for later calls; its callbacks reach the screen
     * through the outer activity field.
     */
    private Loader<Urine> urineLoader;

    public LoadUrineArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    /**
     * Default entry point: passes true as the cache flag to the five-argument load.
     */
    public void load(Calendar calendar, int uid, int fid, int rid) {
        super.load(calendar, uid, fid, rid);
        load(calendar, uid, fid, rid, true);
    }

    public void load(Calendar calendar, int uid, int fid, int rid, boolean isCache) {
        super.load(calendar, uid, fid, rid, isCache);

        if (urineLoader == null) {
            urineLoader = new Loader<Urine>(activity) {
                @Override
                public void onSuccess(List<Urine> beans) {
                    super.onSuccess(beans);
                    LoadUrineArchiveData.this.activity.dismissLoading();
                    fillData(beans);
                }

                private void fillData(List<Urine> beans) {
                    ArchiveDataFactory factory = new UrineArchiveDataFactory(beans);
                    LoadUrineArchiveData.this.activity.setArchiveDataFactory(factory);
                }

                @Override
                public void onCacheSuccess(List<Urine> beans) {
                    super.onCacheSuccess(beans);
                    LoadUrineArchiveData.this.activity.dismissLoading();
                    fillData(beans);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    LoadUrineArchiveData.this.activity.dismissLoading();
                    LoadUrineArchiveData.this.activity.showToast(error);

                    // An empty list still yields a factory, so the screen gets one built over no
                    // records.
                    fillData(new ArrayList<Urine>());
                }
            };
        }

        String url = Url.getUrineDownloadAllUrl(calendar, uid, fid, rid);
        // Login is checked and the result is cached; isCache is passed through as the cache flag.
        LoadConfig config = LoadConfig.getInstance()
                .setCache(isCache).setCheckLogin(true)
                .setCacheResult(true);
        activity.showLoading();
        urineLoader.loadAssessByAsync(url, activity, config);
    }
}
