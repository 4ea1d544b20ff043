/*
 * Paged list screen that shows cached pages before asking the server. loadData checks the URL
 * cache for saveUrl and saveParams. It either fetches fresh data, or shows the cached page and
 * also fetches more when that page is short. Subclasses supply the loader and the fetch methods.
 * They report back through loadCloudSuccess for new items and through loadLocalSucess, which
 * rereads the cache. first and last track the ends of what datas holds.
 */
package com.elverix.doctor.base;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.utils.CalendarUtils;
import com.elverix.widget.MListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带缓存机制的分页显示Activity类
 *
 * @param <T> 泛型
 */
public abstract class PageCacheActivity<T> extends BaseActivity {

    /**
     * listView and adapter must be set by the subclass before loadData, which uses both directly.
     */
    protected MListView listView;
    protected BaseDBServer baseDBServer;
    protected UrlCache urlCache;
    protected BaseAdapter adapter;

    protected T first;
    protected T last;
    protected int pageSize = 10;
    protected String saveUrl = "";
    protected String saveParams = "";

    protected List<T> datas = new ArrayList<T>();

    protected boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseDBServer = BaseDBServer.getInstance(this);
    }

    /**
     * 加载数据，缓存未过期时优先显示缓存
     */
    protected void loadData() {
        // The loader is set up before any branch, since any branch may start a fetch.
        initLoader();
        urlCache = baseDBServer.queryUrl(saveUrl, saveParams);
        if (urlCache == null) {
            loadNewDatas();
        } else {    // 缓存在db中，判断是否过期
            // The cache counts as stale when its stored time is farther from now than cacheTime in
            // either direction. For example, stored 1,000,000, now 1,400,000 and cacheTime 300,000
            // give 400,000 > 300,000, so new data is fetched.
            if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) > urlCache.getCacheTime()) {
                loadNewDatas();
            } else {
                List<T> cacheDatas = getCacheDatas();
                if (cacheDatas.isEmpty()) { //无缓存
                    if (first == null) {
                        loadNewDatas();
                    } else {
                        loadMoreDatas();
                    }
                } else {    // 有缓存
                    if (first == null) {
                        first = cacheDatas.get(0);
                    }
                    last = cacheDatas.get(cacheDatas.size() - 1);
                    // A short cached page, for example 4 items with pageSize 10, also starts a
                    // fetch for more, while those 4 cached items are still shown.
                    if (cacheDatas.size() < pageSize) {
                        loadMoreDatas();
                    }
                    datas.addAll(cacheDatas);
                    adapter.notifyDataSetChanged();
                    listView.stopLoadMore();
                }
            }
        }
    }

    /**
     * 初始化loader加载
     */
    protected abstract void initLoader();

    protected abstract List<T> getCacheDatas();

    /**
     * 从服务器加载最新数据
     */
    protected abstract void loadNewDatas();

    /**
     * 从服务器加载更多数据
     */
    protected abstract void loadMoreDatas();

    /**
     * 当从服务器获取成功后调用
     */
    protected void loadCloudSuccess(List<T> beans) {
        dismissLoading();
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        listView.stopRefresh();
        if (beans.isEmpty()) {
            showToast("没有更多数据了");
        } else {
            // New items go to the top of the list and first moves to the first of them; last is
            // unchanged.
            datas.addAll(0, beans);
            first = beans.get(0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 当从缓存加载数据后调用
     */
    protected void loadLocalSucess(UrlCache cacheBean) {
        dismissLoading();
        listView.stopLoadMore();
        listView.stopRefresh();
        // When isRefresh is set, the list and both ends are cleared, so the cached page replaces
        // the list instead of extending it.
        if (isRefresh) {
            isRefresh = false;
            first = null;
            last = null;
            datas.clear();
        }
        urlCache = baseDBServer.queryUrl(saveUrl, saveParams);
        if (urlCache != null && Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
            List<T> cacheDatas = getCacheDatas();
            if (!cacheDatas.isEmpty()) {
                last = cacheDatas.get(cacheDatas.size() - 1);
                if (first == null) {
                    first = cacheDatas.get(0);
                } else if (cacheDatas.size() < pageSize) {
                    showToast("没有更多数据了");
                }
                datas.addAll(cacheDatas);
                adapter.notifyDataSetChanged();
            } else {
                if (first != null) {
                    showToast("没有更多数据了");
                }
            }
        }
    }
}
