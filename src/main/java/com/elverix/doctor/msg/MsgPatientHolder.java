package com.elverix.doctor.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseHolder;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;

public class MsgPatientHolder extends BaseHolder<Msg[]>{
	private ImageView headImage;
	private TextView timeText, msgText;
	private int headPicId;
	
	public MsgPatientHolder(int headPicId) {
		super();
		this.headPicId = headPicId;
	}

	@Override
	protected View init() {
		View view = CtxUtils.inflate(R.layout.item_msg_patient);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		msgText = (TextView) view.findViewById(R.id.tv_msg);
		headImage = (ImageView) view.findViewById(R.id.iv_head_icon);
		return view;
	}

	@Override
	public void refresh() {
		Msg beforeMsg = getData()[0];
		Msg msg = getData()[1];
		headImage.setImageResource(headPicId); // 肖像为病人的肖像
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
