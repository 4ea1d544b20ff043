/*
 * Shows a grid of exam pages for one archive user, each with a count of reports found in a chosen
 * month, and opens the page for a tapped cell. A constructor or setInfos picks the page list (self
 * or family) and keeps the user in the arguments so a re-created fragment can restore it. After
 * the activity is created, loadTimes asks the server for counts between the first and last day of
 * the month. Both loader callbacks rebuild eaxmMap by exam type and refresh the adapter, which
 * reads examNames and eaxmMap on each bind.
 */
package com.elverix.doctor.archive;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveReportFragment extends BaseFrg implements OnItemClickListener{
	/**
	 * Only set by the UserCache constructor or read back from the arguments; it is passed on when
	 * a page is opened.
	 */
	private UserCache userBean;
	private ArchiveUser archiveUser;
	/**
	 * Page keys shown in the grid; fillData shortens this array, so grid positions index the
	 * filtered array, not the factory's list.
	 */
	private String[] examNames;
	/**
	 * Exam type to its counts for the loaded month; a type with no entry is drawn as having none.
	 */
	private Map<String, EaxmTimes> eaxmMap;
	
	private ItemAdapter adapter;
	private GridView gridView;
	private Loader<EaxmTimes> timesLoader;
	
	public ArchiveReportFragment(){
		
	}
	
	/**
	 * Builds the archive user from the cached user and always shows the self pages, whatever fid
	 * that user ends up with.
	 */
	public ArchiveReportFragment(UserCache userBean){
		this.userBean = userBean;
		archiveUser = new ArchiveUser();
		archiveUser.fillData(userBean);
		examNames = ArchiveIndexItemFactory.getSelfPages();
		eaxmMap = new HashMap<String, EaxmTimes>();
		Bundle args = new Bundle();
		args.putParcelable("user", userBean);
		args.putParcelable("archiveUser", archiveUser);
		setArguments(args);
	}
	
	/**
	 * fid 0 selects the self pages and any other fid the family pages; no UserCache is kept, so
	 * userBean stays null.
	 */
	public ArchiveReportFragment(ArchiveUser archiveUser){
		this.archiveUser = archiveUser;
		if(archiveUser.getFid() == 0){
			examNames = ArchiveIndexItemFactory.getSelfPages();
		}else{
			examNames = ArchiveIndexItemFactory.getFamilyPages();
		}
		eaxmMap = new HashMap<String, EaxmTimes>();
		Bundle args = new Bundle();
		args.putParcelable("archiveUser", archiveUser);
		setArguments(args);
	}
	
	/**
	 * Keeps the new user in the arguments; a grid already shown is filled again for it.
	 */
	public void setInfos(ArchiveUser archiveUser){
		this.archiveUser = archiveUser;
		// Needs arguments to exist; both data constructors set them, and onCreate only calls this
		// when they are present.
		getArguments().putParcelable("archiveUser", archiveUser);
		if(archiveUser.getFid() == 0){
			examNames = ArchiveIndexItemFactory.getSelfPages();
		}else{
			examNames = ArchiveIndexItemFactory.getFamilyPages();
		}
		// Old counts belong to the previous user, so they are dropped before the grid is drawn
		// again.
		eaxmMap.clear();
		if(adapter != null) fillData();
	}
	
	public void setDatas(Map<String, EaxmTimes> eaxmMap){
		// The map is stored as given, so a later load clears and refills the caller's map.
		this.eaxmMap = eaxmMap;
		if(adapter != null) adapter.notifyDataSetChanged();
	}
	
	/**
	 * A fragment the system re-creates through the empty constructor gets its user back from the
	 * arguments.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// examNames is still null only when the empty constructor ran, so this restores the state
		// a data constructor would have set.
		if(examNames == null && getArguments() != null){
			userBean = getArguments().getParcelable("user");
			eaxmMap = new HashMap<String, EaxmTimes>();
			setInfos((ArchiveUser) getArguments().getParcelable("archiveUser"));
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadTimes();

	}
	
	/**
	 * 加载当前月份内的报告统计
	 */
	private void loadTimes(){
		String timeStr = DoctorApplication.getCurSysDate();
		loadTimes(CalendarUtils.getParseTime(timeStr));
	}
	
	/**
	 * A null date means the current month of the device clock.
	 */
	public void loadTimes(Date date){
		// The loader is built once and reused by every later call, including month changes made
		// from outside.
		if (timesLoader == null) {
			timesLoader = new Loader<EaxmTimes>() {
				
				@Override
				public void onSuccess(List<EaxmTimes> beans) {
					super.onSuccess(beans);
					fillTimesData(beans);
				}
				
				@Override
				public void onError(String error) {
					super.onError(error);
					ArchiveReportFragment.this.dismissLoading();
					ArchiveReportFragment.this.showToast(error);
				}
				
				// Duplicate exam types in the result keep the last one, since put replaces the
				// earlier entry.
				private void fillTimesData(List<EaxmTimes> beans){
					ArchiveReportFragment.this.dismissLoading();
					
					eaxmMap.clear();
					
					for(EaxmTimes eaxmTimes : beans){
						eaxmMap.put(eaxmTimes.getExamType(), eaxmTimes);
					}
					
					adapter.notifyDataSetChanged();
				}
				
				@Override
				public void onCacheSuccess(List<EaxmTimes> beans) {
					super.onCacheSuccess(beans);
					fillTimesData(beans);
				}
			};
		}
		
		Calendar calendar = Calendar.getInstance();
		if(date != null) calendar.setTime(date);
		
		// Moving to day 1, then one month ahead and one day back, gives the month's first and last
		// day; any day in a 30-day month yields day 1 and day 30.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		
		StringBuilder sb = new StringBuilder();
		String startDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
		sb.append("?startDate=").append(startDate);
		
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		String endDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
		sb.append("&endDate=").append(endDate);
		// fid is sent as 0 here; the user is picked by uid.
		sb.append("&fid=").append(0);
		sb.append("&uid=").append(archiveUser.getUid());
		sb.append("&version=").append(GloableValue.URL_ARCHIVE_TIMES_VERSION);
		
		String url = HttpOperation.BASE_URL_INIT
				+ GloableValue.URL_ARCHIVE_TIMES + sb.toString();
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCacheResult(true);
		// The loading indicator is closed in every callback: success, cached result and error.
		showLoading("正在加载");
		timesLoader.loadAssessByAsync(url, getActivity(), config);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position matches the filtered examNames the adapter binds, so the opened page is the one
		// that was tapped.
		ArchiveIndexItemFactory.goPage(getActivity(), examNames[position], archiveUser, userBean);
	}
	

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_report;
	}

	@Override
	public void initView(View view) {
		gridView = (GridView) view.findViewById(R.id.gridview);
	}

	@Override
	public void fillData() {
		// The adapter holds no data of its own; it reads the fragment's examNames and eaxmMap on
		// each bind.
		adapter = new ItemAdapter();
		// 不显示下标为 9 的项
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < examNames.length; i++) {
			if (i != 9) {
				sBuffer.append(examNames[i]).append(",");
			}
		}
		// split drops the trailing empty piece left by the last comma, so the array holds only the
		// kept names.
		examNames = sBuffer.toString().split(",");
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
	}
	
	private class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return examNames.length;
		}

		@Override
		public Object getItem(int position) {
			return examNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// A recycled cell keeps its ViewHolder as the tag, which saves the view lookups on
			// each bind.
			if(convertView == null){
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_index, parent, false);
				holder = new ViewHolder();
				holder.titleText = (TextView) view.findViewById(R.id.tv_title);
				holder.iconImage = (ImageView) view.findViewById(R.id.iv_icon);
				holder.hintTimesText = (TextView) view.findViewById(R.id.tv_hint_times);
				holder.hintTimesLayout = (LinearLayout) view.findViewById(R.id.ll_eaxm_times);
				holder.reportSumText = (TextView) view.findViewById(R.id.tv_report_num);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			ArchiveIndexItem indexItem = ArchiveIndexItemFactory.getIndexItem(examNames[position]);
			holder.titleText.setText(indexItem.getTitle());
			holder.iconImage.setImageResource(indexItem.getImg());
			
			// Type 1 and type 2 show a single label, and any other type shows a count box. For
			// type 2, a count above 0 shows prefix plus count, and a missing or zero count shows
			// the suffix.
			if(indexItem.getType() == 1){
				holder.hintTimesLayout.setVisibility(View.GONE);
				holder.reportSumText.setVisibility(View.VISIBLE);
				int count = 0;
				if(count > 0){
					holder.reportSumText.setText(indexItem.getPrefix() + count);
					holder.reportSumText.setTextColor(Color.parseColor("#0096fd"));
				}else{
					holder.reportSumText.setText(indexItem.getSuffix());
					holder.reportSumText.setTextColor(Color.parseColor("#0096fd"));
				}
			}else if(indexItem.getType() == 2){
				holder.hintTimesLayout.setVisibility(View.GONE);
				holder.reportSumText.setVisibility(View.VISIBLE);
				
				String eaxmName = examNames[position];
				EaxmTimes eaxmTimes = eaxmMap.get(eaxmName);
				if(eaxmTimes != null && eaxmTimes.getExamTimes() > 0){
					holder.reportSumText.setText(indexItem.getPrefix() + eaxmTimes.getExamTimes());
					holder.reportSumText.setTextColor(Color.parseColor("#0096fd"));
				}else{
					holder.reportSumText.setText(indexItem.getSuffix());
					holder.reportSumText.setTextColor(Color.parseColor("#0096fd"));
				}
			}else{
				holder.hintTimesLayout.setVisibility(View.VISIBLE);
				holder.reportSumText.setVisibility(View.GONE);
				
				String eaxmName = examNames[position];
				EaxmTimes eaxmTimes = eaxmMap.get(eaxmName);
				// No entry and a zero count both show "0" in the second color, so a cell looks the
				// same whether the type was missing or empty.
				if(eaxmTimes != null){
					int sum = eaxmTimes.getExamTimes();
					if(sum > 0){
						holder.hintTimesText.setText(sum+"");
						holder.hintTimesText.setTextColor(Color.parseColor("#0096fd"));
					}else{
						holder.hintTimesText.setText("0");
						holder.hintTimesText.setTextColor(Color.parseColor("#ff4f46"));
					}
				}else{
					holder.hintTimesText.setText("0");
					holder.hintTimesText.setTextColor(Color.parseColor("#ff4f46"));
				}
			}
			return view;
		}
		
	}
	
	/**
	 * Holds the views of one grid cell, kept as that cell's tag.
	 */
	private static class ViewHolder{
		private TextView titleText;
		private ImageView iconImage;
		private TextView hintTimesText;
		private LinearLayout hintTimesLayout;
		private TextView reportSumText;
	}

}
