/*
 * Shows one trend chart under a title, with a row of per-data-set toggles when built for position
 * 0. showDatas holds a 0/1 flag for each data-set title; it is handed to the TrendChart only while
 * a chart view is built, then cleared. Tapping a toggle flips its flag, redraws the chart and
 * refreshes the toggle row.
 */
package com.elverix.doctor.archive.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.TitleAdapter;
import com.elverix.doctor.archive.adapter.TrendChart;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.widget.HorizontalListView;

import org.achartengine.GraphicalView;

public class ContentFrg extends BaseFrg{

    private  TextView titleText;//标题
    private  FrameLayout contentLayout;//显示内容
    private  HorizontalListView hlistView;

    private String title;
    private TrendChart trendChart;

    private TitleAdapter adapter;


    private Drawable[] drawables;
    private float density;

    private LinearLayout itemLayout;
    private boolean isShowMenu;

    /**
     * One flag per data-set title, where 1 means that set is drawn.
     */
    private int[] showDatas;

    /**
     * @param position 0:全部数据显示，非0:只显示对应序号的数据
     */
    public ContentFrg(TrendChart trendChart, String title,Drawable[] drawables,float density,int position){
        this.trendChart = trendChart;
        this.title = title;
        this.drawables = drawables;
        this.density = density;
        // Only the combined page offers the toggle menu; a single-set page shows just its own set.
        if(position == 0){
            isShowMenu = true;
        }else{
            isShowMenu = false;
        }

        int size = trendChart.getChartBean().getDataSetTitles().length;
        showDatas = new int[size];
        // For three titles, position 0 gives {1,1,1} and position 2 gives {0,1,0}, since position
        // n selects index n-1.
        for (int i = 0; i < size; i++) {
            if (position != 0){
                if (i == position-1){
                    showDatas[i] = 1;
                }else{
                    showDatas[i] = 0;
                }
            }else{
                showDatas[i] = 1;
            }

        }
    }
    /**
     * 获得根视图ID
     */
    @Override
    public int getViewLayoutId() {
        return R.layout.frg_content;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView(View rootView) {
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        itemLayout = (LinearLayout) rootView.findViewById(R.id.ll_item_menu);
        hlistView = (HorizontalListView) rootView.findViewById(R.id.hlv);
    }

    /**
     * 填充数据
     */
    @Override
    public void fillData() {

        // Uses the views looked up in initView, so that must have run first.
        if (isShowMenu) {
            itemLayout.setVisibility(View.VISIBLE);
            String[] titles = trendChart.getChartBean().getDataSetTitles();
            adapter = new TitleAdapter(showDatas, titles,drawables,density);
            hlistView.setAdapter(adapter);

            hlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if(showDatas!=null){ //表示数组初始化了

                        // The tapped index maps straight to a flag because the adapter gets the
                        // same titles array, in the same order, as showDatas was sized from.
                        if(showDatas[position] == 0){
                            showDatas[position] = 1;
                        }else{
                            showDatas[position] = 0;
                        }

                        showTrendView();
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        }else{
            itemLayout.setVisibility(View.GONE);
        }
        titleText.setText(title);

        showTrendView();

    }

    /**
     * Builds a fresh GraphicalView on every call and swaps it in, so the frame never holds more
     * than one chart.
     */
    private void showTrendView(){
        trendChart.setShowDatas(showDatas);


        //显示图表
        GraphicalView chartView = trendChart.showChart(getActivity().getApplicationContext());
        chartView.invalidate();
        contentLayout.removeAllViews();
        contentLayout.addView(chartView);

        // Clearing the flags right after rendering leaves the TrendChart without this fragment's
        // selection, so any later render has to set its own.
        trendChart.setShowDatas(null);
    }


}
