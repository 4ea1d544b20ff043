/*
 * Builds, once at class load, a static table from page keys to ArchiveIndexItem entries, each
 * holding a title, two drawables, a target activity class and a bundle of extras. Callers get the
 * key lists from getSelfPages or getFamilyPages, look up an entry with getIndexItem, and open a
 * page with goPage. goPage copies the archive user's fields, the entry's bundle and its title into
 * an Intent. The map and both arrays are shared static state, filled before any method can run.
 */
package com.elverix.doctor.archive;

import android.content.Context;
import android.content.Intent;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.aio.AioActivity;
import com.elverix.doctor.archive.assessment.AssessmentActivity;
import com.elverix.doctor.archive.heart.HeartArchiveActivity;
import com.elverix.doctor.archive.record.MdcRecdArchiveActivity;
import com.elverix.doctor.archive.smws.SmwsArchiveActivity;
import com.elverix.doctor.archive.ssk.SskRecordActivity;
import com.elverix.doctor.db.user.cache.UserCache;

import java.util.HashMap;
import java.util.Map;

// 档案索引实例工厂

public class ArchiveIndexItemFactory {

    /**
     * Filled only by create(); the shown code never adds or removes keys afterwards.
     */
    private static Map<String, ArchiveIndexItem> map;

    /**
     * Each of these 14 keys has an entry in create(), so getIndexItem never returns null for them.
     * The getter returns this array itself, not a copy, so a caller that writes into it changes it
     * for every later caller.
     */
    private static String[] selfPages = new String[]{
            "BloodGlucose",     // 血糖档案
            "BloodPressure",    // 血压档案
            "BloodFat",         // 血脂档案
            "Electrocardiogram",// 心电档案
            "BloodUricAcid",    // 血尿酸档案
            "AqgHeartRateArchive",  // 心率档案
            "BloodOxygen",      // 血氧档案
            "BodyConAnaly",     // 体质档案
            "SskDate",          // 睡睡康档案

            "SmwsArchive",          // 睡眠档案
            "AqgPedometerArchive",  // 运动档案
            "AssessmentReport",     // 健康评估报告
            "MedicalRecord",        // 医院病历
            "DetectReport"          // 一体机报告
    };

    /**
     * Holds the same 14 keys in the same order as selfPages, but as a separate array, so either
     * list can change without touching the other.
     */
    private static String[] familyPages = new String[]{
            "BloodGlucose",     // 血糖档案
            "BloodPressure",    // 血压档案
            "BloodFat",         // 血脂档案
            "Electrocardiogram",// 心电档案
            "BloodUricAcid",    // 血尿酸档案
            "AqgHeartRateArchive",  // 心率档案
            "BloodOxygen",      // 血氧档案
            "BodyConAnaly",     // 体质档案
            "SskDate",          // 睡睡康档案

            "SmwsArchive",      // 睡眠档案
            "AqgPedometerArchive",  // 运动档案
            "AssessmentReport",     // 健康评估报告
            "MedicalRecord",        // 医院病历
            "DetectReport" // 一体机报告
    };

    static {
        // Running create() in the static initializer means map exists before any static method is
        // called, so getIndexItem and goPage need no null check on it.
        create();
    }

    /**
     * Many entries share ArchiveBaseActivity as their target, so each of those gets an "archive"
     * string in its bundle to set it apart. Entries with their own activity class get no bundle
     * extra.
     */
    private static void create() {
        map = new HashMap<>();

        ArchiveIndexItem item;
        item = new ArchiveIndexItem("BodyConAnaly", "体质档案", R.drawable.archive_body, R.drawable.archive_body_report_report, ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_body");
        map.put("BodyConAnaly", item);

        item = new ArchiveIndexItem("BloodPressure", "血压档案", R.drawable.archive_pressure, R.drawable.archive_pressure_report, ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_pressure");
        map.put("BloodPressure", item);

        item = new ArchiveIndexItem("BloodGlucose", "血糖档案", R.drawable.archive_glucose, R.drawable.archive_glucose_report, ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_glucose");
        map.put("BloodGlucose", item);

        item = new ArchiveIndexItem("Electrocardiogram", "心电档案", R.drawable.archive_ecg, R.drawable.archive_ecg_report, HeartArchiveActivity.class);
        map.put("Electrocardiogram", item);

        item = new ArchiveIndexItem("MedicalRecord", "医院病历", R.drawable.archive_mdcrecd, R.drawable.archive_mdcrecd_report, MdcRecdArchiveActivity.class);
        map.put("MedicalRecord", item);

        item = new ArchiveIndexItem("DetectReport", "一体机报告", R.drawable.archive_aio, R.drawable.archive_aio_report, AioActivity.class);
        map.put("DetectReport", item);

        item = new ArchiveIndexItem("BloodOxygen", "血氧档案", R.drawable.archive_spo2, R.drawable.archive_spo2_report, ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_spo2");
        map.put("BloodOxygen", item);

        item = new ArchiveIndexItem("BloodFat", "血脂档案", R.drawable.archive_bloodfat, R.drawable.archive_bloodfat_report, ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_bloodfat");
        map.put("BloodFat", item);

        item = new ArchiveIndexItem("BloodUricAcid", "血尿酸档案", R.drawable.archive_uricacid, R.drawable.archive_uricacid_report, ArchiveBaseActivity.class);
        // The bundle value here is "archive_urine", the same value ArchiveItemsFragment passes for
        // this archive.
        item.getBundle().putString("archive", "archive_urine");
        map.put("BloodUricAcid", item);

        // Only this entry uses the longer constructor, which takes a number and two extra texts.
        item = new ArchiveIndexItem("AssessmentReport", "健康评估报告", R.drawable.archive_assessment, R.drawable.archive_assessment_report, AssessmentActivity.class,
                2, "已有健康评估报告", "暂无健康评估报告");
        map.put("AssessmentReport", item);

        item = new ArchiveIndexItem("SmwsArchive", "睡眠档案", R.drawable.archive_smws, R.drawable.archive_smws_report, SmwsArchiveActivity.class);
        map.put("SmwsArchive", item);

        item = new ArchiveIndexItem("AqgPedometerArchive", "运动档案", R.drawable.archive_aqg_pedometer, R.drawable.archive_aqg_pedometer_report, ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_aqg_pedometer");
        map.put("AqgPedometerArchive", item);

        item = new ArchiveIndexItem("AqgHeartRateArchive", "心率档案", R.drawable.archive_aqg_heartrate, R.drawable.archive_aqg_heartrate_report, ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_aqg_heartrate");
        map.put("AqgHeartRateArchive", item);

        item = new ArchiveIndexItem("SskDate", "睡睡康档案", R.drawable.archive_ssk, R.drawable.archive_ssk, SskRecordActivity.class);
        map.put("SskDate", item);
    }

    /**
     * Returns null for any key with no entry, including null. Keys must match exactly, case
     * included.
     */
    public static ArchiveIndexItem getIndexItem(String page) {
        return map.get(page);
    }

    public static String[] getSelfPages() {
        return selfPages;
    }

    public static String[] getFamilyPages() {
        return familyPages;
    }

    /**
     * page must be a key registered in create(), because the entry's class is used directly to
     * build the Intent. Extras go in this order: the user's fields, then the entry's bundle, then
     * the entry's title. So a bundle key equal to an earlier name replaces that value, and the
     * entry title replaces any "title" in the bundle.
     */
    public static void goPage(Context from, String page, ArchiveUser archiveUser, UserCache userBean) {
        ArchiveIndexItem item = map.get(page);

        Intent intent = new Intent(from, item.getCls());
        intent.putExtra("uid", archiveUser.getUid());
        intent.putExtra("fid", archiveUser.getFid());
        intent.putExtra("rid", archiveUser.getRid());
        intent.putExtra("birthday", archiveUser.getBirthday());
        intent.putExtra("height", archiveUser.getHeight());
        intent.putExtra("name", archiveUser.getName());
        intent.putExtra("sex", archiveUser.getSex());
        intent.putExtra("createDate", archiveUser.getCreateDate());
        intent.putExtras(item.getBundle());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("archiveUser", archiveUser);
        intent.putExtra("user", userBean);
        from.startActivity(intent);
    }
}
