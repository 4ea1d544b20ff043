/*
 * Builds a patient row in init, keeping its three text views, and fills them from the held bean in
 * refresh. A tap on the row hands the held bean to the listener given at construction.
 */
package com.elverix.doctor.main.patient;

import android.view.View;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseHolder;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.CtxUtils;

/**
 * One patient row: name, sex and age, and the count of unread messages from the patient.
 */
public class PatientSimpleInfoHolder extends BaseHolder<PatientBean> {

	public interface OnSimpleClickListener {
		void onClick(PatientBean patient);
	}

	private OnSimpleClickListener listener;
	private TextView nameText;
	private TextView infoText;
	private TextView msgText;

	public PatientSimpleInfoHolder(OnSimpleClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected View init() {
		View view = CtxUtils.inflate(R.layout.item_patient_simple);
		nameText = (TextView) view.findViewById(R.id.tv_patient_name);
		infoText = (TextView) view.findViewById(R.id.tv_patient_info);
		msgText = (TextView) view.findViewById(R.id.tv_patient_msg);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getData is read at tap time, so a recycled row reports the patient it shows now.
				listener.onClick(getData());
			}
		});
		return view;
	}

	@Override
	public void refresh() {
		PatientBean patient = getData();
		nameText.setText(patient.getPatientName());
		// A sex code of 1 shows 女 and any other value shows 男. The age comes from the birthday
		// through CalendarUtils.countAge.
		infoText.setText((patient.getPatientSex() == 1 ? "女" : "男") + " "
				+ CalendarUtils.countAge(patient.getPatientBirthday()) + "岁");
		// With zero unread messages the badge is hidden, though its text is still set; 3 unread
		// gives "3条未读".
		msgText.setVisibility(patient.getMsgCount() > 0 ? View.VISIBLE : View.GONE);
		msgText.setText(patient.getMsgCount() + "条未读");
	}
}
