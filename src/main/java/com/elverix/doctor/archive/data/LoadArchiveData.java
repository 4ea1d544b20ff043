/*
 * Base for the archive loaders: it keeps the hosting activity for subclasses, and its two load
 * overloads do nothing until a subclass overrides them to fetch data.
 */
package com.elverix.doctor.archive.data;

import com.elverix.doctor.archive.ArchiveBaseActivity;

import java.util.Calendar;

/**
 * @description 加载档案基类
 * @title LoadArchiveData.java
 */
public class LoadArchiveData {
    protected ArchiveBaseActivity activity;

    public LoadArchiveData(ArchiveBaseActivity mActivity) {
        this.activity = mActivity;
    }

    public void load(Calendar calendar, int patientUid, int treatmentid, int relationUid) {
    }

    public void load(Calendar calendar, int patientUid, int treatmentid, int relationUid, boolean loadCache) {
    }

    /**
     * Gives "&relationuid=12" for 12 and an empty string for 0 or a negative value, so callers can
     * always append the result to a query.
     */
    protected String getRidParams(int relationUid) {
        return relationUid > 0 ? "&relationuid=" + relationUid : "";
    }

}
