/*
 * Shows a user's ECG records as a paged list with pull-to-refresh and pull-to-load, and opens the
 * detail screen for a tapped record. onCreate sets a page size of five and builds saveUrl from the
 * user id in the intent, with fid and rid as zero, before calling loadData. Every request goes
 * through ecgLoader with a URL built on saveUrl. loadNewDatas fetches the first page,
 * loadMoreDatas asks for records below the oldest shown, and loadRefresh asks for records above
 * the newest shown. The loader callbacks pass results back through loadCloudSuccess and
 * loadLocalSucess. datas, first, last, urlCache and isRefresh are state shared with
 * PageCacheActivity.
 */
package com.elverix.doctor.archive.heart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.PageCacheActivity;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.db.ecg.Ecg;
import com.elverix.doctor.db.ecg.EcgByPage;
import com.elverix.doctor.db.ecg.EcgServer;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.widget.MListView;

import java.util.List;

/**
 * Activity:心电档案
 * 
 */
public class HeartArchiveActivity extends PageCacheActivity<Ecg> {

	private int uid;
	private int fid;
	private int rid;

	private Loader<EcgByPage> ecgLoader;

	private EcgServer ecgServer;

	/**
	 * Indexed directly by Ecg.getSymptomType(), so the code maps codes 0 to 4: code 2 shows "异常"
	 * and code 4 shows "转发".
	 */
	private String[] symptomTypes = new String[] { "正常", "正常偏快", "异常", "无法诊断", "转发" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_heart);
		setActivityTitle("心电档案");
		registerBackBtn();
		setActivityRightText("刷新", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the flag before loading the first page, which is the same step loadRefresh
				// takes when no record is shown.
				isRefresh = true;
				loadNewDatas();
			}
		});

		// Each network request and local query asks for five records.
		pageSize = 5;
		ecgServer = EcgServer.getInstance(this);
		UserCache user = (UserCache) getIntent().getParcelableExtra("user");
		uid = user.getId();
		fid = 0;
		rid = 0;
		// The request methods append query parameters with "&", so saveUrl is expected to already
		// carry a query string.
		saveUrl = Url.getEcgBaseUrlByPage(uid, fid, rid);
		saveParams = "";
		initView();
		loadData();
	}

	/**
	 * 初始化视图，设置下拉刷新、设置点击
	 */
	private void initView() {
		listView = (MListView) findViewById(R.id.lv);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		// Pulling down fetches newer records through loadRefresh, and pulling up pages older ones
		// through the base loadData.
		listView.setXListViewListener(new MListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				loadRefresh();
			}

			@Override
			public void onLoadMore() {
				loadData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表里的pos
				int pos = position - listView.getHeaderViewsCount();

				// Passes the ids of every loaded record along with the tapped index, so the detail
				// screen can step left and right through the same list. The cache_url_id lets it
				// read each record from the local store. With one header view, tapping position 3
				// gives pos 2.
				Intent intent = new Intent(HeartArchiveActivity.this,
						ShowEcgActivity.class);
				intent.putExtra("cache_url_id", urlCache.get_id());
				intent.putExtra("ecg_pos", pos);
				int[] ids = new int[datas.size()];
				for (int i = 0; i < datas.size(); i++) {
					ids[i] = datas.get(i).getId();
				}
				intent.putExtra("ecg_ids", ids);
				startActivity(intent);
			}

		});
	}

	/**
	 * 获取缓存数据 
	 */
	@Override
	protected List<Ecg> getCacheDatas() {
		// Reads the next local page for this cache entry, starting from the oldest shown id, or -1
		// when nothing is shown yet.
		return ecgServer.query(urlCache.get_id(), (last == null ? -1 : last.getId()),
				pageSize, false);
	}

	private void loadRefresh() {
		// Goes to the network (setLocal false) and adds the result to the current list instead of
		// replacing it.
		LoadConfig config = getConfig().setLocal(false).setAdd(true);

		// With no record shown there is no newest one to ask above, so the newest page is loaded
		// as 刷新 does.
		if (first == null) {
			isRefresh = true;
			loadNewDatas();
			return;
		}
		showLoading();
		// Asks only for records above the newest one shown: with first id 120 the request carries
		// sinceid=121.
		ecgLoader.loadAssessByAsync(saveUrl + "&pageIndex=0&pageSize="
				+ pageSize + "&sinceid=" + (first.getId() + 1), this, config);
	}

	@Override
	protected void loadMoreDatas() {
		// Depends on last being set, so it only runs once a page is shown. With an oldest id of
		// 80, the request carries maxid=79.
		LoadConfig config = getConfig().setLocal(true).setAdd(true);

		showLoading();
		ecgLoader.loadAssessByAsync(
				saveUrl + "&pageIndex=0&pageSize=" + pageSize + "&maxid="
						+ (last.getId() - 1), this, config);
	}

	@Override
	protected void loadNewDatas() {
		// Adds nothing to the list (no setAdd), so the first page it loads replaces what was shown
		// before.
		LoadConfig config = getConfig().setLocal(true);

		showLoading();
		ecgLoader.loadAssessByAsync(
				saveUrl + "&pageIndex=0&pageSize=" + pageSize, this, config);
	}

	/** 
	 * 定义ecgLoader加载器实现ecg数据的网络连接
	 */
	@Override
	protected void initLoader() {
		// Creates the loader only once and reuses it afterwards. Success callbacks hand the data
		// to the base class, and an error hides the loading view and shows the message.
		if (ecgLoader == null) {
			ecgLoader = new Loader<EcgByPage>(this) {

				@Override
				public void onSuccess(EcgByPage bean) {
					super.onSuccess(bean);
					loadCloudSuccess(bean.getDatas());
				}

				@Override
				public void onSuccessLocal(UrlCache urlCache) {
					super.onSuccessLocal(urlCache);
					loadLocalSucess(urlCache);
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					HeartArchiveActivity.this.dismissLoading();
					HeartArchiveActivity.this.showToast(error);
				}
			};
		}
	}

	/**
	 * Configures the LoadConfig.getInstance() result on every call, with this screen's saveUrl and
	 * saveParams, a login check, a new connection and a cache time of 2 * 60 * 60 = 7200.
	 */
	private LoadConfig getConfig() {
		return LoadConfig.getInstance().setSaveUrl(saveUrl)
				.setSaveParams(saveParams).setCheckLogin(true)
				.setNewHttpConn(true).setCacheTime(2 * 60 * 60);
	}

	/**
	 *  自定义Adapter实现ecg列表视图
	 */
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
			// Row ids are just positions, not record ids. Record ids are collected separately in
			// the click handler.
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;

			if (convertView == null) {
				view = View.inflate(HeartArchiveActivity.this,
						R.layout.item_archive_ecg, null);
				holder = new ViewHolder();

				holder.contentLayout = (LinearLayout) view
						.findViewById(R.id.ll_content);
				holder.timeText = (TextView) view.findViewById(R.id.tv_time);
				holder.reslutText = (TextView) view
						.findViewById(R.id.tv_result);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// Alternates white and light grey rows by position. Both branches set the colour, so a
			// recycled row never keeps its old background.
			if (pos % 2 == 0) {
				holder.contentLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				holder.contentLayout.setBackgroundColor(Color.rgb(238, 238, 238));
			}

			Ecg ecg = datas.get(pos);
			holder.timeText.setText(ecg.getDiagnosisTime());
			holder.reslutText.setText(symptomTypes[ecg.getSymptomType()]);
			// Codes 0 and 1 (the two normal results) get the lighter grey text, and every other
			// code gets the darker grey.
			if (ecg.getSymptomType() == 0 || ecg.getSymptomType() == 1) {
				holder.reslutText.setTextColor(Color.rgb(166, 166, 166));
			} else {
				holder.reslutText.setTextColor(Color.rgb(98, 98, 98));
			}

			return view;
		}

	}

	/**
	 *  列表中item视图
	 */
	private static class ViewHolder {
		private LinearLayout contentLayout;
		private TextView timeText;
		private TextView reslutText;
	}

}
