/*
 * Fragment counterpart of the activity's time fetch. It gets the server's current time, stores it
 * in DoctorApplication and retries on failure before telling the listener. The loader is built on
 * the first call and reused, reading the latest cache flag and listener from fields. Each request
 * or retry goes through whatever getActivity returns at the moment it is sent.
 */
package com.elverix.doctor.base;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.net.StringRequest;

public abstract class BaseTimeFrg extends BaseFrg {

    private Loader<StringRequest> timeLoader;
    // The latest call's cache flag and listener, which the shared loader reads.
    private boolean timeCache;
    private OnTimeListener timeListener;

    protected void loadCurSysTime(final boolean isCache, final OnTimeListener listener) {
        timeCache = isCache;
        timeListener = listener;
        if (timeLoader == null) {
            timeLoader = new Loader<StringRequest>() {
                // Counts consecutive failures; cleared on success or once the error is reported.
                private int count = 0;

                @Override
                public void onSuccess(StringRequest bean) {
                    super.onSuccess(bean);
                    loadSysTimeSuccess(bean);
                }

                // Used for both network and cache results; clearing the count means a later
                // failure starts a fresh round.
                private void loadSysTimeSuccess(StringRequest bean) {
                    count = 0;
                    DoctorApplication.setCurSysDate(bean.getResults());
                    if (timeListener != null) {
                        timeListener.onTimeSuccess();
                    }
                }

                @Override
                public void onCacheSuccess(StringRequest bean) {
                    super.onCacheSuccess(bean);
                    loadSysTimeSuccess(bean);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    // Failures 1 and 2 retry with results not cached, failure 3 retries with
                    // results cached, and failure 4 resets the count and calls onTimeError, so
                    // four failed attempts in a row come before the listener hears of it.
                    count++;
                    if (count < 3) {
                        LoadConfig config = LoadConfig.getInstance().
                                setCache(timeCache).setCacheResult(false)
                                .setNewHttpConn(true).setCacheTime(300L);
                        timeLoader.loadAssessByAsync(Url.getSysTimeUrl(), BaseTimeFrg.this.getActivity(), config);
                    } else if (count == 3) {
                        LoadConfig config = LoadConfig.getInstance().
                                setCache(timeCache).setCacheResult(true)
                                .setNewHttpConn(true).setCacheTime(300L);
                        timeLoader.loadAssessByAsync(Url.getSysTimeUrl(), BaseTimeFrg.this.getActivity(), config);
                    } else {
                        count = 0;
                        if (timeListener != null) {
                            timeListener.onTimeError(error);
                        }
                    }
                }
            };
        }
        LoadConfig config = LoadConfig.getInstance().
                setCache(isCache).setCacheResult(false)
                .setNewHttpConn(true).setCacheTime(300L);
        timeLoader.loadAssessByAsync(Url.getSysTimeUrl(), getActivity(), config);
    }

    public interface OnTimeListener {
        void onTimeSuccess();

        void onTimeError(String error);
    }
}
