/*
 * Displays the signed-in doctor's points: a pull-to-refresh list of point records plus total,
 * this-month and available sums computed from those records. Loading runs in two stages: the
 * server's current time is fetched first and stored in DoctorApplication, and only then are the
 * records requested, because the monthly sum compares each record date with that stored time.
 * Later pulls reload only the records, passing false to setCache. The adapter reads the scores
 * field, which each successful load replaces before notifying it.
 */
package com.elverix.doctor.main.fragment;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.bean.Score;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.main.score.ScoreRuleActivity;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.net.StringRequest;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;
import com.elverix.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public class DocScoreFragment extends BaseFrg {

    private TextView totalScoreText;
    private TextView monthScoreText;
    private TextView availableScoreText;
    private MListView listView;
    /**
     * Created once by initScoreLoader and reused for the first load and every refresh.
     */
    private Loader<Score> scoreLoader;
    /**
     * Starts as an empty list in fillData so the adapter shows no rows before the first load;
     * replaced by each loaded list.
     */
    private List<Score> scores;
    private BaseAdapter adapter;
    private Loader<StringRequest> timeLoader;

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_doc_score_two;
    }

    @Override
    public void initView(View view) {
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView scoreText = (TextView) view.findViewById(R.id.tv_right);
        titleText.setVisibility(View.VISIBLE);
        scoreText.setVisibility(View.VISIBLE);
        titleText.setText("我的积分");
        scoreText.setText("积分规则");
        scoreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent scoreIntent = new Intent(getActivity(), ScoreRuleActivity.class);
                startActivity(scoreIntent);
            }

        });
        listView = (MListView) view.findViewById(R.id.lv);
        totalScoreText = (TextView) view.findViewById(R.id.tv_score_total);
        monthScoreText = (TextView) view.findViewById(R.id.tv_score_month);
        availableScoreText = (TextView) view.findViewById(R.id.tv_score_now);
    }

    @Override
    public void fillData() {
        scores = new ArrayList<Score>();
        adapter = new ScoreAdapter();
        listView.setAdapter(adapter);
        // Only pull-to-refresh is enabled; load-more is switched off, which is why onLoadMore has
        // no body.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                // Refresh passes false for setCache, while the first load after the time fetch
                // passes true.
                loadScore(false);
            }
            
            @Override
            public void onLoadMore() {
                
            }
        });

        loadCurSysTime();
    }
    
    private void loadCurSysTime() {        
        timeLoader = new Loader<StringRequest>() {
            // Counts consecutive failures of the time request; reset to zero by any success,
            // including one served from cache.
            private int count=0;
            
            @Override
            public void onSuccess(StringRequest bean) {
                super.onSuccess(bean);
                loadSysTimeSuccess(bean);
            }
            
            private void loadSysTimeSuccess(StringRequest bean) {
                count = 0;
                DoctorApplication.setCurSysDate(bean.getResults());
                // The score load starts only after the time is stored, because loadScoreSuccess
                // reads it to find the current month.
                loadScore(true);
            }
            
            @Override
            public void onCacheSuccess(StringRequest bean) {
                super.onCacheSuccess(bean);
                loadSysTimeSuccess(bean);
            }
            
            @Override
            public void onError(String error) {
                super.onError(error);
                // Retry trace: the first and second failures (count 1 and 2) retry with
                // setCacheResult(false); the third (count 3) retries with setCacheResult(true);
                // the fourth and any later failure only show the error.
                ++count;
                if(count<3){
                    LoadConfig config = LoadConfig.getInstance().setCache(true)
                            .setCacheResult(false).setNewHttpConn(true)
                            .setCacheTime(300L);
                    timeLoader.loadAssessByAsync(Url.getSysTimeUrl(), getBaseActivity(), config);
                }else if(count==3){
                    LoadConfig config = LoadConfig.getInstance().setCache(true)
                            .setCacheResult(true).setNewHttpConn(true)
                            .setCacheTime(300L);
                    timeLoader.loadAssessByAsync(Url.getSysTimeUrl(), getBaseActivity(), config);
                }else{//三次后都不成功,则提示
                    showToast(error);
                }
            }
        };
        // The first request uses the same settings as the early retries in onError.
        LoadConfig config = LoadConfig.getInstance().setCache(true)
                .setCacheResult(false).setNewHttpConn(true)
                .setCacheTime(300L);
        timeLoader.loadAssessByAsync(Url.getSysTimeUrl(), getBaseActivity(), config);
    }
    
    private void loadScore(boolean isCache) {
        initScoreLoader();
        // Requires a current user; the score URL is built from its id.
        String url = Url.getDocScroceUrl(getNowUser().getId());
        LoadConfig config = LoadConfig.getInstance().setCache(isCache)
                .setCacheResult(true).setCheckLogin(true).setNewHttpConn(true)
                .setCacheTime(600L);
        // The spinner shown here is dismissed in both the success and the error callbacks.
        showLoading();
        scoreLoader.loadAssessByAsync(url, getBaseActivity(), config);
    }

    private void initScoreLoader() {
        // Guard keeps a single loader, so repeated refreshes reuse the same callbacks.
        if (scoreLoader == null) {
            scoreLoader = new Loader<Score>(getBaseActivity()) {
                @Override
                public void onSuccess(List<Score> beans) {
                    super.onSuccess(beans);
                    loadScoreSuccess(beans);
                }

                private void loadScoreSuccess(List<Score> beans) {
                    dismissLoading();
                    listView.stopRefresh();
                    listView.setRefreshTime(CalendarUtils.getFormatNowTime());
                    // The loaded list becomes the adapter's data, and the sums below are computed
                    // over it.
                    scores = beans;
                    
                    // The first seven characters of the stored server time form the month key, so
                    // the stored date must be at least seven characters long.
                    String curSysMonthAndYear=DoctorApplication.getCurSysDate().substring(0, 7);//year-month
                    int availableScore=0;//可用积分
                    int totalScore=0;//总积分
                    int nowMonthScore=0;
                            
                    // Available sums every score, total sums only positive ones, and the month sum
                    // takes every score whose date string contains the month key. Example: scores
                    // 5, -3 and 10 give available 12 and total 15; if only the 10 falls in the
                    // current month, the month sum is 10.
                    for (Score score : scores) {
                        int s=score.getScore();
                        availableScore+=s;
                        if(s>0){
                            totalScore+=s;
                        }
                        
                        String scoreMonthAndYear=score.getScoreDate();
                        if(scoreMonthAndYear.contains(curSysMonthAndYear)){
                            nowMonthScore+=s;
                        }
                    }
                    // Sizes are in dip: a value above 10000 uses 38, so 10001 is drawn smaller
                    // than 10000, which stays at 45.
                    if(availableScore>10000){
                        availableScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                    }else{
                        availableScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
                    }
                    // Concatenating with an empty string turns each int into its decimal text.
                    totalScoreText.setText(""+totalScore);
                    monthScoreText.setText(""+nowMonthScore);
                    availableScoreText.setText(""+availableScore);
                    
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCacheSuccess(List<Score> beans) {
                    super.onCacheSuccess(beans);
                    loadScoreSuccess(beans);
                }

                @Override
                public void onError(String error) {
                    // A failure stops the spinner and the refresh header but keeps the previous
                    // list and sums on screen.
                    super.onError(error);
                    dismissLoading();
                    listView.stopRefresh();
                    showToast(error);
                }
            };
        }
    }

    /**
     * Holds one row's views so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView timeText;
        private TextView scoreText;
        private TextView ruleText;
    }

    private class ScoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return scores.size();
        }

        @Override
        public Object getItem(int position) {
            return scores.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // New rows are inflated and get a holder; recycled rows reuse the holder stored in
            // their tag.
            if (convertView == null) {
                view = CtxUtils.inflate(R.layout.item_score_detail);
                holder = new ViewHolder();
                holder.ruleText = (TextView) view
                        .findViewById(R.id.tv_score_rule);
                holder.scoreText = (TextView) view.findViewById(R.id.tv_score);
                holder.timeText = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            Score score = scores.get(position);
            holder.scoreText.setText(score.getScore()+"");
            holder.ruleText.setText(score.getScoreRule().getRuleName());
            // Reformats the record's date string into yyyy-MM-dd through CalendarUtils.
            holder.timeText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", score.getScoreDate()));

            return view;
        }
    }
}
