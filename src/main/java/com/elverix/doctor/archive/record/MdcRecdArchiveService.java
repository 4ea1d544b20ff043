/*
 * Bound service that runs the archive's cache-or-server loading with no views. onBind takes the
 * user ids and the cache key from the intent, and ShowBinder lets a client start the first load or
 * ask for more. loadData skips the server while the cache is fresh; otherwise loadNew fetches the
 * first page, and the Loader's onSuccessLocal then reads the cached page and advances startId and
 * endId. Every load needs the fields set in onBind, so the binder methods work only after binding.
 */
package com.elverix.doctor.archive.record;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.recd.MdcCacheServer;
import com.elverix.doctor.db.recd.MdcRecdCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.List;

public class MdcRecdArchiveService extends Service{
    private static final int PAGE_SIZE = 20;

    private BaseDBServer baseDBServer;
    private MdcCacheServer cacheServer;

    private int uid;
    private int fid;
    private int rid;
    /**
     * startId is the id of the last row read and the start of the next cache query; endId is the
     * first row of the first page.
     */
    private int startId;
    private int endId;

    private ShowBinder binder;

    private String recdSaveUrl;
    private String recdSaveParams;
    private Loader<MdcRecdByPage> mdcRecdLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        baseDBServer = BaseDBServer.getInstance(this);
        cacheServer = MdcCacheServer.getInstance(this);
        binder = new ShowBinder();
        // -1 means no page has been read yet, as in MdcRecdArchiveActivity.
        startId = -1;
        endId = -1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // uid falls back to -1, and fid and rid to 0, when the extras are missing; with rid 0 no
        // relationuid parameter is added.
        uid = intent.getIntExtra("uid", -1);
        fid = intent.getIntExtra("fid", 0);
        rid = intent.getIntExtra("rid", 0);
        // These must match the key the pages were cached under, since loadData and onSuccessLocal
        // look up the UrlCache with them.
        recdSaveUrl = intent.getStringExtra("saveUrl");
        recdSaveParams = intent.getStringExtra("saveParams");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("Test", "unbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Test", "destroy");
    }

    private void loadData() {
        initMdcLoader();
        LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl).setSaveParams(recdSaveParams).
                setLocal(true).setType(LoadConfig.CacheType.PAGE).setCacheTime(4 * 3600);
        UrlCache urlCache = baseDBServer.queryUrl(recdSaveUrl, recdSaveParams);
        if (urlCache != null) {
            // A fresh cache returns with no request and no cache read, so the cursors stay as they
            // were.
            if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                return;
            }
        }
        loadNew(config);
    }

    private void loadNew(LoadConfig config) {
        StringBuilder sb = new StringBuilder();
        config.setCacheResult(true);
        sb.append(HttpOperation.BASE_URL_INIT).append(GloableValue.URL_MDC_RECD_DOWNLOAD).append("?uid=").append(uid)
                .append("&fid=").append(fid).append(getRidParams(rid)).append("&pageIndex=").append(0)
                .append("&pageSize=").append(PAGE_SIZE);
        mdcRecdLoader.loadAssessByAsync(sb.toString(), this, config);
    }


    private void loadMore(LoadConfig config) {
        StringBuilder sb = new StringBuilder();
        sb.append(HttpOperation.BASE_URL_INIT).append(GloableValue.URL_MDC_RECD_DOWNLOAD).append("?uid=")
                .append(uid).append("&fid=").append(fid).append(getRidParams(rid)).append("&pageIndex=")
                .append(0).append("&pageSize=").append(PAGE_SIZE).append("&maxid=").append(startId);
        mdcRecdLoader.loadAssessByAsync(sb.toString(), this, config);
    }

    /**
     * The loader is created only from loadData, so loadMoreRecd needs loadDataRecd to have run
     * first.
     */
    private void initMdcLoader() {
        if (mdcRecdLoader == null) {
            mdcRecdLoader = new Loader<MdcRecdByPage>() {
                @Override
                public void onSuccess(MdcRecdByPage bean) {
                    super.onSuccess(bean);
                }

                @Override
                public void onSuccessLocal(UrlCache cache) {
                    super.onCacheLocal(cache);
                    UrlCache urlCache = baseDBServer.queryUrl(recdSaveUrl, recdSaveParams);
                    if (urlCache != null) {
                        if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                            // Reads from the startId cursor. For example, rows with ids 50 down to
                            // 31 set startId to 31 and, on the first page, endId to 50. Nothing is
                            // displayed or kept here.
                            List<MdcRecdCache> recdCaches = cacheServer.query(urlCache, startId, PAGE_SIZE);
                            if (!recdCaches.isEmpty()) {
                                startId = recdCaches.get(recdCaches.size() - 1).getId();
                                if (endId == -1) {
                                    endId = recdCaches.get(0).getId();
                                } else {
                                    if (recdCaches.size() < PAGE_SIZE) {
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                }
            };
        }
    }

    public class ShowBinder extends Binder {
        public void show() {
            Log.e("Test", "show binder!");
        }

        public void loadDataRecd() {
            loadData();
        }

        /**
         * Builds a new config on each call and, unlike the activity, does not set the add flag
         * before loading more.
         */
        public void loadMoreRecd() {
            LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl).setSaveParams(recdSaveParams).
                    setLocal(true).setType(LoadConfig.CacheType.PAGE).setCacheTime(4 * 3600);
            loadMore(config);
        }
    }

    /**
     * Empty for rid 0 or below, and "&relationuid=7" for rid 7.
     */
    protected String getRidParams(int rid) {
        String str = "";
        if (rid > 0) {
            str = "&relationuid=" + rid;
        }
        return str;
    }
}
