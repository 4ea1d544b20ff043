package com.elverix.doctor.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements View.OnClickListener{
	private RadioButton preMsgRadio, sysMsgRadio;
	private ViewPager pager;
	private List<Fragment> frgs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		frgs = new ArrayList<Fragment>();
		registerBackBtn();
		initView();
	}

	private void initView() {
		preMsgRadio = (RadioButton) findViewById(R.id.rb_msg_per);
		sysMsgRadio = (RadioButton) findViewById(R.id.rb_msg_sys);
		preMsgRadio.setOnClickListener(this);
		sysMsgRadio.setOnClickListener(this);
		
		frgs.add(new MsgPersonalFrg());
		frgs.add(new MsgSystemFrg());
		
		pager = (ViewPager) findViewById(R.id.vp);
		pager.setAdapter(new MsgPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				if (index == 0) {
					preMsgRadio.setChecked(true);
				} else {
					sysMsgRadio.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_msg_per:
			pager.setCurrentItem(0);
			break;
		case R.id.rb_msg_sys:
			pager.setCurrentItem(1);
			break;
		}
	}
	
	private class MsgPagerAdapter extends FragmentStatePagerAdapter {

		public MsgPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return frgs.get(pos);
		}

		@Override
		public int getCount() {
			return frgs.size();
		}
		
	}
}
