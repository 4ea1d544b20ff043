/*
 * Shows one reading per page in a ViewPager, opening at the page the list was tapped on. onCreate
 * reads the index and the reading list from the Intent extras that BloodFatDetailAdapter puts
 * there. It builds the pager in code and puts it in fl_head as that layout's only child.
 * ShowAdatper inflates each page on demand and fills in the check date. It then passes each of the
 * four values, with its normal range, to initVal, which sets the number and the low, normal or
 * high badge.
 */
package com.elverix.doctor.archive.bloodfat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;

import java.util.List;

/**
 * 血脂四项档案详情页
 */
public class BloodFatArchiveDetailActivity extends BaseActivity {
    private FrameLayout contentLayout;
    private List<BloodFat> infos;
    /**
     * Index 0 colours a normal badge, and index 1 colours a low or high one.
     */
    private int[] colors = new int[]{Color.parseColor("#cbe195"), Color.parseColor("#f8ab72")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_bloodfat_detail);
        registerBackBtn();
        setActivityTitle("血脂四项档案详情");
        int position = getIntent().getIntExtra("detail_index", 0);
        // The pager adapter indexes this list directly, so the extra must be present under the
        // same key that the list adapter writes.
        infos = getIntent().getParcelableArrayListExtra("detail_data");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ShowAdatper());
        // Set after the adapter, so the pager has pages to select.
        pager.setCurrentItem(position);
        contentLayout = (FrameLayout) findViewById(R.id.fl_head);
        contentLayout.removeAllViews();
        contentLayout.addView(pager);
    }

    /**
     * 初始化控件显示
     */
    private void initVal(View view, float val, int valueId, int hintId, float low, float high) {
        TextView valueText = (TextView) view.findViewById(valueId);
        // A value of zero or below counts as no reading: the number shows "-", and further down
        // the badge is hidden whatever its text.
        if (val <= 0) {
            valueText.setText("-");
        } else {
            valueText.setText(val + "");
        }
        TextView hintText = (TextView) view.findViewById(hintId);
        // Both bounds belong to the normal range. With low 1.04 and high 1.54, 1.04 is normal, 0.9
        // is low and 1.6 is high. A lower bound of 0 means a positive value can only be normal or
        // high.
        if (val < low) {
            hintText.setText("偏低");
            hintText.setBackgroundColor(colors[1]);
        } else if (val > high) {
            hintText.setText("偏高");
            hintText.setBackgroundColor(colors[1]);
        } else {
            hintText.setText("正常");
            hintText.setBackgroundColor(colors[0]);
        }
        if (val <= 0) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    private class ShowAdatper extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity
            // matches each page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(BloodFatArchiveDetailActivity.this).inflate(R.layout.pager_blood_fat, null);
            BloodFat bean = infos.get(position);

            TextView timeText = (TextView) view.findViewById(R.id.tv_detection_time);
            timeText.setText(bean.getCheck_date());

            // Only the last call sets a non-zero lower bound, so only that value can be flagged
            // low.
            initVal(view, bean.getTcho(), R.id.tv_tcho, R.id.tv_tcho_hint, 0, 5.17f);
            initVal(view, bean.getTg(), R.id.tv_tg, R.id.tv_tg_hint, 0, 1.69f);
            initVal(view, bean.getLdl(), R.id.tv_ldl, R.id.tv_ldl_hint, 0, 3.36f);
            initVal(view, bean.getHdl(), R.id.tv_hdl, R.id.tv_hdl_hint, 1.04f, 1.54f);
            container.addView(view);
            return view;
        }
    }
}
