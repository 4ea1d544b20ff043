/*
 * Displays one report: the patient header, doctor, organisation, device, report time and a list of
 * detected items rendered by AioItemAdapter. The report comes from the constructor or is restored
 * from JSON arguments in onCreate. fillData reads that report and writes into the views that
 * initView looked up, so both must have run first.
 */
package com.elverix.doctor.archive.aio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.UserUtils;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.utils.CalendarUtils;
import com.google.gson.Gson;

import java.util.Date;

public class AioDetailFrg extends BaseFrg {
	private ImageView headImg;
	private TextView userNameText, docNameText, userSexText, userAgeText, orgNameText, deviceIdText, bioInfluText, reportTimeText;
	private ListView listView;

	private Aio aio;

	public AioDetailFrg() {
	}

	/**
	 * Aio is neither Parcelable nor Serializable, so the arguments keep it as JSON, the form the
	 * server sends it in.
	 */
	public AioDetailFrg(Aio aio) {
		super();
		this.aio = aio;
		Bundle args = new Bundle();
		args.putString("aio", new Gson().toJson(aio));
		setArguments(args);
	}

	/**
	 * A fragment the system re-creates through the empty constructor reads its report back from the
	 * arguments.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skips parsing when the instance was built with a report already held in the field.
		if (aio == null) {
			aio = new Gson().fromJson(getArguments().getString("aio"), Aio.class);
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_aio_detail;
	}

	@Override
	public void initView(View view) {
		headImg = (ImageView) view.findViewById(R.id.iv_user_head);
		userNameText = (TextView) view.findViewById(R.id.tv_user_name);
		docNameText = (TextView) view.findViewById(R.id.tv_doc_name);
		userSexText = (TextView) view.findViewById(R.id.tv_user_sex);
		userAgeText = (TextView) view.findViewById(R.id.tv_user_age);

		orgNameText = (TextView) view.findViewById(R.id.tv_org_name);
		deviceIdText = (TextView) view.findViewById(R.id.tv_dev_id);
		bioInfluText = (TextView) view.findViewById(R.id.tv_bio_influ);
		reportTimeText = (TextView) view.findViewById(R.id.tv_report_time);

		listView = (ListView) view.findViewById(R.id.lv);
	}

	@Override
	public void fillData() {
		UserCache patientUser = aio.getPatientUser();
		// The sex code is passed as text, so 0 becomes "0", together with the birthday to choose a
		// head image; archive_head_list_icon is the fallback passed in.
		headImg.setImageResource(UserUtils.getUserHeadPic(patientUser.getSex() + "", patientUser.getBrithday(), R.drawable.archive_head_list_icon));
		userNameText.setText(aio.getPatientUser().getShowName());
		docNameText.setText(aio.getDoctorName());
		// 0 shows 男, and any other value shows 女.
		userSexText.setText(aio.getPatientUser().getSex() == 0 ? "男" : "女");

		// new Date treats reportTime as epoch milliseconds. The formatted string is both displayed
		// and used for the age.
		String checkTime = CalendarUtils.getFormatTime(new Date(aio.getReportTime()));

		// The age is computed as of the report time, not today.
		int age = CalendarUtils.countAge(aio.getPatientUser().getBrithday(), checkTime);// 计算年龄
		userAgeText.setText(age + "");

		orgNameText.setText(aio.getOrganizationName());
		deviceIdText.setText(aio.getDeviceId());
		bioInfluText.setText(aio.getInfluenceName());
		reportTimeText.setText(checkTime);

		BaseAdapter adapter = new AioItemAdapter(aio.getDetectReportDetails());
		listView.setAdapter(adapter);
	}

}
