/*
 * Builds one TextView per page title in a horizontal strip inside the scroll view, with a
 * one-pixel divider before every title but the first. setViewPager rebuilds the strip from the
 * pager's adapter and registers a page listener. select recolours the titles and scrolls the
 * chosen one to the middle. The colour setters only affect titles built or recoloured afterwards,
 * so call them before setViewPager.
 */
package com.elverix.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of the page titles of a ViewPager: tapping a title shows its page, and the
 * current page's title takes the selected colour. Titles are parted by thin dividers.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private LinearLayout mStrip;
	/**
	 * Titles only, without dividers, so an index here is a page position.
	 */
	private List<TextView> mTabs = new ArrayList<TextView>();
	private int[] mDividerColors = { Color.LTGRAY };
	private int mSelectedColor = Color.BLACK;
	private int mNormalColor = Color.GRAY;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mStrip = new LinearLayout(context);
		addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setDividerColors(int... colors) {
		mDividerColors = colors;
	}

	/**
	 * colors[0] is the selected title's colour, colors[1] the others'.
	 */
	public void setTextColrs(int[] colors) {
		// Needs an array of at least two colours.
		mSelectedColor = colors[0];
		mNormalColor = colors[1];
	}

	public void setViewPager(final ViewPager pager) {
		mStrip.removeAllViews();
		mTabs.clear();
		// The pager must already have its adapter.
		PagerAdapter adapter = pager.getAdapter();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				// Divider colours cycle, so with two colours the dividers alternate; at least one
				// colour is needed once there are two pages.
				divider.setBackgroundColor(mDividerColors[(i - 1) % mDividerColors.length]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1,
						ViewGroup.LayoutParams.MATCH_PARENT);
				lp.topMargin = pad / 2;
				lp.bottomMargin = pad / 2;
				mStrip.addView(divider, lp);
			}
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Weight 1 with fillViewport shares spare width among the titles when they are
			// narrower than the view.
			mStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			mTabs.add(tab);
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < mTabs.size(); i++) {
			mTabs.get(i).setTextColor(i == position ? mSelectedColor : mNormalColor);
		}
		if (position < mTabs.size()) {
			View tab = mTabs.get(position);
			// Centres the title: left 400 and width 100 in a 300 px view scrolls to 300; the
			// scroll view clamps at its ends.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}
}
