package com.elverix.doctor.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseHolder;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.net.HttpOperation;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgDocHolder extends BaseHolder<Msg[]>{
	private ImageView headImage;
	private TextView timeText, msgText;
	private DoctorBean doctor;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	@Override
	protected View init() {
		View view = CtxUtils.inflate(R.layout.item_msg);
		headImage = (ImageView) view.findViewById(R.id.iv_head_icon);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		msgText = (TextView) view.findViewById(R.id.tv_msg);
		
		doctor = DoctorApplication.getDoctorBean();
		
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_launcher) // 设置图片下载期间显示的图片  
			.showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片  
			.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片  
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中  
			.build();
		imageLoader.displayImage(HttpOperation.BASE_URL_RES + doctor.getHeadPhotoURL(), headImage, options);
		
		return view;
	}

	@Override
	public void refresh() {
		Msg beforeMsg = getData()[0];
		Msg msg = getData()[1];
		msgText.setText(msg.getContent());
		if (beforeMsg == null) { // 创建时间
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm", msg.getOperateDate()));
		} else {
			String beforeTime = beforeMsg.getOperateDate();
			String nowTime = msg.getOperateDate();
			if (CalendarUtils.minusTime(beforeTime, nowTime) > 180000L) { // 时间间隔超过3分钟
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm", nowTime));
			} else {
				timeText.setVisibility(View.GONE);
			}
		}
	}

}
