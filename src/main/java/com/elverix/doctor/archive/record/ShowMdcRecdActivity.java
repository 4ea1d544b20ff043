/*
 * Detail screen for one archived record. It fills three photo sections, for the record, the test
 * results and the lab results, from the attachment lists the archive activity put in the intent,
 * and shows them in their three containers.
 */
package com.elverix.doctor.archive.record;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.photo.Attach;
import com.elverix.doctor.photo.PhotoCheckFrg;

import java.util.ArrayList;

public class ShowMdcRecdActivity extends BaseActivity {
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_record_create);
        registerBackBtn();
        setActivityTitle("病历查看");
        PhotoCheckFrg caseCheckFrg = new PhotoCheckFrg("病历记录", 1, true);
        PhotoCheckFrg inspectCheckFrg = new PhotoCheckFrg("检测结果", 2, true);
        PhotoCheckFrg assayCheckFrg = new PhotoCheckFrg("化验结果", 3, true);

        // A type the record had no entry for leaves its extra unset, so
        // getParcelableArrayListExtra returns null for it.
        ArrayList<Attach> caseAttachs = getIntent().getParcelableArrayListExtra("case_attachs");
        caseCheckFrg.addPaths(caseAttachs);
        ArrayList<Attach> inspectAttachs = getIntent().getParcelableArrayListExtra("inspect_attachs");
        inspectCheckFrg.addPaths(inspectAttachs);
        ArrayList<Attach> assayAttachs = getIntent().getParcelableArrayListExtra("assay_attachs");
        assayCheckFrg.addPaths(assayAttachs);
        fm = getSupportFragmentManager();
        // All three replacements go into one transaction, so the sections appear together.
        FragmentTransaction tran = fm.beginTransaction();
        tran.replace(R.id.fl_case_recd, caseCheckFrg);
        tran.replace(R.id.fl_inspect_recd, inspectCheckFrg);
        tran.replace(R.id.fl_assay_recd, assayCheckFrg);
        tran.commit();
    }
}
