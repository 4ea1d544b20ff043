/*
 * Holds the month bar and a list of archive entries for the chosen month. Month changes are
 * handled as on the data page: the host screen steps the month, and the next button is disabled on
 * the current month. The host passes in the list adapter, which also handles item clicks. The
 * adapter is attached at once if the page is visible, or else on the next fill.
 */
package com.elverix.doctor.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.adapter.DetailArchiveAdapter;
import com.elverix.doctor.base.BaseFrg;

public class DetailArchiveFrg extends BaseFrg{
	private DetailArchiveAdapter adapter;
	private ListView listView;
	private ArchiveTimeFrg archiveTimeFrg;
	private ArchiveBaseActivity activity;
	
	public DetailArchiveFrg(){
	}
	
	public DetailArchiveFrg(ArchiveBaseActivity activity){
		this.activity = activity;
	}

	/**
	 * The host is the archive screen; a fragment the system re-creates through the empty
	 * constructor gets it here.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ArchiveBaseActivity) getActivity();
	}
	
	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_base_detail;
	}

	@Override
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.lv);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		listView.setEnabled(true);
	}
	
	@Override
	public void fillData() {
		// The bar is recreated on each fill with the host's current month, so it always matches
		// the host.
		archiveTimeFrg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
		archiveTimeFrg.setOnMonthClickListener(new OnMonthClickListener() {
			
			@Override
			public String onPreMonth() {
				return activity.preMonth();
			}
			
			@Override
			public String onNexMonth() {
				String result = activity.nextMonth();
				
				if(activity.isSameMoth()){
					archiveTimeFrg.setEnableNextMonth(false);
				}
				return result;
			}
		});
		if(!archiveTimeFrg.isAdded()){
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction tran = fm.beginTransaction();
			tran.replace(R.id.fl_content_time, archiveTimeFrg);
			
			
			tran.commit();
		}
		// An adapter passed in before the view existed is attached here.
		if(adapter != null){
			adapter.setActivity(getActivity());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(adapter);
		}
		
	}
	
	
	public void setDetailAdapter(DetailArchiveAdapter adapter){
		this.adapter = adapter;
		// Attaching only while visible keeps this from touching the list before initView has run.
		if(isVisible()){
			this.adapter.setActivity(getActivity());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(adapter);
		}
	}

}
