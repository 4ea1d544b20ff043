/*
 * Shows a fixed set of archive tiles for one user and, for six of them, the number of exams
 * recorded in the current month. The user and a page-name list are set by a constructor or by
 * setInfos. The list is the self list when the user's fid is 0 and the family list otherwise. Both
 * are kept in the arguments so onCreate can restore them after the system re-creates the fragment.
 * Once the activity exists, loadTimes requests the month's counts, the loader callback fills
 * eaxmMap keyed by exam type, and setDatas writes them into the count views. A tap resolves the
 * tile id to a fixed index in the page list and asks ArchiveIndexItemFactory to open that page.
 */
package com.elverix.doctor.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveIndexFragment extends BaseFrg implements View.OnClickListener {

    /**
     * Page keys from ArchiveIndexItemFactory; positions are fixed per tile, so onClick and
     * setDatas need at least 14 entries, with indices 8 to 13 for the counted tiles.
     */
    private String[] examNames;
    /**
     * Exam counts of the loaded month keyed by exam type; after the empty constructor it stays
     * null until onCreate builds it.
     */
    private Map<String, EaxmTimes> eaxmMap;
    private LinearLayout lyGlucose;
    private LinearLayout lyPressure;
    private LinearLayout lyBloodfat;
    private LinearLayout lyEcg;
    private LinearLayout lyUricacid;
    private LinearLayout lyAqg_heartrate;
    private LinearLayout lySpo2;
    private RelativeLayout lyAio;
    private LinearLayout lyBody;
    private RelativeLayout rySSk;
    private RelativeLayout lySmws;
    private RelativeLayout lyAqg_pedometer;
    private RelativeLayout lyAssessment;
    private RelativeLayout lyMdcrecd;
    private TextView txSsk;
    private TextView txSmws;
    private TextView txAqg_pedometer;
    private TextView txAssessment;
    private TextView txMdcrecd;
    private TextView txAio;

    /**
     * Built on the first loadTimes call and reused by later ones.
     */
    private Loader<EaxmTimes> timesLoader;
    /**
     * Set only by the UserCache constructor or restored from the "user" argument, so it stays null
     * when the fragment starts from an ArchiveUser, and goPage then receives null.
     */
    private UserCache userBean;
    private ArchiveUser archiveUser;
    private LinearLayout lyagq;


    public ArchiveIndexFragment() {
    }

    /**
     * Always takes the self page list and stores both the cache object and the ArchiveUser built
     * from it, so a re-created fragment gets both back.
     */
    public ArchiveIndexFragment(UserCache userBean) {
        this.userBean = userBean;
        archiveUser = new ArchiveUser();
        archiveUser.fillData(userBean);
        examNames = ArchiveIndexItemFactory.getSelfPages();
        eaxmMap = new HashMap<>();
        Bundle args = new Bundle();
        args.putParcelable("user", userBean);
        args.putParcelable("archiveUser", archiveUser);
        setArguments(args);
    }

    /**
     * Only the ArchiveUser goes into the arguments, so userBean is not restored for fragments
     * built this way.
     */
    public ArchiveIndexFragment(ArchiveUser user) {
        this.archiveUser = user;
        if (user.getFid() == 0) {
            examNames = ArchiveIndexItemFactory.getSelfPages();
        } else {
            examNames = ArchiveIndexItemFactory.getFamilyPages();
        }
        eaxmMap = new HashMap<>();
        Bundle args = new Bundle();
        args.putParcelable("archiveUser", user);
        setArguments(args);
    }

    /**
     * Swaps the user and page list and empties the counts, but neither redraws nor reloads. The
     * counts come back only after a later loadTimes call. The new user is kept in the arguments.
     */
    public void setInfos(ArchiveUser user) {
        this.archiveUser = user;
        // Relies on arguments set by one of the non-empty constructors; getArguments would
        // otherwise be null here.
        getArguments().putParcelable("archiveUser", user);
        if (user.getFid() == 0) {
            examNames = ArchiveIndexItemFactory.getSelfPages();
        } else {
            examNames = ArchiveIndexItemFactory.getFamilyPages();
        }
        eaxmMap.clear();
    }

    /**
     * A fragment the system re-creates through the empty constructor gets its user back from the
     * arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // examNames is null only after the empty constructor, since the other constructors always
        // set it, so this branch runs only on re-creation.
        if (examNames == null && getArguments() != null) {
            userBean = getArguments().getParcelable("user");
            // Must come before setInfos, which clears the map and would fail on null.
            eaxmMap = new HashMap<>();
            setInfos((ArchiveUser) getArguments().getParcelable("archiveUser"));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the current month's counts each time the activity is created.
        loadTimes();
    }

    private void loadTimes() {
        // Uses the application's date string; if parsing gives null, loadTimes(Date) falls back to
        // the device calendar.
        String timeStr = DoctorApplication.getCurSysDate();
        loadTimes(CalendarUtils.getParseTime(timeStr));
    }

    public void loadTimes(Date date) {
        if (timesLoader == null) {
            // The network and the cache callback both go through fillTimesData, which hides the
            // loading indicator, replaces all counts and redraws; onError hides it and shows the
            // message instead.
            timesLoader = new Loader<EaxmTimes>() {
                @Override
                public void onSuccess(List<EaxmTimes> beans) {
                    super.onSuccess(beans);
                    fillTimesData(beans);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);
                }

                private void fillTimesData(List<EaxmTimes> beans) {
                    dismissLoading();
                    // Clearing first drops types absent from the new response, so their tiles show
                    // 0; a repeated exam type keeps the last bean.
                    eaxmMap.clear();
                    for (EaxmTimes bean : beans) {
                        eaxmMap.put(bean.getExamType(), bean);
                    }
                    setDatas();
                }

                @Override
                public void onCacheSuccess(List<EaxmTimes> beans) {
                    super.onCacheSuccess(beans);
                    fillTimesData(beans);
                }
            };
        }

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // 当月第一天至最后一天
        calendar.set(Calendar.DATE, 1);
        StringBuilder stringBuilder = new StringBuilder();
        String startDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        stringBuilder.append("?startDate=").append(startDate);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        String endDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        stringBuilder.append("&endDate=").append(endDate);
        // fid is sent as 0 for every user; the uid comes from archiveUser.
        stringBuilder.append("&fid=").append(0);
        stringBuilder.append("&uid=").append(archiveUser.getUid());
        stringBuilder.append("&version=").append(GloableValue.URL_ARCHIVE_TIMES_VERSION);

        final String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_ARCHIVE_TIMES + stringBuilder.toString();
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCacheResult(true);
        // Shown before each request; every callback path dismisses it.
        showLoading("正在加载");
        timesLoader.loadAssessByAsync(url, getActivity(), loadConfig);
    }

    private void setDatas() {
        // Only indices 8 to 13 have count views; the first eight tiles carry no number. Each index
        // fills the view of the tile that opens the same index in onClick, e.g. index 8 fills
        // txSsk and ly_archive_ssk opens examNames[8].
        for (int i = 8; i < 14; i++) {
            String examName = examNames[i];

            EaxmTimes times = eaxmMap.get(examName);
            switch (i) {
                case 8:
                    setCheckNum(txSsk, times);
                    break;
                case 9:
                    setCheckNum(txSmws, times);
                    break;
                case 10:
                    setCheckNum(txAqg_pedometer, times);
                    break;
                case 11:
                    setCheckNum(txAssessment, times);
                    break;
                case 12:
                    setCheckNum(txMdcrecd, times);
                    break;
                case 13:
                    setCheckNum(txAio, times);
                    break;
            }

        }

    }

    /**
     * Replaces the map by reference without redrawing; a later load clears and refills the passed
     * map itself, since the loader works on this field.
     */
    public void setDatas(Map<String, EaxmTimes> map) {
        this.eaxmMap = map;
    }

    /**
     * Shows the count when above 0; a missing entry or a count of 0 or less shows "0", so 3 shows
     * "3" and -1 shows "0".
     */
    private void setCheckNum(TextView textView, EaxmTimes times) {
        if (times != null) {
            int sum = times.getExamTimes();
            if (sum > 0) {
                textView.setText(sum + "");
            } else {
                textView.setText("0");
            }
        } else {
            textView.setText("0");
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.holder_archive_index;
    }


    @Override
    public void initView(View view) {

        lyGlucose = view.findViewById(R.id.ly_archive_glucose);
        lyGlucose.setOnClickListener(this);
        lyPressure = view.findViewById(R.id.ly_archive_pressure);
        lyPressure.setOnClickListener(this);
        lyBloodfat = view.findViewById(R.id.ly_archive_bloodfat);
        lyBloodfat.setOnClickListener(this);
        lyEcg = view.findViewById(R.id.ly_archive_ecg);
        lyEcg.setOnClickListener(this);
        lyUricacid = view.findViewById(R.id.ly_archive_uricacid);
        lyUricacid.setOnClickListener(this);
        lyAqg_heartrate = view.findViewById(R.id.ly_archive_aqg_heartrate);
        lyAqg_heartrate.setOnClickListener(this);
        lySpo2 = view.findViewById(R.id.ly_archive_spo2s);
        lySpo2.setOnClickListener(this);
        lyBody = view.findViewById(R.id.ly_archive_body);
        lyBody.setOnClickListener(this);
        rySSk = view.findViewById(R.id.ly_archive_ssk);
        rySSk.setOnClickListener(this);
        lySmws = view.findViewById(R.id.ly_archive_smws);
        lySmws.setOnClickListener(this);
        lyAqg_pedometer = view.findViewById(R.id.ly_archive_aqg_pedometer);
        lyAqg_pedometer.setOnClickListener(this);
        lyAssessment = view.findViewById(R.id.ly_archive_assessment);
        lyAssessment.setOnClickListener(this);
        lyMdcrecd = view.findViewById(R.id.ly_archive_mdcrecd);
        lyMdcrecd.setOnClickListener(this);
        lyAio = view.findViewById(R.id.ly_archive_aio);
        lyAio.setOnClickListener(this);

        txSsk = view.findViewById(R.id.tx_ssk);
        txSmws = view.findViewById(R.id.tx_smws);
        txAqg_pedometer = view.findViewById(R.id.tx_aqg_pedometer);
        txAssessment = view.findViewById(R.id.tx_assessment);
        txMdcrecd = view.findViewById(R.id.tx_mdcrecd);
        txAio = view.findViewById(R.id.tx_aio);

    }

    @Override
    public void fillData() {

    }

    @Override
    public void onClick(View v) {

        // Each tile id maps to a fixed examNames index, so with the family page list the same tile
        // opens the family page at that position.
        int id = v.getId();
        if (id == R.id.ly_archive_glucose) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[0], archiveUser, userBean);
        } else if (id == R.id.ly_archive_pressure) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[1], archiveUser, userBean);
        } else if (id == R.id.ly_archive_bloodfat) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[2], archiveUser, userBean);

        } else if (id == R.id.ly_archive_ecg) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[3], archiveUser, userBean);

        } else if (id == R.id.ly_archive_uricacid) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[4], archiveUser, userBean);

        } else if (id == R.id.ly_archive_aqg_heartrate) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[5], archiveUser, userBean);

        } else if (id == R.id.ly_archive_spo2s) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[6], archiveUser, userBean);

        } else if (id == R.id.ly_archive_body) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[7], archiveUser, userBean);

        } else if (id == R.id.ly_archive_ssk) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[8], archiveUser, userBean);

        } else if (id == R.id.ly_archive_smws) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[9], archiveUser, userBean);

        } else if (id == R.id.ly_archive_aqg_pedometer) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[10], archiveUser, userBean);

        } else if (id == R.id.ly_archive_assessment) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[11], archiveUser, userBean);

        } else if (id == R.id.ly_archive_mdcrecd) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[12], archiveUser, userBean);

        } else if (id == R.id.ly_archive_aio) {
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[13], archiveUser, userBean);

        }

    }
}
