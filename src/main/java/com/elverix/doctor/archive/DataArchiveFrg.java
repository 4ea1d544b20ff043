/*
 * Holds the month bar and a content view that the archive screen supplies for the chosen month.
 * Month steps go to the host screen, which owns the month and returns its label. After a step
 * forward, the next button is disabled once the host reports the current month. The content view
 * is kept, so the page can show it again when the page is rebuilt.
 */
package com.elverix.doctor.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;

public class DataArchiveFrg extends BaseFrg{
	private ArchiveBaseActivity activity;
	private FrameLayout contentLayout;
	private ArchiveTimeFrg archiveTimeFrg;
	private View view;
	
	public DataArchiveFrg(){
	}
	
	public DataArchiveFrg(ArchiveBaseActivity activity){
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
		return R.layout.frg_archive_base_data;
	}

	@Override
	public void initView(View view) {
		contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
	}

	@Override
	public void fillData() {
		// A new bar is made on each fill; it is not added yet, so the check below passes and it
		// replaces whatever bar was shown before.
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
		
		if(view != null){
			// A view can have only one parent, and addView fails otherwise, so the kept view is
			// freed from its old container first.
			if (view.getParent() != null) {
				if (view.getParent() instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) view.getParent();
					parent.removeAllViews();
				}
			}
			contentLayout.removeAllViews();
			contentLayout.addView(view);
		}
		
	}
	
	/**
	 * Needs initView to have run, since contentLayout is used at once; a null view is ignored and
	 * the current one stays.
	 */
	public void setDataAdapter(View view){
		if(view != null){
			this.view = view;
			contentLayout.removeAllViews();
			contentLayout.addView(view);
		}
	}

}
