/*
 * Shows a user's reports as pages of a ViewPager, fetching them from the server five at a time.
 * onCreate requests the first page, and the first successful response builds the pager through
 * fillAioDatas. Later responses are appended to the shared aios list. Selecting the last page
 * requests the next one unless isLast is set. The single Loader created in loadAioReport is reused
 * by loadMore, so its callbacks handle every page.
 */
package com.elverix.doctor.archive.aio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.ArrayList;
import java.util.List;

public class AioActivity extends BaseActivity {

	private Loader<AioPage> aioPageLoader;
	private UserCache userBean;

	private List<Aio> aios;
	private ViewPager pager;

	private ItemAadpter adapter;

	/**
	 * True until the first successful response, which builds the pager; later responses only
	 * append.
	 */
	private volatile boolean isFirst;

	private RelativeLayout emptyLayout;
	/**
	 * page counts successful loads, and the request offset is page * pageSize, so the third
	 * request asks for items 10 to 14.
	 */
	private int pageSize = 5;
	private int page = 0;

	/**
	 * Set once a response brings fewer than pageSize items, which stops the pager from requesting
	 * more.
	 */
	private volatile boolean isLast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_aio);

		setActivityTitle("一体机报告");
		registerBackBtn();

		emptyLayout = (RelativeLayout) findViewById(R.id.fl_empty);

		isFirst = true;
		// The "user" extra carries the UserCache whose id selects which reports are requested.
		userBean = getIntent().getParcelableExtra("user");
		aios = new ArrayList<Aio>();

		loadAioReport();
	}

	/**
	 * 加载一体机报告
	 */
	private void loadAioReport() {
		aioPageLoader = new Loader<AioPage>(this) {
			@Override
			public void onSuccess(AioPage bean) {
				super.onSuccess(bean);
				dismissLoading();
				// page advances only on success, so after a failed request the next attempt uses
				// the same offset.
				page++;

				if (bean.getDatas().size() < pageSize) {
					isLast = true;
				}

				if (isFirst) {
					aios.addAll(bean.getDatas());
					fillAioDatas();
					isFirst = false;
				} else {
					// An empty later page only shows a toast and leaves the list and adapter
					// unchanged.
					if (bean.getDatas().size() == 0) {
						showToast("没有更多数据了");
					} else {
						aios.addAll(bean.getDatas());
						adapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void onError(String error) {
				super.onError(error);
				dismissLoading();
				// Error texts starting with "暂未" switch to the empty layout instead of a toast.
				if (error != null && error.startsWith("暂未")) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					showToast(error);
				}
			}
		};

		String url = Url.getAioReportUrlByPage(userBean.getId(), page * pageSize, pageSize);
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);

		showLoading();
		aioPageLoader.loadAssessByAsync(url, this, config);
	}

	private void fillAioDatas() {
		if (aios.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			pager = (ViewPager) findViewById(R.id.vp);

			adapter = new ItemAadpter(getSupportFragmentManager());
			pager.setAdapter(adapter);
			pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					// Reaching the last page triggers the next request: with 5 reports, selecting
					// position 4 loads offset 5.
					if (position == aios.size() - 1) {
						if (isLast) {
							showToast("没有更多数据了");
						} else {
							loadMore();
						}
					}
				}
			});
		}
	}

	private void loadMore() {
		// Same request as loadAioReport but through the existing aioPageLoader, so onSuccess
		// appends to aios and notifies the adapter that fillAioDatas already created.
		String url = Url.getAioReportUrlByPage(userBean.getId(), page * pageSize, pageSize);
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);

		showLoading();
		aioPageLoader.loadAssessByAsync(url, this, config);
	}

	/**
	 * getCount reads aios directly, so calling notifyDataSetChanged after addAll is what makes new
	 * pages appear.
	 */
	private class ItemAadpter extends FragmentStatePagerAdapter {

		public ItemAadpter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int postion) {
			return new AioDetailFrg(aios.get(postion));
		}

		@Override
		public int getCount() {
			return aios.size();
		}
	}
}
