/*
 * Shows a user's medical records as a paged list that is read from a local page cache and topped
 * up from the server. onCreate builds the cache key from recdSaveUrl and recdSaveParams, and init
 * binds the adapter to the shared records list before calling loadData. loadData reads the next
 * cached page after startId, or falls back to loadNew or loadMore. Both of those send requests
 * through one Loader whose onSuccessLocal reads the cache back and appends the rows, so startId,
 * endId, isNew and records are shared by every path. Tapping a row opens ShowMdcRecdActivity with
 * the record's attachments.
 */
package com.elverix.doctor.archive.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.recd.MdcCacheServer;
import com.elverix.doctor.db.recd.MdcRecdCache;
import com.elverix.doctor.db.recd.MrsctCache;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.photo.Attach;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public class MdcRecdArchiveActivity extends BaseActivity {
    /**
     * Rows per cache query and per request; a cached page shorter than this after the first one
     * counts as the end of the cache.
     */
    private final static int PAGE_SIZE = 20;

    private MdcCacheServer cacheServer;
    private Loader<MdcRecdByPage> mdcRecdLoader;
    private MListView listView;
    private MdcRecdArchiveAdatper adapter;
    private UserCache user;
    private List<MdcRecdCache> records;

    /**
     * startId is the id of the last row read, used as the start of the next cache query and as the
     * base of maxid; endId is the id of the first row of the first page. Both are -1 until a page
     * has been read, and endId == -1 is what sends loadData to the server for the first page.
     */
    private int startId;
    private int endId;
    private BaseDBServer baseDBServer;
    private UrlCache urlCache;

    private int uid;
    private int fid;
    private int rid;
    private String recdSaveUrl;
    private String recdSaveParams;
    /**
     * Set before a refresh so that the next onSuccessLocal clears the list and both cursors
     * instead of appending.
     */
    private boolean isNew;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_record);
        registerBackBtn();
        setActivityTitle("病历档案");
        user = getIntent().getParcelableExtra("user");
        uid = user.getId();
        fid = 0;
        rid = 0;
        // The cache key carries no paging parameters, so every page read or fetched here is stored
        // and looked up under the same UrlCache; with rid 0 the relationuid part is empty.
        recdSaveUrl = HttpOperation.BASE_URL_INIT
                + GloableValue.URL_MDC_RECD_DOWNLOAD + "?uid=" + uid
                + "&fid=" + fid + getRidParams(rid);
        recdSaveParams = "";
        startId = -1;
        endId = -1;
        isNew = false;
        baseDBServer = BaseDBServer.getInstance(this);
        cacheServer = MdcCacheServer.getInstance(this);
        records = new ArrayList<MdcRecdCache>();
        initView();
    }

    private void initView() {
        setActivityRightText("刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always requests the first page from the server, and isNew makes the
                // cached result replace the current list.
                isNew = true;
                LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl).setSaveParams(recdSaveParams).
                        setLocal(true).setType(LoadConfig.CacheType.PAGE).setCheckLogin(true).setCacheTime(4 * 3600);
                loadNew(config);
            }
        });
        listView = (MListView) findViewById(R.id.lv);
        listView.setPullLoadEnable(true);
        // Only pull-up loading is enabled, so onRefresh stays empty and refreshing goes through
        // the title button.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        init();
    }

    private void loadData() {
        initMdcLoader();
        LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl).setSaveParams(recdSaveParams).
                setLocal(true).setType(LoadConfig.CacheType.PAGE).setCheckLogin(true).setCacheTime(4 * 3600);
        // The cache counts as fresh only when its overdue time lies within cacheTime of now, in
        // either direction.
        urlCache = baseDBServer.queryUrl(recdSaveUrl,recdSaveParams);
        if (urlCache != null) {
            if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                List<MdcRecdCache> recdCaches = cacheServer.query(urlCache, startId, PAGE_SIZE);
                if (!recdCaches.isEmpty()) {
                    // Example: a first cached page whose rows have ids 50 down to 31 sets startId
                    // to 31 and endId to 50, and the next call queries the cache from 31.
                    startId = recdCaches.get(recdCaches.size() - 1).getId();
                    if (endId == -1) {
                        endId = recdCaches.get(0).getId();
                    } else {
                        // A short page after the first means the cache has run out, so these rows
                        // are shown and the server is also asked for the rows after them.
                        if (recdCaches.size() < PAGE_SIZE) {
                            loadMore(config);
                        }
                    }
                    records.addAll(recdCaches);
                    adapter.notifyDataSetChanged();
                    listView.stopLoadMore();
                } else {
                    // An empty read before any page was shown leaves endId at -1, which sends this
                    // call to loadNew below.
                    if (endId != -1) {
                        loadMore(config);
                    }
                }
            } else {
                // A stale cache restarts from the first page through loadNew below, which then
                // replaces the list as a refresh does.
                endId = -1;
                isNew = true;
            }
        }
        // Reached when there was no cache entry, when it was stale, or when the first cached read
        // came back empty.
        if (endId == -1) {
            loadNew(config);
        }
    }


    private void loadNew(LoadConfig config) {
        StringBuilder sb = new StringBuilder();
        // The first page is always requested with pageIndex 0, and the result is flagged to be
        // cached.
        config.setCacheResult(true);
        sb.append(HttpOperation.BASE_URL_INIT).append(GloableValue.URL_MDC_RECD_DOWNLOAD).append("?uid=").append(uid)
                .append("&fid=").append(fid).append(getRidParams(rid)).append("&pageIndex=").append(0)
                .append("&pageSize=").append(PAGE_SIZE);
        showLoading();
        mdcRecdLoader.loadAssessByAsync(sb.toString(), this, config);
    }

    private void loadMore(LoadConfig config) {
        StringBuilder sb = new StringBuilder();
        // maxid is startId - 1, so with startId 31 the request carries maxid=30 and pageIndex=0.
        config.setAdd(true);
        sb.append(HttpOperation.BASE_URL_INIT).append(GloableValue.URL_MDC_RECD_DOWNLOAD).append("?uid=")
                .append(uid).append("&fid=").append(fid).append(getRidParams(rid)).append("&pageIndex=")
                .append(0).append("&pageSize=").append(PAGE_SIZE).append("&maxid=").append(startId - 1);
        showLoading();
        mdcRecdLoader.loadAssessByAsync(sb.toString(), this, config);

    }


    private void initMdcLoader() {
        if (mdcRecdLoader == null) {
            mdcRecdLoader = new Loader<MdcRecdByPage>(this) {
                @Override
                public void onSuccess(MdcRecdByPage bean) {
                    super.onSuccess(bean);
                    dismissLoading();
                    listView.stopLoadMore();
                    // An empty page ends loading with a toast; otherwise the rows are appended
                    // straight from the response.
                    if (bean.getDatas().isEmpty()) {
                        showToast("没有更多数据了");
                    } else {
                        records.addAll(bean.getDatas());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSuccessLocal(UrlCache cache) {
                    super.onCacheLocal(cache);
                    dismissLoading();
                    listView.stopLoadMore();
                    // After a refresh the old rows and cursors are dropped first, so the cached
                    // first page is read from the start and replaces the list.
                    if (isNew) {
                        isNew = false;
                        endId = -1;
                        startId = -1;
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The result is read back from the cache, with the same freshness check and
                    // cursor updates as loadData; a short later page, or an empty one after the
                    // first, only shows the no-more-data toast and sends no further request.
                    urlCache = baseDBServer.queryUrl(recdSaveUrl,recdSaveParams);
                    if (urlCache != null) {
                        if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                            List<MdcRecdCache> recdCaches = cacheServer.query(urlCache, startId, PAGE_SIZE);
                            if (!recdCaches.isEmpty()) {
                                startId = recdCaches.get(recdCaches.size() - 1).getId();
                                if (endId == -1) {
                                    endId = recdCaches.get(0).getId();
                                } else {
                                    if (recdCaches.size() < PAGE_SIZE) {
                                        showToast("没有更多数据了");
                                    }
                                }
                                records.addAll(recdCaches);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (endId != -1) {
                                    showToast("没有更多数据了");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);
                    listView.stopLoadMore();
                    // Clearing isNew keeps a failed refresh from wiping the list on a later cached
                    // load.
                    isNew = false;
                }
            };
        }
    }

    private void init() {
        adapter = new MdcRecdArchiveAdatper(this, user, listView, records);
        listView.setAdapter(adapter);
        loadData();
    }

    public void itemClick(int position) {
        // Positions past the last record are ignored.
        if (position < records.size()) {
            MdcRecdCache record = records.get(position);
            Intent intent = new Intent(MdcRecdArchiveActivity.this, ShowMdcRecdActivity.class);
            // Attachments are grouped by check type under three extras. A type other than these
            // three is dropped, and when two entries share a type, the later list replaces the
            // earlier one.
            for (MrsctCache mrsct : record.getMrscts()) {
                String type = mrsct.getCheckType();
                ArrayList<Attach> attachs = new ArrayList<>();
                attachs.addAll(mrsct.createAttaches());
                if (type.equals("case")) {
                    intent.putParcelableArrayListExtra("case_attachs", attachs);
                } else if (type.equals("inspect")) {
                    intent.putParcelableArrayListExtra("inspect_attachs", attachs);
                } else if (type.equals("assay")) {
                    intent.putParcelableArrayListExtra("assay_attachs", attachs);
                }
            }
            startActivity(intent);
        }
    }

    /**
     * Returns an empty string for rid 0 or below, and "&relationuid=7" for rid 7.
     */
    protected String getRidParams(int rid) {
        String str = "";
        if (rid > 0) {
            str = "&relationuid=" + rid;
        }
        return str;
    }
}
