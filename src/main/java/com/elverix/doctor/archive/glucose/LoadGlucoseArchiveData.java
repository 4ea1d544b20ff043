/*
 * Loads glucose readings for one patient and date asynchronously and hands the activity a
 * GlucoseArchiveDataFactory built from them. The seven-point condition dictionary is read once at
 * construction. Both load overloads go through loadGlucoseData, which creates the Loader on first
 * use and reuses it afterwards. Every callback hides the loading indicator and passes a new
 * factory to the activity; on error, a message is shown and the factory is built from an empty
 * list.
 */
package com.elverix.doctor.archive.glucose;

import com.elverix.doctor.archive.ArchiveBaseActivity;
import com.elverix.doctor.archive.bean.BloodGlucoseSimpleBean;
import com.elverix.doctor.archive.data.ArchiveDataFactory;
import com.elverix.doctor.archive.data.LoadArchiveData;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.dict.DictServer;
import com.elverix.doctor.db.dict.Dictionary;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @description 血糖档案数据获取
 * @title LoadGlucoseArchiveData.java
 */
public class LoadGlucoseArchiveData extends LoadArchiveData {

    private Loader<BloodGlucoseSimpleBean> glucoseLoader;
    private List<Dictionary> sevenDictionaries;
    // ----保存查询参数----
    private Calendar calendar;
    private int uid;
    private int fid;
    private int rid;

    public LoadGlucoseArchiveData(ArchiveBaseActivity activity) {
        super(activity);

        // Looked up once by its title key; the same list is used for every later load and factory.
        sevenDictionaries = DictServer.getInstance(activity).queryByTitle("XTJCTJ");
    }


    @Override
    public void load(Calendar calendar, int patientUid, int treatmentid, int relationUid) {
        super.load(calendar, patientUid, treatmentid, relationUid);
        this.calendar = calendar;
        this.uid = patientUid;
        this.fid = treatmentid;
        this.rid = relationUid;
        // This overload always allows the cache.
        loadGlucoseData(calendar, patientUid, treatmentid, relationUid, true);

    }

    @Override
    public void load(Calendar calendar, int patientUid, int treatmentid, int relationUid, boolean loadCache) {
        super.load(calendar, patientUid, treatmentid, relationUid, loadCache);
        this.calendar = calendar;
        this.uid = patientUid;
        this.fid = treatmentid;
        this.rid = relationUid;
        loadGlucoseData(calendar, patientUid, treatmentid, relationUid, loadCache);

    }

    /**
     * 加载血糖数据
     *
     * @param calendar    指定日期
     * @param patientUid  患者UID
     * @param treatmentid 疾病ID
     * @param relationUid 角色ID
     * @param isCache     是否加载缓存
     */
    private void loadGlucoseData(Calendar calendar, int patientUid,
                                 int treatmentid, int relationUid, boolean isCache) {

        // The loader and its callbacks are created on the first load and reused by later ones.
        if (glucoseLoader == null) {
            initLoader();
        }

        String url = Url.getArchiveGlucoseUrl(calendar, patientUid, treatmentid, relationUid);

        // The loading indicator opened here is closed by each of the three callbacks.
        activity.showLoading();
        // isCache decides whether a cached result may be used. Results are always cached, and a
        // login check is requested.
        LoadConfig config = LoadConfig
                .getInstance()
                .setCache(isCache).setCacheResult(true)
                .setCheckLogin(true);
        glucoseLoader.loadAssessByAsync(url, activity, config);
    }

    private void initLoader() {

        glucoseLoader = new Loader<BloodGlucoseSimpleBean>(
                activity) {
            @Override
            public void onSuccess(List<BloodGlucoseSimpleBean> beans) {
                super.onSuccess(beans);
                LoadGlucoseArchiveData.this.activity.dismissLoading();
                fillData(beans);
            }

            private void fillData(List<BloodGlucoseSimpleBean> beans) {
                // null is passed for the diagnosis list, which the factory does not read.
                ArchiveDataFactory factory = new GlucoseArchiveDataFactory(beans, null,
                        LoadGlucoseArchiveData.this.sevenDictionaries);
                LoadGlucoseArchiveData.this.activity.setArchiveDataFactory(factory, true);
            }

            @Override
            public void onCacheSuccess(List<BloodGlucoseSimpleBean> beans) {
                super.onCacheSuccess(beans);
                LoadGlucoseArchiveData.this.activity.dismissLoading();
                fillData(beans);
            }

            @Override
            public void onError(String value) {
                super.onError(value);
                LoadGlucoseArchiveData.this.activity.dismissLoading();
                LoadGlucoseArchiveData.this.activity.showToast(value);
                // On error, an empty list still produces a factory, so the screen is rebuilt with
                // no readings.
                fillData(new ArrayList<BloodGlucoseSimpleBean>());
            }
        };
    }
}
