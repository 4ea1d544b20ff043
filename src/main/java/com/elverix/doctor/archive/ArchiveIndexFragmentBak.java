/*
 * Lists the archive pages in a GridView, each row with an icon, a title and a count or report
 * summary for the current month. The UserCache passed in is kept in the arguments and read back in
 * onCreate. onCreateView builds the grid, its adapter and the empty count map, and
 * onActivityCreated then starts the month request. The loader callback refills eaxmMap and asks
 * the adapter to redraw, and the adapter reads that map for each row. Taps go by grid position to
 * fixed pages, most through goPage, which adds the requested month's start date.
 */
package com.elverix.doctor.archive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.archive.aio.AioActivity;
import com.elverix.doctor.archive.assessment.AssessmentActivity;
import com.elverix.doctor.archive.heart.HeartArchiveActivity;
import com.elverix.doctor.archive.record.MdcRecdArchiveActivity;
import com.elverix.doctor.base.BaseFragment;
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

/**
 * @Description: 档案索引类
 */
public class ArchiveIndexFragmentBak extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Always the self page list; its order sets the grid rows but not the onItemClick targets.
     */
    private String[] examNames;
    private GridView gridView;
    private ItemAdapter adapter;
    private Loader<EaxmTimes> timesLoader;
    /**
     * Created in onCreateView; the loader callback and getView both rely on it, which holds
     * because onActivityCreated, where loading starts, runs after onCreateView.
     */
    private Map<String, EaxmTimes> eaxmMap;
    private UserCache userBean;
    /**
     * Kept from the last loadTimes call; goPage passes startDate on, while endDate is only stored.
     */
    private String endDate;
    private String startDate;

    public ArchiveIndexFragmentBak(UserCache userBean) {
        this.userBean = userBean;
        examNames = ArchiveIndexItemFactory.getSelfPages();
        Bundle args = new Bundle();
        args.putParcelable("user", userBean);
        setArguments(args);
    }

    /**
     * The system re-creates the fragment through this constructor; onCreate reads the user back
     * from the arguments.
     */
    public ArchiveIndexFragmentBak() {
        examNames = ArchiveIndexItemFactory.getSelfPages();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments unconditionally, so the fragment expects to have been built with the
        // UserCache constructor or restored with its arguments.
        userBean = getArguments().getParcelable("user");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTimes();
    }

    /**
     * One loader is built on the first call and reused; the loading indicator shown before each
     * request is dismissed in every callback.
     */
    public void loadTimes(Date date) {
        if (timesLoader == null) {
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
                    eaxmMap.clear();
                    for (EaxmTimes bean : beans) {
                        eaxmMap.put(bean.getExamType(), bean);
                    }
                    // Redraws every row so each getView reads the new counts.
                    adapter.notifyDataSetChanged();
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
        startDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        stringBuilder.append("?startDate=").append(startDate);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        endDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        stringBuilder.append("&endDate=").append(endDate);
        stringBuilder.append("&fid=").append(0);
        // fid is sent as 0; the uid is the cached user's id.
        stringBuilder.append("&uid=").append(userBean.getId());
        stringBuilder.append("&version=").append(GloableValue.URL_ARCHIVE_TIMES_VERSION);

        final String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_ARCHIVE_TIMES + stringBuilder.toString();
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCacheResult(true);
        showLoading("正在加载");
        timesLoader.loadAssessByAsync(url, getActivity(), loadConfig);
    }

    private void loadTimes() {
        String timeStr = DoctorApplication.getCurSysDate();
        loadTimes(CalendarUtils.getParseTime(timeStr));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holder_archive_items, container, false);
        gridView = view.findViewById(R.id.gridview);
        eaxmMap = new HashMap<>();
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map to hard-coded pages rather than to examNames, and taps past position 9 do
        // nothing. Pages with their own activity get only the user, while the rest share
        // ArchiveBaseActivity through goPage.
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
                goPage("血脂档案", "archive_bloodfat");
                break;
            case 8:
                goPage("血尿酸档案", "archive_urine");
                break;
            case 9:
                Intent assessmentIntent = new Intent(getActivity(), AssessmentActivity.class);
                assessmentIntent.putExtra("user", userBean);
                startActivity(assessmentIntent);
                break;
        }
    }

    /**
     * startDate is added only after a load has set it, so a tap before the first request opens the
     * page without it.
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

    /**
     * Rows come from examNames in order, and each row's kind and text come from
     * ArchiveIndexItemFactory.getIndexItem.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return examNames.length;
        }

        @Override
        public Object getItem(int position) {
            return examNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // Recycled rows reuse the holder stored as the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_index, parent, false);
                holder = new ViewHolder();
                holder.titleText = view.findViewById(R.id.tv_title);
                holder.iconImage = view.findViewById(R.id.iv_icon);
                holder.hintTimesText = view.findViewById(R.id.tv_hint_times);
                holder.hintTimesLayout = view.findViewById(R.id.ll_eaxm_times);
                holder.reportSumText = view.findViewById(R.id.tv_report_num);
                view.setTag(holder);
            }

            String examName = examNames[position];
            ArchiveIndexItem item = ArchiveIndexItemFactory.getIndexItem(examName);
            holder.titleText.setText(item.getTitle());
            holder.iconImage.setImageResource(item.getIcon());
            // Type 2 rows hide the count block and show one line: the item's prefix followed by
            // the count when the count is above 0, otherwise the item's suffix alone.
            if (item.getType() == 2) {
                holder.hintTimesLayout.setVisibility(View.GONE);
                holder.reportSumText.setVisibility(View.VISIBLE);
                EaxmTimes times = eaxmMap.get(examName);
                if (times != null && times.getExamTimes() > 0) {
                    holder.reportSumText.setText(item.getPrefix() + times.getExamTimes());
                    holder.reportSumText.setTextColor(Color.parseColor("#0096fd"));
                } else {
                    holder.reportSumText.setText(item.getSuffix());
                    holder.reportSumText.setTextColor(Color.parseColor("#0096fd"));
                }
            } else {
                // Other rows show the count block; a count above 0 is shown in one color, while 0,
                // a negative count or a missing entry shows "0" in another.
                holder.hintTimesLayout.setVisibility(View.VISIBLE);
                holder.reportSumText.setVisibility(View.GONE);
                EaxmTimes times = eaxmMap.get(examName);
                if (times != null) {
                    holder.hintTimesLayout.setVisibility(View.VISIBLE);
                    holder.reportSumText.setVisibility(View.GONE);
                    int sum = times.getExamTimes();
                    if (sum > 0) {
                        holder.hintTimesText.setText(sum + "");
                        holder.hintTimesText.setTextColor(Color.parseColor("#0096fd"));
                    } else {
                        holder.hintTimesText.setText("0");
                        holder.hintTimesText.setTextColor(Color.parseColor("#ff4f46"));
                    }
                } else {
                    holder.hintTimesText.setText("0");
                    holder.hintTimesText.setTextColor(Color.parseColor("#ff4f46"));
                }
            }
            return view;
        }
    }


    /**
     * Holds a row's child views so a recycled row skips the lookups.
     */
    private static class ViewHolder {
        private TextView titleText;
        private ImageView iconImage;
        private LinearLayout hintTimesLayout;
        private TextView hintTimesText;
        private TextView reportSumText;
    }

}
