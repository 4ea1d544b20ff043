/*
 * Shows a grid of archive categories for one user, each cell with an icon, a title and, once the
 * server returns the month's exam counts, a count badge. The user, titles and exam keys are kept
 * in the fragment arguments, and onCreate reads them back from there. The icons are a fixed array
 * read at the same position. After the view exists, onActivityCreated calls loadTimes; its loader
 * fills eaxmMap by exam type and redraws the grid. A tap opens the archive for that position,
 * passing the user and, for archives shown by ArchiveBaseActivity, the first day of the loaded
 * month.
 */
package com.elverix.doctor.archive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.archive.aio.AioActivity;
import com.elverix.doctor.archive.heart.HeartArchiveActivity;
import com.elverix.doctor.archive.record.MdcRecdArchiveActivity;
import com.elverix.doctor.base.BaseFragment;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 档案项目列表

public class ArchiveItemsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ItemAdapter adapter;
    private String[] titles;
    /**
     * Read at the same position as titles and examNames, so titles may hold at most these nine
     * entries.
     */
    private int[] imgIds = {
            R.drawable.archive_body,
            R.drawable.archive_pressure,
            R.drawable.archive_glucose,
            R.drawable.archive_heart,
            R.drawable.archive_record,
            R.drawable.archive_aio,
            R.drawable.icon_detection_spo2,
            R.drawable.icon_detection_bloodfat,
            R.drawable.detection_urine
    };
    private UserCache userBean;

    /**
     * Stays empty until a load succeeds, and getView shows no badges while it is empty.
     */
    private Map<String, EaxmTimes> eaxmMap; // 各检测项的检测次数
    private String[] examNames;             // 各检测项名称

    /**
     * Both stay null until loadTimes runs; goPage leaves startDate out while it is null.
     */
    private String startDate;               // 当月第一天
    private String endDate;                 // 当月最后一天

    public ArchiveItemsFragment() {
    }

    /**
     * The titles order, the examNames order and the positions in onItemClick all follow one fixed
     * sequence, so reordering one list means reordering the others.
     */
    public ArchiveItemsFragment(UserCache userBean) {
        this.userBean = userBean;

        titles = new String[]{
                "体质档案",
                "血压档案",
                "血糖档案",
                "心电档案",
                "医院病历",
                "一体机报告",
                "血氧档案",
                "血脂四项",
                "血尿酸"
        };


        examNames = new String[]{
                "BodyConAnaly",
                "BloodPressure",
                "BloodGlucose",
                "Electrocardiogram",
                "MedicalRecord",
                "DetectReport",
                "BloodOxygen",
                "BloodFat",
                "BloodUricAcid"
        };
        // onCreate takes the fields from these arguments. Whatever is stored here is what the
        // fragment uses, whether it was built fresh or re-created by the system.
        Bundle args = new Bundle();
        args.putParcelable("user", userBean);
        args.putStringArray("titles", titles);
        args.putStringArray("examNames", examNames);
        setArguments(args);
    }

    /**
     * Sets only titles, so userBean and examNames are left null and no counts are loaded.
     */
    public ArchiveItemsFragment(String[] titles) {
        this.titles = titles;
        Bundle args = new Bundle();
        args.putStringArray("titles", titles);
        setArguments(args);
    }

    /**
     * A fragment the system re-creates through the empty constructor gets its data back from the
     * arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must have been given
        // arguments, as both non-empty constructors do. A key that is absent reads back as null.
        userBean = getArguments().getParcelable("user");
        titles = getArguments().getStringArray("titles");
        examNames = getArguments().getStringArray("examNames");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载检测次数
        if (userBean != null) {
            // Runs after onCreateView, so eaxmMap and adapter already exist when the loader's
            // callbacks use them.
            loadTimes();
        }
    }

    /**
     * A null date means the current month on the device clock. Both month bounds go out as
     * yyyyMMdd, together with fid fixed at 0 and the user's id, so userBean must be non-null here.
     */
    public void loadTimes(Date date) {
        if (timesLoader == null) {
            // Created once and reused for later months. Its callbacks read the fragment's fields
            // when they run, not when the loader was made.
            timesLoader = new Loader<EaxmTimes>() {
                @Override
                public void onSuccess(List<EaxmTimes> beans) {
                    super.onSuccess(beans);
                    dismissLoading();
                    // Clearing first drops the counts of a month loaded before. If two entries
                    // share an exam type, the later one wins.
                    eaxmMap.clear();
                    for (EaxmTimes eaxmTimes : beans) {
                        eaxmMap.put(eaxmTimes.getExamType(), eaxmTimes);
                    }
                    // Redraws the cells so getView can show the new badges.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);
                }
            };
        }

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 月初

        StringBuilder sb = new StringBuilder();
        startDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime()); // 月初
        sb.append("?startDate=").append(startDate);

        // After setting day 1, adding a month lands on day 1 of the next month, and taking one day
        // off gives the last day. For example, in a 31-day month this gives day 31, and in a
        // 30-day month day 30.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        endDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());  // 月末
        sb.append("&endDate=").append(endDate);

        sb.append("&fid=").append(0);
        sb.append("&uid=").append(userBean.getId());
        sb.append("&version=").append(GloableValue.URL_ARCHIVE_TIMES_VERSION);
        // The loading dialog opened here is closed by both onSuccess and onError.
        showLoading("正在加载");
        timesLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_ARCHIVE_TIMES + sb.toString());
    }

    private void loadTimes() {
        String timeStr = DoctorApplication.getCurSysDate();
        loadTimes(CalendarUtils.getParseTime(timeStr));
    }

    private Loader<EaxmTimes> timesLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = CtxUtils.inflate(R.layout.holder_archive_items);
        gridView = (GridView) v.findViewById(R.id.gridview);
        // Made here, before onActivityCreated can start a load. A freshly built view gets an empty
        // map, so it shows no badges until counts arrive.
        eaxmMap = new HashMap<>();
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return v;
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid has one cell per title; getItem returns the title and getItemId returns the
            // position.
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v;
            // A recycled cell keeps its ViewHolder in the tag, so the three child views are looked
            // up only when a cell is first inflated.
            if (convertView == null) {
                v = CtxUtils.inflate(R.layout.item_archive_items);
                holder = new ViewHolder();
                holder.titleText = v.findViewById(R.id.tv_title);
                holder.iconImage = v.findViewById(R.id.iv_icon);
                holder.hintText = v.findViewById(R.id.tv_archive_hint);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            // 显示各检测项检测次数
            if (eaxmMap != null && !eaxmMap.isEmpty()) {
                String eaxmName = examNames[position];
                EaxmTimes eaxmTimes = eaxmMap.get(eaxmName);
                if (eaxmTimes != null) {
                    int time = eaxmTimes.getExamTimes();
                    if (time <= 0) {
                        holder.hintText.setVisibility(View.GONE);
                    } else {
                        holder.hintText.setVisibility(View.VISIBLE);
                        // A count of 150 shows "99+", 7 shows "7", and 0 or less hides the badge.
                        if (time > 99) {
                            holder.hintText.setText("99+");
                        } else {
                            holder.hintText.setText(time + "");
                        }
                    }
                } else {
                    holder.hintText.setVisibility(View.GONE);
                }
            } else {
                holder.hintText.setVisibility(View.GONE);
            }

            holder.titleText.setText(titles[position]);
            holder.iconImage.setImageResource(imgIds[position]);
            return v;
        }
    }

    private static class ViewHolder {
        private TextView titleText;
        private ImageView iconImage;
        private TextView hintText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the nine titles of the user constructor, and any other position does
        // nothing. Positions 3 to 5 open their own activities with only the user. The rest go
        // through goPage, and the titles passed for positions 7 and 8 are longer than their grid
        // labels.
        switch (position) {
            case 0:
                goPage("体质档案", "archive_body");
                break;
            case 1:
                goPage("血压档案", "archive_pressure");
                break;
            case 2:
                goPage("血糖档案", "archive_glucose");
                break;
            case 3:
                Intent heartIntent = new Intent(getActivity(), HeartArchiveActivity.class);
                heartIntent.putExtra("user", userBean);
                startActivity(heartIntent);
                break;
            case 4:
                Intent recodeIntent = new Intent(getActivity(), MdcRecdArchiveActivity.class);
                recodeIntent.putExtra("user", userBean);
                startActivity(recodeIntent);
                break;
            case 5:
                Intent aioIntent = new Intent(getActivity(), AioActivity.class);
                aioIntent.putExtra("user", userBean);
                startActivity(aioIntent);
                break;
            case 6:
                goPage("血氧档案", "archive_spo2");
                break;
            case 7:
                goPage("血脂四项档案", "archive_bloodfat");
                break;
            case 8:
                goPage("血尿酸档案", "archive_urine");
                break;
        }
    }

    /**
     * startDate is the first day of the month most recently requested by loadTimes. The archive
     * key is the only extra that sets these archives apart, since they all open
     * ArchiveBaseActivity.
     */
    private void goPage(String title, String archive) {
        Intent intent = new Intent(getActivity(), ArchiveBaseActivity.class);
        intent.putExtra("user", userBean);
        intent.putExtra("title", title);
        intent.putExtra("archive", archive);
        if (startDate != null) {
            intent.putExtra("startDate", startDate);
        }
        startActivity(intent);
    }
}
