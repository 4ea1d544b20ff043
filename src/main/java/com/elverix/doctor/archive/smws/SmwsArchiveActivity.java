/*
 * Hosts a sleep archive screen for one user and switches among three pages with a tab RadioGroup.
 * onCreate reads the user from the intent, builds the three fragments with that user's id as their
 * "uid" argument, and wires the tabs. Checking the first tab then shows the status page.
 * switchContent keeps each page alive once it is added and only hides and shows it, with nowFrg
 * tracking which page is visible.
 */
package com.elverix.doctor.archive.smws;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.smws.bean.SmwsAllInfo;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.net.Loader;

/** SMWS睡眠档案的活动界面 */
public class SmwsArchiveActivity extends BaseActivity {

    // ========== 必要数据 ==========

    /** 该用户的数据 */
    private UserCache userBean;

    // ========== 与界面有关的数据 ==========

    private RadioButton dataRadio;
    private RadioButton trendRadio;
    private RadioButton detailRadio;
    private RadioGroup tabGroup;
    private FrameLayout contentLayout;

    private FragmentManager frgManager;
    /**
     * The fragment now visible in fl_content, null until the first tab is checked; each tab change
     * hides it as the "from" page.
     */
    private Fragment nowFrg;
    private SmwsArchiveStatusFrg statusFrg;
    private SmwsArchiveBodyStatusFrg bodyStatusFrg;
    private SmwsArchiveSleepQualityFrg sleepQualityFrg;

    // ========== 与数据有关的控件 ==========

    private Loader<SmwsAllInfo> infoLoader;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_smws);
        setActivityTitle("睡眠档案");
        registerBackBtn();
        // Requires a "user" extra, because createUidBundle reads its id; without it initData
        // fails.
        userBean = getIntent().getParcelableExtra("user");
        // Order matters: initListeners needs the views and the fragments from initData, and its
        // final setChecked fires the listener that uses frgManager.
        initViews();
        initData();
        initListeners();
    }

    private void initData() {
        statusFrg = new SmwsArchiveStatusFrg();
        statusFrg.setArguments(createUidBundle());
        bodyStatusFrg = new SmwsArchiveBodyStatusFrg();
        bodyStatusFrg.setArguments(createUidBundle());
        sleepQualityFrg = new SmwsArchiveSleepQualityFrg();
        sleepQualityFrg.setArguments(createUidBundle());

        frgManager = getSupportFragmentManager();
    }

    /**
     * Builds a fresh Bundle for each fragment, holding the user's id under "uid", the key each
     * page reads in fillData.
     */
    private Bundle createUidBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", userBean.getId());
        return bundle;
    }

    private void initViews() {
        dataRadio = (RadioButton) findViewById(R.id.rb_data);
        trendRadio = (RadioButton) findViewById(R.id.rb_trend);
        detailRadio = (RadioButton) findViewById(R.id.rb_detail);

        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
    }

    private void initListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab maps to one page; the current page is passed as the one to hide.
                if (checkedId == R.id.rb_data) {
                    switchContent(nowFrg, statusFrg);
                } else if (checkedId == R.id.rb_trend) {
                    switchContent(nowFrg, bodyStatusFrg);
                } else if (checkedId == R.id.rb_detail) {
                    switchContent(nowFrg, sleepQualityFrg);
                }
            }
        });
        // Checking the tab after the listener is set fires onCheckedChanged, so the status page is
        // added as the first visible page.
        dataRadio.setChecked(true);
    }

    private void replaceFrg(Fragment frg) {
        if (!frg.isAdded()) { // 先判断是否被add过
            FragmentTransaction tran = frgManager.beginTransaction();
            tran.add(frg, "TAG");
            tran.commit();
        }
    }

    /**
     * 添加或者显示下一个fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Reselecting the visible page does nothing, so no second transaction is made for it. On
        // the first call from is null, so nothing is hidden.
        if (nowFrg != to) {
            nowFrg = to;
            FragmentTransaction transaction = frgManager.beginTransaction();
            transaction
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (from != null) {
                transaction.hide(from);
            }
            // A page is added to fl_content only the first time; later it is just shown again,
            // keeping its views and the chart it already loaded.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.add(R.id.fl_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.show(to).commit(); // 隐藏当前的fragment，显示下一个
            }

        }
    }

}
