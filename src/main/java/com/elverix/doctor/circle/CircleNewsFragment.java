/*
 * Shows news categories as swipeable tabs, one NewsCommonFragment page for each category.
 * onViewCreated looks up the views, and onActivityCreated then asks a NewsCategoryLoader for the
 * categories of channel "1". The loader later calls LoadNewsCategorySuccess or
 * LoadNewsCategoryFailed on the handler's thread. The first non-empty list fixes both the page
 * titles (cates) and the page fragments (mAdapter) for the life of this instance. An empty list or
 * a failure hides the loading view and shows the empty text.
 */
package com.elverix.doctor.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.widget.LoadingLayout;
import com.elverix.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleNewsFragment extends Fragment implements
		NewsCategoryLoader.NewsCategoryListener {

	private ViewPager pager;
	private SlidingTabLayout slidingTabLayout;
	private ArrayList<Fragment> fragmentsList;
	private FrgStatePageAdapter mAdapter;
	private LoadingLayout loadingLayout;
	private TextView emptyText;

	/**
	 * This is a copy of the first non-empty list received, and later loads do not replace it. The
	 * adapter reads page titles from it by position.
	 */
	private List<TabCategory> cates;
	/**
	 * Created once for each fragment instance; its handler holds this fragment only weakly.
	 */
	private NewsCategoryLoader mLoader;

	public CircleNewsFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_circle_news,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		pager = (ViewPager) view.findViewById(R.id.viewpager);
		slidingTabLayout = (SlidingTabLayout) view
				.findViewById(R.id.sliding_tabs);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
		emptyText = (TextView) view.findViewById(R.id.empty_text);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs each time the activity is created, reusing the loader if this instance already
		// has one, so a re-created activity triggers a fresh request.
		if (mLoader == null) {
			mLoader = new NewsCategoryLoader(getActivity(), this);
		}
		mLoader.loadNewsCategoryByAsync("1");
	}

	@Override
	public void LoadNewsCategorySuccess(List<TabCategory> categories) {
		// Results arrive asynchronously, so the fragment may already be detached; in that case no
		// view is touched.
		if (getActivity() == null)
			return;
		if (categories != null && categories.size() > 0) {
			// Only the first list is kept, and since mAdapter is also built once, a later
			// different list still shows the original tabs.
			if (cates == null) {
				cates = new ArrayList<TabCategory>(categories);
			}
			emptyText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			// Builds one page for each category, each given its category id under "channelId"; for
			// example, categories with ids 3 and 7 give two pages whose arguments hold channelId 3
			// and channelId 7.
			if (mAdapter == null) {
				fragmentsList = new ArrayList<Fragment>();
				NewsCommonFragment pcf = null;
				Bundle b = null;
				for (int i = 0; i < cates.size(); i++) {
					pcf = new NewsCommonFragment();
					b = new Bundle();
					b.putInt("channelId", cates.get(i).getId());
					pcf.setArguments(b);
					fragmentsList.add(pcf);
				}
				// The child fragment manager makes the pages belong to this fragment rather than
				// to the activity.
				mAdapter = new FrgStatePageAdapter(getChildFragmentManager());
				mAdapter.setList(fragmentsList);
			}
			// A view made anew for this kept fragment gets the pages too.
			pager.setAdapter(mAdapter);
			slidingTabLayout.setViewPager(pager);
		} else {
			// A null or empty list is shown the same way as a failure.
			emptyText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void LoadNewsCategoryFailed() {
		if (getActivity() == null)
			return;
		emptyText.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Serves the prebuilt page list; FragmentStatePagerAdapter asks getItem for a position and may
	 * save and drop pages that are off screen.
	 */
	private class FrgStatePageAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Fragment> listFrg = new ArrayList<Fragment>();

		public FrgStatePageAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setList(ArrayList<Fragment> listFrg) {
			this.listFrg = listFrg;
		}

		@Override
		public Fragment getItem(int arg0) {
			return listFrg.get(arg0);
		}

		@Override
		public int getCount() {
			return listFrg.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title comes from cates at the same index as the page, so cates and the fragment
			// list must keep the same length and order.
			return cates.get(position).getName();
		}

	}
}
