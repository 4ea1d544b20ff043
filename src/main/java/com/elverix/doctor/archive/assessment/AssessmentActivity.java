/*
 * Shows one user's assessment reports as a paged list that grows by PAGE_SIZE rows per request and
 * opens a detail screen on tap. Pull-to-refresh resets page to 0, empties datas and asks for the
 * first page; load-more asks for the next page; both go through one shared Loader whose success
 * callback appends the rows and advances page. page, datas and the adapter are the state these
 * paths share, so a page only counts once its reply has arrived.
 */
package com.elverix.doctor.archive.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;
import com.elverix.widget.MListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取评估报告
 */
public class AssessmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Rows per request, and also the threshold below which a reply is treated as the last page.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Number of pages already appended; the request offset is page * PAGE_SIZE, so after two
     * successful loads the next request sends pageIndex=10.
     */
    private int page = 0;
    private UserCache userCache;

    private List<Assessment> datas = new ArrayList<Assessment>();

    private MListView listView;
    private ItemAdapter adapter;

    private Loader<AssessmentPage> assessmentLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_assessment);
        registerBackBtn();
        setActivityTitle("健康评估报告");

        // The user whose reports are listed; its id goes into every request URL and its display
        // name onto every row, so the screen expects this extra to be present.
        userCache = getIntent().getParcelableExtra("user");

        listView = (MListView) findViewById(R.id.lv);

        // Must come before loadRefrshDatas, which calls notifyDataSetChanged on the adapter
        // created here.
        initListView();

        loadRefrshDatas();
    }

    private void loadData() {

        initLoader();
        LoadConfig rc = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        showLoading();

        // Uses the current page without changing it; page only moves forward in loadCloudSuccess,
        // so a failed load-more retries the same offset next time.
        String url = HttpOperation.BASE_URL + GloableValue.URL_LIST_ASSESSMENT_REPORT + "?uid=" + userCache.getId() + "&pageIndex=" + page * PAGE_SIZE + "&pageSize=" + PAGE_SIZE;
        assessmentLoader.loadAssessByAsync(url, this, rc);
    }

    private void loadRefrshDatas() {
        initLoader();
        LoadConfig rc = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        showLoading();
        // Resetting and clearing before the request empties the list at once, and the first page's
        // reply then starts a fresh list at offset 0.
        page = 0;
        datas.clear();
        adapter.notifyDataSetChanged();
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());

        String url = HttpOperation.BASE_URL + GloableValue.URL_LIST_ASSESSMENT_REPORT + "?uid=" + userCache.getId() + "&pageIndex=" + page * PAGE_SIZE + "&pageSize=" + PAGE_SIZE;
        assessmentLoader.loadAssessByAsync(url, this, rc);
    }

    private void initListView() {

        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadRefrshDatas();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        listView.setOnItemClickListener(this);
    }


    /**
     * Created once and reused, so refresh and load-more share the same success and error handling.
     */
    private void initLoader() {
        if (assessmentLoader == null) {
            assessmentLoader = new Loader<AssessmentPage>(this) {
                @Override
                public void onSuccess(AssessmentPage response) {
                    super.onSuccess(response);
                    // Both pull states are stopped on every reply because this one callback serves
                    // refresh and load-more alike.
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    dismissLoading();
                    loadCloudSuccess(response.getDatas());
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    dismissLoading();
                    showToast(errorMsg);
                }
            };
        }
    }

    /**
     * A short reply, for example 3 rows with PAGE_SIZE 5, shows the no-more-data toast but still
     * appends those rows and increments page.
     */
    private void loadCloudSuccess(List<Assessment> datas) {
        if (datas.size() < PAGE_SIZE) {
            showToast("没有更多数据了");
        }
        this.datas.addAll(datas);
        page++;
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_archive_assessment, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                holder.docNameText = (TextView) view.findViewById(R.id.tv_doc_name);
                holder.reportTimeText = (TextView) view.findViewById(R.id.tv_report_time);
                holder.reportPeriodText = (TextView) view.findViewById(R.id.tv_report_period);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            Assessment bean = datas.get(position);
            // Every row shows the same name, taken from the user passed in rather than from the
            // report.
            holder.nameText.setText(userCache.getShowName());
            holder.reportTimeText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", bean.getReportDate()));
            holder.docNameText.setText(bean.getReportDoctorName() == null ? "" : bean.getReportDoctorName());
            holder.reportPeriodText.setText(getReportPeriod(bean.getReportPeriodStart(), bean.getReportPeriodEnd()));
            return view;
        }
    }

    private static class ViewHolder {

        private TextView nameText;
        private TextView docNameText;
        private TextView reportTimeText;
        private TextView reportPeriodText;

    }

    /**
     * Formats both ends with the yyyyMMdd pattern and joins them with a hyphen.
     */
    private static String getReportPeriod(String startTime, String endTime) {
        return CalendarUtils.getFormatTime("yyyyMMdd", startTime)
                + "-" + CalendarUtils.getFormatTime("yyyyMMdd", endTime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's positions count header rows, so the header count is subtracted; the range
        // check then drops taps on header or footer rows that fall outside datas.
        int targetPosition = position - listView.getHeaderViewsCount();
        if (targetPosition >= 0 && targetPosition < datas.size()) {
            Assessment bean = datas.get(targetPosition);
            Intent intent = new Intent(this, AssessmentDetailActivity.class);
            intent.putExtra("hasid", bean.getId());
            startActivity(intent);
        }
    }
}
