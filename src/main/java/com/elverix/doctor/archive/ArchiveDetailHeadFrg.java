/*
 * Month header for the archive detail view, showing a year-month label between two arrows. The
 * label starts as the string given to the constructor and is set in fillData. Each arrow click
 * asks the OnMonthClickListener for the new month's text and shows it.
 */
package com.elverix.doctor.archive;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;

/**
 * 档案详细的表头
 */
public class ArchiveDetailHeadFrg extends BaseFrg implements OnClickListener {

	private ImageView preMonthImage, nextMonthImage;
	private TextView timeText;
	private String dataYearAndMonth;
	/**
	 * Stays null until setOnMonthClickListener is called, and until then arrow clicks change
	 * nothing.
	 */
	private OnMonthClickListener listener;

	/**
	 * 实例化指定年月的头部
	 */
	public ArchiveDetailHeadFrg(String dataYearAndMonth) {
		this.dataYearAndMonth = dataYearAndMonth;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_detail_head;
	}

	@Override
	public void initView(View view) {
		preMonthImage = (ImageView) view.findViewById(R.id.btn_left);
		nextMonthImage = (ImageView) view.findViewById(R.id.btn_right);
		timeText = (TextView) view.findViewById(R.id.tv_time);
	}

	@Override
	public void fillData() {
		preMonthImage.setOnClickListener(this);
		nextMonthImage.setOnClickListener(this);
		timeText.setText(dataYearAndMonth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			if (listener != null) {
				// The listener moves the month and returns the label to display.
				timeText.setText(listener.onPreMonth());
			}
			break;
		case R.id.btn_right:
			if (listener != null) {
				timeText.setText(listener.onNexMonth());
			}
		// The right-arrow case falls through into default, which only breaks.
		default:
			break;
		}

	}

	public void setOnMonthClickListener(OnMonthClickListener listener) {
		this.listener = listener;
	}
}
