/*
 * Shows two sleep percentages passed in through the launching intent, each coloured and followed
 * by a rating hint according to fixed thresholds. onCreate reads the "deep" and "low" extras and
 * calls fillSleepLevelText once per value. For the deep value the colours run red, yellow, green
 * as the value rises; the other value uses the reverse order with its own thresholds.
 */
package com.elverix.doctor.archive.smws;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;

import java.text.NumberFormat;

public class SmwsSleepInfoActivity extends BaseActivity {
	
	private TextView sleepDeepText;
	private TextView sleepLowText;
	private int yellow = Color.parseColor("#f19402");
	private int green = Color.parseColor("#9fdc56");
	private int red = Color.parseColor("#e80a0a");
	private int empty = Color.parseColor("#9a9a9a");

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smws_info_sleep);
		setActivityTitle("睡眠信息");
		registerBackBtn();
		
		sleepDeepText = (TextView) findViewById(R.id.tv_sleep_deep);
		sleepLowText = (TextView) findViewById(R.id.tv_sleep_low);
		
		String sleepDeep = getIntent().getStringExtra("deep");
		String sleepLow = getIntent().getStringExtra("low");
		
		fillSleepLevelText(sleepDeepText, sleepDeep, new double[] { 0.2, 0.4 }, new String[] { "(不佳)", "(尚可)", "(优良)" }, 
				new int[] { red, yellow, green });
		fillSleepLevelText(sleepLowText, sleepLow, new double[] { 0.35, 0.45 }, new String[] { "(优良)", "(尚可)", "(不佳)" }, 
				new int[] { green, yellow, red });
	}
	
	/** 填充状态的记录 **/
	private void fillSleepLevelText(TextView view, String valStr, double[] range, String[] hints, int[] colors) {
		if (valStr == null) {
			view.setTextColor(empty);
			view.setText("--");
		} else {
			// The percent format parses strings such as "30%" into a fraction (0.30 here), which
			// is what the thresholds in range are compared against.
			NumberFormat nf = NumberFormat.getPercentInstance();
			try {
				Number n = nf.parse(valStr);
				double val = n.doubleValue();

				// Bounds are inclusive. With range {0.2, 0.4}, 0.30 skips the first test and
				// matches the second, so it gets colors[1] and hints[1]. range needs two entries,
				// and hints and colors need three each.
				if (val <= range[0]) {
					view.setTextColor(colors[0]);
					view.setText(valStr + hints[0]);
				} else if (val <= range[1]) {
					view.setTextColor(colors[1]);
					view.setText(valStr + hints[1]);
				} else {
					view.setTextColor(colors[2]);
					view.setText(valStr + hints[2]);
				}
			} catch (Exception e) {
				view.setTextColor(empty);
				view.setText("--");
			}
		}
	}
}
