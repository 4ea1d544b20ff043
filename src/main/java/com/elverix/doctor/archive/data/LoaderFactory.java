/*
 * Picks the archive loader for a type key. A single shared instance, made lazily through a holder
 * class, creates a fresh loader bound to the given activity on each call. Keys it does not
 * recognise give null.
 */
package com.elverix.doctor.archive.data;

import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.aqg.heart.LoadAqgHeartRateArchiveData;
import com.elverix.doctor.archive.aqg.pedometer.LoadAqgPedometerArchiveData;
import com.elverix.doctor.archive.bloodfat.LoadBloodFatArchiveData;
import com.elverix.doctor.archive.body.LoadBodyArchiveData;
import com.elverix.doctor.archive.glucose.LoadGlucoseArchiveData;
import com.elverix.doctor.archive.pressure.LoadPressureArchiveData;
import com.elverix.doctor.archive.spo2.LoadSP2ArchiveData;
import com.elverix.doctor.archive.urine.LoadUrineArchiveData;

/**
 * @description 加载数据的factory
 * @title LoaderFactory.java
 */
public class LoaderFactory {
    /**
     * These key strings are the only values getLoader recognises; the comparison is exact and
     * case-sensitive.
     */
    public static final String BODY_ARCHIVE = "archive_body";// 体温档案
    public static final String PRESSURE_ARCHIVE = "archive_pressure";// 血压档案
    public static final String GLUCOSE_ARCHIVE = "archive_glucose";// 血糖档案
    public static final String SPO2_ARCHIVE = "archive_spo2";// 血氧档案
    public static final String BLOODFAT_ARCHIVE = "archive_bloodfat";// 血脂档案
    public static final String URINE_ARCHIVE = "archive_urine";// 尿常规档案
    public static final String AQG_PEDOMETER_ARCHIVE = "archive_aqg_pedometer";// 计步
    public static final String AQG_HEARTRATE_ARCHIVE = "archive_aqg_heartrate";

    private LoaderFactory() {
    }

    /**
     * The nested class is initialised only when getInstance first touches it. Class initialisation
     * then builds INSTANCE exactly once, even under concurrent calls, without any locking.
     */
    private static class LoaderFactoryHolder {
        private static final LoaderFactory INSTANCE = new LoaderFactory();
    }

    public static final LoaderFactory getInstance() {
        return LoaderFactoryHolder.INSTANCE;
    }

    /**
     * Calls equals on loaderName, so a null name throws. An unmatched name returns null, which
     * callers must check. A new loader is created every time; none are cached.
     */
    public LoadArchiveData getLoader(ArchiveBaseActivity mActivity,
                                     String loaderName) {
        if (loaderName.equals(BODY_ARCHIVE)) {
            return new LoadBodyArchiveData(mActivity);
        } else if (loaderName.equals(PRESSURE_ARCHIVE)) {
            return new LoadPressureArchiveData(mActivity);
        } else if (loaderName.equals(GLUCOSE_ARCHIVE)) {
            return new LoadGlucoseArchiveData(mActivity);
        } else if (loaderName.equals(SPO2_ARCHIVE)) {
            return new LoadSP2ArchiveData(mActivity);
        } else if (loaderName.equals(BLOODFAT_ARCHIVE)) {
            return new LoadBloodFatArchiveData(mActivity);
        } else if (loaderName.equals(URINE_ARCHIVE)) {
            return new LoadUrineArchiveData(mActivity);
        } else if (loaderName.equals(AQG_PEDOMETER_ARCHIVE)) {// 计步
            return new LoadAqgPedometerArchiveData(mActivity);
        } else if (loaderName.equals(AQG_HEARTRATE_ARCHIVE)) {//心电心率
            return new LoadAqgHeartRateArchiveData(mActivity);
        }
        return null;
    }
}
