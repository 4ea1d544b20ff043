/*
 * Shows the body-composition records passed in the launching Intent as swipeable pages, opening at
 * the requested one. onCreate reads the record list and the start index, builds a ViewPager in
 * code and puts it in place of whatever fl_head holds. The inner adapter then builds one ListView
 * per record, filled by BodyDetailAdapter from that record's single-value rows.
 */
package com.elverix.doctor.archive.body.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;

import java.util.ArrayList;

public class BodyArchiveDetailTwoActivity extends BaseActivity {
    private FrameLayout contentLayout;
    private ArrayList<BodyInfo> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_archive_detail);
        setActivityTitle("详细体质档案");
        Intent intent = getIntent();
        // Falls back to the first page when no index extra is given.
        int index = intent.getIntExtra("detail_index", 0);
        infos = intent.getParcelableArrayListExtra("detail_data");
        registerBackBtn();
        ViewPager vp = new ViewPager(this);
        vp.setAdapter(new ShowAdatper());
        vp.setCurrentItem(index);
        contentLayout = (FrameLayout) findViewById(R.id.fl_head);
        // Clearing first leaves the pager as the only child of the frame layout.
        contentLayout.removeAllViews();
        contentLayout.addView(vp);
    }

    private class ShowAdatper extends PagerAdapter {
        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough here.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 自己添加到容器中去
            ListView lv = new ListView(BodyArchiveDetailTwoActivity.this);
            // Each page gets its own adapter over a freshly built row list for that record, so
            // pages share no list state.
            BodyDetailAdapter adapter = new BodyDetailAdapter(infos.get(position).getSingleDatas());
            lv.setAdapter(adapter);
            container.addView(lv);
            // 把自己返回回去
            return lv;
        }
    }
}
