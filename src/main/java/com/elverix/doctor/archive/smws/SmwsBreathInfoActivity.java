/*
 * Shows the breath details passed in by the status screen. The apnea, low-breath, no-breath and
 * snoring values arrive as ready-made strings. The average breath rate arrives as an int, and it
 * is coloured and labelled slow, normal or fast by range; -1 or a missing value shows as a grey
 * "--".
 */
package com.elverix.doctor.archive.smws;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;

public class SmwsBreathInfoActivity extends BaseActivity {
	
	private TextView breathApneaText;
	private TextView breathLowText;
	private TextView breathNoText;
	private TextView breathSnoringText;
	private TextView breathAvgText;
	
	/**
	 * Yellow marks a rate at or below the low border, green a rate within range, red a rate above
	 * the upper border, and grey a missing value.
	 */
	private int yellow = Color.parseColor("#f19402");
	private int green = Color.parseColor("#9fdc56");
	private int red = Color.parseColor("#e80a0a");
	
	private int empty = Color.parseColor("#9a9a9a");
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smws_info_breath);
		setActivityTitle("呼吸信息");
		registerBackBtn();
		
		breathApneaText = (TextView) findViewById(R.id.tv_breath_apnea);
		breathLowText = (TextView) findViewById(R.id.tv_breath_low);
		breathNoText = (TextView) findViewById(R.id.tv_breath_no);
		breathSnoringText = (TextView) findViewById(R.id.tv_breath_snoring);
		breathAvgText = (TextView) findViewById(R.id.tv_breath_avg);
		
		breathApneaText.setText(getIntent().getStringExtra("apnea"));
		breathLowText.setText(getIntent().getStringExtra("low"));
		breathNoText.setText(getIntent().getStringExtra("no"));
		breathSnoringText.setText(getIntent().getStringExtra("snoring"));

		// Reads -1 when the extra is absent or is not an int, which is the case when the status
		// screen had no data and passed "--".
		int avg = getIntent().getIntExtra("avg", -1);
		
		// The borders 12 and 24 give three ranges. For example, 10 is yellow slow, 18 is green
		// normal and 30 is red fast.
		fillBreathText(breathAvgText, avg >= 0 ? avg : null, new int[]{12,24}, new String[]{"(过缓)", "(正常)", "(过速)"});
		
	}
	
	/**
	 * border holds two ascending upper limits, both inclusive, and desc holds one label per range,
	 * appended after the number.
	 */
	private void fillBreathText(TextView text, Integer val, int[] border, String[] desc){
		if(val != null){
			if(val <= border[0]){
				text.setTextColor(yellow);
				text.setText(val + desc[0]);
			} else if(val <= border[1]){
				text.setTextColor(green);
				text.setText(val + desc[1]);
			} else {
				text.setTextColor(red);
				text.setText(val + desc[2]);
			}
		} else {
			text.setTextColor(empty);
			text.setText("--");
		}
	}
}
