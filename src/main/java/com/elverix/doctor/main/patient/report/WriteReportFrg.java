/*
 * Lets a doctor write a monthly health report for one patient. The screen has a month header with
 * back and forward arrows, plus conclusion and suggestion fields that are checked and then posted
 * to the report-add endpoint. The shown month is kept in calendar and starts at the current system
 * date. It can move back freely but forward only up to that month, and each move is passed to the
 * listener. commitReport checks both texts, then loadCommitReport picks the patient's service that
 * covers today and sends the form. On success it raises the report count, sets a
 * shared-preferences flag and closes the activity. initView must run before fillData or
 * commitReport, because they use the views and calendar that initView sets.
 */
package com.elverix.doctor.main.patient.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.bean.DPService;
import com.elverix.doctor.bean.PatientBean;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.doctor.sp.SharedServer;
import com.elverix.net.EmptyRequest;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WriteReportFrg extends BaseFrg implements View.OnClickListener {
	
	/**
	 * Told of the newly shown month after each back or forward step, receiving the calendar's time
	 * at that moment.
	 */
	public interface OnMonthChangedListener {
		public void onMonthChanged(Date date);
	}
	
	private PatientBean patient;
	private String timeStr;
	private String suggestion;
	private String conclusion;
	/**
	 * Id of the service the report is filed under; it is -1 until loadCommitReport finds a
	 * matching service.
	 */
	private int dprsid;
	private SharedPreferences sp;
	private Loader<EmptyRequest> newCommitReportLoader;
	
	private Calendar calendar;
	/**
	 * Current month encoded as year*12 plus zero-based month; it is the upper bound for forward
	 * steps.
	 */
	private int nowMonth;
	
	private OnMonthChangedListener listener;
	public OnMonthChangedListener getListener() {
		return listener;
	}
	public void setListener(OnMonthChangedListener listener) {
		this.listener = listener;
	}
	
	private ImageView gobackImage;
	private ImageView forwardImage;
	private TextView monthText;
	private EditText sugEdit;
	private EditText conEdit;
	
	public WriteReportFrg() {
	}
	
	/**
	 * PatientBean is neither Parcelable nor Serializable, so the arguments keep it as JSON.
	 */
	public WriteReportFrg(PatientBean patient) {
		this.patient = patient;
		Bundle args = new Bundle();
		args.putString("patient", new Gson().toJson(patient));
		setArguments(args);
	}
	
	/**
	 * The listener is held only in the field and not in the arguments, so after re-creation
	 * onCreate falls back to the host activity.
	 */
	public WriteReportFrg(PatientBean patient, OnMonthChangedListener listener) {
		this(patient);
		this.listener = listener;
	}
	
	/**
	 * A fragment the system re-creates through the empty constructor reads its patient back from the
	 * arguments; the listener is the host, the patient page.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// patient is null only when the empty constructor was used; the cast below throws
		// ClassCastException if the activity does not implement OnMonthChangedListener.
		if (patient == null) {
			patient = new Gson().fromJson(getArguments().getString("patient"), PatientBean.class);
			listener = (OnMonthChangedListener) getActivity();
		}
	}
	
	@Override
	public int getViewLayoutId() {
		return R.layout.frg_report_write;
	}

	@Override
	public void initView(View view) {
		calendar = Calendar.getInstance();
		// timeStr is kept as the fragment's reference date and is later sent as reportDate.
		timeStr = DoctorApplication.getCurSysDate();
		calendar.setTime(CalendarUtils.getParseTime(timeStr));
		// Encodes year and month as one comparable number, e.g. year 10 with month index 11 gives
		// 131, and the following month (year 11, index 0) gives 132.
		nowMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
		
		gobackImage = (ImageView) view.findViewById(R.id.iv_goback);
		forwardImage = (ImageView) view.findViewById(R.id.iv_forward);
		monthText = (TextView) view.findViewById(R.id.tv_report_month);
		sugEdit = (EditText) view.findViewById(R.id.et_report_suggestion);
		conEdit = (EditText) view.findViewById(R.id.et_report_conclusion);
		sp = getActivity().getSharedPreferences(SharedServer.NAME, Context.MODE_PRIVATE);
	}

	@Override
	public void fillData() {
		showNowMonth();
		gobackImage.setOnClickListener(this);
		forwardImage.setOnClickListener(this);
	}

	private void showNowMonth() {
		monthText.setText(new StringBuilder()
		.append(calendar.get(Calendar.YEAR))
		.append("年")
		.append(calendar.get(Calendar.MONTH) + 1)
		.append("月"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			goback();
			break;
		case R.id.iv_forward:
			forword();
			break;
		default:
			break;
		}
	}
	
	private void forword() {
		// Uses the same year*12+month scale as nowMonth, so the step is ignored once the shown
		// month has reached the current one.
		if (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) < nowMonth) {
			calendar.add(Calendar.MONTH, 1);
			showNowMonth();
			if (listener != null) {
				listener.onMonthChanged(calendar.getTime());
			}
		}
	}

	private void goback() {
		// Has no lower bound, so any number of months back is allowed, and Calendar rolls the year
		// as needed.
		calendar.add(Calendar.MONTH, -1);
		showNowMonth();
		if (listener != null) {
			listener.onMonthChanged(calendar.getTime());
		}
	}
	
	public void commitReport() {
		conclusion = conEdit.getText().toString().trim();
		// The conclusion is checked first and the suggestion is read only once it passes; after
		// trimming, each text must be non-empty and at most 512 characters.
		if (TextUtils.isEmpty(conclusion)) {
			showToast("结论不能为空");
		} else if (conclusion.length() > 512) {
			showToast("结论最多512个字");
		} else {

			suggestion = sugEdit.getText().toString().trim();
			if (TextUtils.isEmpty(suggestion)) {
				showToast("建议不能为空");
			} else if (suggestion.length() > 512) {
				showToast("建议最多512个字");
			} else {

				loadCommitReport();
			}
		}
	}
	
	private void loadCommitReport() {
		newCommitReportLoader = new Loader<EmptyRequest>(getBaseActivity()) {
			@Override
			public void onSuccess(EmptyRequest bean) {
				super.onSuccess(bean);
				
				dismissLoading();
				showToast("提交成功");
				sugEdit.setText("");
				conEdit.setText("");
				// Only the in-memory patient's count changes here.
				patient.setReportCount(patient.getReportCount()+1);
				
				SharedPreferences.Editor editor = sp.edit();
				// commit writes synchronously, so the flag is stored before the activity finishes
				// below.
				editor.putBoolean("isUpdateReportInfo", true);
				editor.commit();
				
				getActivity().finish();
			}
			
			@Override
			public void onError(String error) {
				super.onError(error);
				
				dismissLoading();
				showToast(error);
			}
		};
		
		String url = new StringBuilder()
				.append(HttpOperation.BASE_URL_INIT)
				.append(GloableValue.URL_HEALTH_REPORT_ADD).toString();
		
		StringBuilder param = new StringBuilder();
		// Builds the form body; the two free texts go through Uri.encode so that characters such
		// as & or = inside them do not split fields.
		param.append("DPRID=").append(patient.getDprId())
		.append("&conclusion=").append(Uri.encode(conclusion))
		.append("&suggestion=").append(Uri.encode(suggestion))
		.append("&reportYearMonth=").append(getReportYearAndMonth())
		.append("&reportDate=").append(timeStr);
		
		// use the service whose period contains the current system date
		List<DPService> services = patient.getNowServices();
		String sysTime = DoctorApplication.getCurSysDate();
		// Reset to -1 so an earlier match cannot survive when no service covers today; if several
		// services overlap, the first in list order wins.
		dprsid = -1;
		for (DPService sv : services) {
			if (CalendarUtils.isBetween(sv.getServiceDateStart(),
					sv.getServiceDateEnd(), sysTime)) {
				dprsid = sv.getId();
				break;
			}
		}
		// If no service covers today, or the match has a non-positive id, the method stops here
		// and sends no request.
		if (dprsid <= 0) {
			showToast("服务信息错误");
		} else {
		
			param.append("&DPSID=").append(dprsid);
			
			dismissLoading();
			LoadConfig config = LoadConfig.getInstance().setCache(false)
					.setCheckLogin(true).setNewHttpConn(true);
			// Sends a POST with caching off and a login check; the result comes back through the
			// loader built above.
			newCommitReportLoader.loadAssessByPostAsync(url, 
				param.toString(), getActivity(), config);
		}
	}

	private String getReportYearAndMonth() {
		StringBuilder builder = new StringBuilder();
		builder.append(calendar.get(Calendar.YEAR))
		.append("-");
		// Calendar months are zero-based, e.g. index 2 gives 3, padded to 03, so the value reads
		// year-03-01, always the first day of the shown month.
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10) {
			builder.append("0");
		}
		builder.append(month).append("-01");
		
		return builder.toString();
	}
}
