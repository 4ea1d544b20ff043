/*
 * Fetches blood-fat readings for a date and a set of ids and hands them to the archive activity as
 * a BloodFatArchiveDataFactory. Each load builds the request URL and config, shows the loading
 * state and starts the async request through one Loader that is kept across calls. Every callback,
 * whether cached, fresh or failed, dismisses loading and installs a new factory, so the screen is
 * rebuilt each time. On failure it also shows the message and installs a factory built from an
 * empty list.
 */
package com.elverix.doctor.archive.bloodfat;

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
 * 血脂四项档案调度
 */
public class LoadBloodFatArchiveData extends LoadArchiveData {
    private Loader<BloodFat> bloodFatLoader;

    public LoadBloodFatArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(Calendar calendar, int uid, int fid, int rid) {
        super.load(calendar, uid, fid, rid);
        // The four-argument form always asks for cached results to be used.
        load(calendar, uid, fid, rid, true);
    }

    @Override
    public void load(Calendar calendar, int uid, int fid, int rid, boolean isCache) {
        super.load(calendar, uid, fid, rid, isCache);
        // Created on the first load only; later loads reuse the same loader and its callbacks.
        if (bloodFatLoader == null) {
            bloodFatLoader = new Loader<BloodFat>(activity) {
                @Override
                public void onSuccess(List<BloodFat> beans) {
                    super.onSuccess(beans);
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    fillData(beans);
                }

                private void fillData(List<BloodFat> beans) {
                    ArchiveDataFactory factory = new BloodFatArchiveDataFactory(beans);
                    LoadBloodFatArchiveData.this.activity.setArchiveDataFactory(factory);
                }

                @Override
                public void onCacheSuccess(List<BloodFat> beans) {
                    super.onCacheSuccess(beans);
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    fillData(beans);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    LoadBloodFatArchiveData.this.activity.showToast(msg);
                    // An empty list still builds a factory, so the activity gets a chart and list
                    // with no readings and does not keep the previous factory.
                    fillData(new ArrayList<BloodFat>());
                }
            };
        }
        String url = Url.getBloodFatDownloadAllUrl(calendar, uid, fid, rid);
        LoadConfig config = LoadConfig.getInstance().setCache(isCache).setCheckLogin(true).setCacheResult(true);
        // Shown before the request starts; each of the three callbacks above dismisses it.
        activity.showLoading();
        bloodFatLoader.loadAssessByAsync(url, activity, config);
    }
}
