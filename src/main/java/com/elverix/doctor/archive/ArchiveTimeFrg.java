/*
 * A bar that shows a year and month with buttons to step to the previous or next month. The label
 * after each step comes from the listener, so the owner keeps the real month. Stepping back always
 * re-enables the next button. Stepping forward never disables it here: the owner calls
 * setEnableNextMonth when the current month is reached. The month and the same-month flag go into
 * the arguments, but the listener does not, so a re-created bar ignores clicks until a new
 * listener is set.
 */
package com.elverix.doctor.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;

public class ArchiveTimeFrg extends BaseFrg implements OnClickListener{
	private TextView timeText;
	private TextView preMonthText;
	private TextView nextMonthText;
	
	private String dataYearAndMonth;
	/**
	 * True when the month shown is the current one, which starts the bar with the next button
	 * disabled.
	 */
	private boolean isSameMonth;
	
	private OnMonthClickListener listener;
	
	public ArchiveTimeFrg(){
	}
	
	public ArchiveTimeFrg(String dataYearAndMonth, boolean isSameMonth){
		this.dataYearAndMonth = dataYearAndMonth;
		this.isSameMonth = isSameMonth;
		Bundle args = new Bundle();
		args.putString("month", dataYearAndMonth);
		args.putBoolean("sameMonth", isSameMonth);
		setArguments(args);
	}
	
	/**
	 * A fragment the system re-creates through the empty constructor gets its month back from the
	 * arguments.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataYearAndMonth = getArguments().getString("month");
		isSameMonth = getArguments().getBoolean("sameMonth");
	}
	
	public void setOnMonthClickListener(OnMonthClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pre://切换到上一月
			if(listener != null){
				timeText.setText(listener.onPreMonth());
				// After stepping back, a later month always exists, so next can be pressed again.
				nextMonthText.setEnabled(true);
			}
			break;
		case R.id.tv_next://切换到下一个月
			if(listener != null){
				timeText.setText(listener.onNexMonth());
			}
			break;
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_time;
	}

	@Override
	public void initView(View view) {
		timeText = (TextView) view.findViewById(R.id.tv_info_time);
		preMonthText = (TextView) view.findViewById(R.id.tv_pre);
		nextMonthText = (TextView) view.findViewById(R.id.tv_next);
	}

	@Override
	public void fillData() {
		nextMonthText.setOnClickListener(this);
		preMonthText.setOnClickListener(this);
		
		timeText.setText(dataYearAndMonth);
		nextMonthText.setEnabled(!isSameMonth);
		
	}

	public void setEnableNextMonth(boolean isEnable) {
		// The buttons exist only after initView, so earlier calls do nothing.
		if(nextMonthText != null){
			nextMonthText.setEnabled(isEnable);
		}
	}

}
