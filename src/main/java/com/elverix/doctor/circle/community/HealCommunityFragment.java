/*
 * Hosts one tab per community category: a ViewPager of CommunityCommonFragment pages under a
 * SlidingTabLayout. Categories come from the DoctorApplication cache when it holds a list;
 * otherwise CommunitryCategoryLoader fetches them, and a successful result is cached there before
 * the pages are built. showFrag builds the page list and adapter only once and binds them to the
 * current pager. An empty list or a failed load shows the empty text, and the loader is cancelled
 * when the view is destroyed.
 */
package com.elverix.doctor.circle.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.circle.TabCategory;
import com.elverix.widget.LoadingLayout;
import com.elverix.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HealCommunityFragment extends Fragment implements
		CommunitryCategoryLoader.CommunitryCategoryListener {
	private CommunitryCategoryLoader mLoader;
	private List<TabCategory> cates;
	private SlidingTabLayout mSlidingTabLayout;
	private ViewPager mViewPager;
	private LoadingLayout mloadLay;
	private TextView mEmptyView;
	private ArrayList<Fragment> fragmentsList;
	private FrgStatePageAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_healpro, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// showFrag relies on these views, which are bound here before onActivityCreated runs.
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mSlidingTabLayout = (SlidingTabLayout) view
				.findViewById(R.id.sliding_tabs);
		mloadLay = (LoadingLayout) view.findViewById(R.id.loading);
		mEmptyView = (TextView) view.findViewById(R.id.empty_text);
		mSlidingTabLayout.setDividerColors(Color.rgb(200, 200, 200));
		mSlidingTabLayout.setTextColrs(new int[] { Color.rgb(17, 134, 204),
				Color.rgb(160, 160, 160) });
	}

	public List<TabCategory> getTabs() {
		return cates;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With a cached list the fragment skips the network and builds the pages at once.
		cates = DoctorApplication.getCategories();
		if (cates == null) {
			if (mLoader == null) {
				mLoader = new CommunitryCategoryLoader(getActivity(), this);
			}
			mLoader.loadCommunitryCategoryByAsync();
		} else {
			showFrag();
		}
	}

	@Override
	public void LoadCommunitryCategorySuccess(List<TabCategory> categories) {
		// A callback that arrives after the fragment is detached is dropped, because its views may
		// be gone.
		if (getActivity() != null) {
			DoctorApplication.setCategories(categories);
			// cates is read back from the cache after storing, so the pages come from the cached
			// list.
			cates = DoctorApplication.getCategories();
			showFrag();
		}
	}

	private void showFrag() {
		if (cates != null && cates.size() > 0) {
			mEmptyView.setVisibility(View.GONE);
			mloadLay.setVisibility(View.GONE);
			if (mAdapter == null && mViewPager != null) {
				fragmentsList = new ArrayList<Fragment>();

				// Each page gets its category id under "channelId". Pages follow the order of
				// cates, and getPageTitle relies on that order.
				for (int i = 0; i < cates.size(); i++) {
					CommunityCommonFragment pcf = new CommunityCommonFragment();
					Bundle b = new Bundle();
					b.putInt("channelId", cates.get(i).getId());
					pcf.setArguments(b);
					fragmentsList.add(pcf);
				}

				mAdapter = new FrgStatePageAdapter(getChildFragmentManager());
				mAdapter.setList(fragmentsList);
			}
			// A view made anew for this kept fragment gets the pages too.
			mViewPager.setAdapter(mAdapter);

			// The tabs are set up after the adapter, so they take their titles from getPageTitle.
			mSlidingTabLayout.setViewPager(mViewPager);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mloadLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void LoadCommunitryCategoryFailed() {
		if (getActivity() != null) {
			mEmptyView.setVisibility(View.VISIBLE);
			mloadLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops a pending category load so that its callback does not update the views of a
		// destroyed view.
		if (mLoader != null) {
			mLoader.cancel();
		}
	}

	/**
	 * Serves the prebuilt fragment list, and takes each page title from the outer cates at the
	 * same index.
	 */
	class FrgStatePageAdapter extends FragmentStatePagerAdapter {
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
			return cates.get(position).getName();
		}

	}
}
