/*
 * Shows the heart details passed in by the status screen. Maximum and minimum heartbeat are
 * coloured and labelled poor, good or fair, each against its own pair of borders. The average is
 * shown as a plain number. A value of -1 or a missing extra shows as "--".
 */
package com.elverix.doctor.archive.smws;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;

public class SmwsHeartInfoActivity extends BaseActivity {
	
	private TextView heartMaxText;
	private TextView heartMinText;
	private TextView heartAvgText;

	private int yellow = Color.parseColor("#f19402");
	private int green = Color.parseColor("#9fdc56");
	private int red = Color.parseColor("#e80a0a");
	
	private int empty = Color.parseColor("#9a9a9a");
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smws_info_heart);
		
		setActivityTitle("心跳信息");
		
		registerBackBtn();
		
		heartMaxText = (TextView) findViewById(R.id.tv_heart_max);
		heartMinText = (TextView) findViewById(R.id.tv_heart_min);
		heartAvgText = (TextView) findViewById(R.id.tv_heart_avg);

		// Reads -1 when the extra is missing or is not an int, which covers the "--" strings the
		// status screen sends when it has no data.
		int max = getIntent().getIntExtra("max", -1);
		int min = getIntent().getIntExtra("min", -1);
		int avg = getIntent().getIntExtra("avg", -1);
		
		// The maximum uses borders 60 and 90. For example, 55 is red, 85 green and 100 yellow. The
		// minimum uses 50 and 70, so 45 is red and 65 green.
		fillHeartText(heartMaxText, max >=0 ? max : null, new int[]{60, 90}, new String[]{"(不佳)", "(优良)", "(尚可)"});
		fillHeartText(heartMinText, min >=0 ? min : null, new int[]{50, 70}, new String[]{"(不佳)", "(优良)", "(尚可)"});
		
		// The average gets no range colour, only the number or "--".
		if(avg >= 0){
			heartAvgText.setText(avg + "");
		} else {
			heartAvgText.setText("--");
		}
	}
	
	/**
	 * Both borders are inclusive. A value at or below the first is red, at or below the second is
	 * green, and above it is yellow.
	 */
	private void fillHeartText(TextView text, Integer val, int[] border, String[] desc){
		if(val != null){
			if(val <= border[0]){
				text.setTextColor(red);
				text.setText(val + desc[0]);
			} else if(val <= border[1]){
				text.setTextColor(green);
				text.setText(val + desc[1]);
			} else {
				text.setTextColor(yellow);
				text.setText(val + desc[2]);
			}
		} else {
			text.setTextColor(empty);
			text.setText("--");
		}
	}
}
