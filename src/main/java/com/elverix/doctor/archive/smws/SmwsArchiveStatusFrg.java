/*
 * Shows one night's sleep-monitor summary for a user and lets the doctor move between query days.
 * The fragment reads the user id from its arguments, picks the latest day that can be queried, and
 * loads all data for that day. The result is kept in data and drawn into the sleep range view and
 * text fields; a failed load clears the fields to "--". The previous/next arrows and a date picker
 * change the shared cal and reload. Tapping the heart, breath or sleep panel opens a detail screen
 * that gets its values from data as intent extras.
 */
package com.elverix.doctor.archive.smws;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.smws.bean.SmwsAllInfo;
import com.elverix.doctor.archive.smws.bean.SmwsBreathStatusDto;
import com.elverix.doctor.archive.smws.bean.SmwsHeartBeatStatusDto;
import com.elverix.doctor.archive.smws.bean.SmwsSleepActivityInfoDto;
import com.elverix.doctor.archive.smws.bean.SmwsSleepLevelDto;
import com.elverix.doctor.base.BaseFrg;
import com.elverix.doctor.db.cache.Url;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.CalendarUtils;
import com.elverix.utils.StrUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmwsArchiveStatusFrg extends BaseFrg implements View.OnClickListener {

	private SmwsSleepRangeView rangeView;
	private TextView outBedText;
	private TextView apneaText;
	private TextView sleepTimeText;
	private TextView goBedTimeText;
	private TextView getUpTimeText;
	private TextView lowSleepText;
	private TextView deepSleepText;
	private TextView dreamTimeText;

	/**
	 * Current query day, always set to midnight. The arrows, the date picker and getParams all
	 * read and change this one instance, so the label and the request stay on the same day.
	 */
	private Calendar cal;
	private final static SimpleDateFormat DATE_FORMAT_CN = new SimpleDateFormat(
			"yyyy年MM月dd日");
	/**
	 * Request date format: eight digits, with no separators.
	 */
	private final static SimpleDateFormat PARAMS_FORMAT = new SimpleDateFormat(
			"yyyyMMdd");
	private TextView queryDateText;
	private View preDayView;
	private View nextDayView;
	private ImageView nextDayImage;

	private View heartInfoView;
	private View breathInfoView;
	private View sleepInfoView;

	/**
	 * Last loaded result. It is null before the first reply and after an error, and the detail
	 * screens then get "--" values.
	 */
	private SmwsAllInfo data;

	/**
	 * Created on the first load and reused for every later load.
	 */
	private Loader<SmwsAllInfo> infoLoader;
	private int uid;

	public SmwsArchiveStatusFrg() {

	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_smws_judge;
	}

	@Override
	public void initView(View v) {
		rangeView = (SmwsSleepRangeView) v.findViewById(R.id.ssrv);
		outBedText = (TextView) v.findViewById(R.id.tv_out_bed);
		apneaText = (TextView) v.findViewById(R.id.tv_apnea);
		sleepTimeText = (TextView) v.findViewById(R.id.tv_sleep_time);
		goBedTimeText = (TextView) v.findViewById(R.id.tv_time_gobed);
		getUpTimeText = (TextView) v.findViewById(R.id.tv_time_getup);
		lowSleepText = (TextView) v.findViewById(R.id.tv_time_sleep_low);
		deepSleepText = (TextView) v.findViewById(R.id.tv_time_sleep_deep);
		dreamTimeText = (TextView) v.findViewById(R.id.tv_time_dream);

		queryDateText = (TextView) v.findViewById(R.id.tv_query_date);
		preDayView = v.findViewById(R.id.rl_per_day);
		nextDayView = v.findViewById(R.id.rl_next_day);

		heartInfoView = v.findViewById(R.id.ll_info_heart);
		breathInfoView = v.findViewById(R.id.ll_info_breath);
		sleepInfoView = v.findViewById(R.id.ll_info_sleep);

		// The arrow starts disabled because initCalendar starts on the latest queryable day.
		nextDayImage = (ImageView) v.findViewById(R.id.iv_next_day);
		nextDayImage
				.setImageResource(R.drawable.icon_archive_smws_arrow_right_disable);

		// Must run before loadData, because getParams reads cal. Must also run after queryDateText
		// is found, because initCalendar writes the label.
		initCalendar();

		queryDateText.setOnClickListener(this);
		preDayView.setOnClickListener(this);
		nextDayView.setOnClickListener(this);

		heartInfoView.setOnClickListener(this);
		breathInfoView.setOnClickListener(this);
		sleepInfoView.setOnClickListener(this);

		// Bundle.getInt returns 0 when "uid" was not passed, so the fragment needs its arguments
		// set.
		uid = getArguments().getInt("uid");

		loadData();
	}

	@Override
	public void fillData() {
		// A null result still goes through fillActivityInfo, so the range view and every text
		// field are reset rather than left from the previous day.
		if (data == null) {
			fillActivityInfo(null, null);
		} else {
			fillActivityInfo(data.getActivityInfo(), data.getQueryDate());
		}
	}

	public void fillActivityInfo(SmwsSleepActivityInfoDto info, String queryDate) {

		// The titles come from the server's query date, not from cal.
		String[] titles = getSleepDates(queryDate);

		if (info == null) {
			rangeView.setValue(null, null, titles);
			initTextViewVal();
		} else {
			SmwsSleepActivityInfoDto.StatusMap statusMap = info.getStatusMap();
			// A missing status map empties only the range chart. The text fields below are still
			// filled from info.
			if(statusMap == null){
				rangeView.setValue(null, null, titles);
			} else {
				rangeView.setValue(statusMap.getPercents(),
						statusMap.getStatus(), titles);
			}
			// Each field falls back to "--" on its own, so a partial reply shows whatever values
			// it has.
			outBedText.setText(StrUtils.defIfNull(info.getOutBedNum(), "--"));
			apneaText.setText(StrUtils.defIfNull(info.getApneaTime(), "--"));
			sleepTimeText.setText(StrUtils.defIfNull(info.getSleepTime(), "--"));
			goBedTimeText.setText(StrUtils
					.defIfNull(info.getGoSleepTime(), "--"));
			getUpTimeText.setText(StrUtils.defIfNull(info.getWakeUpTime(), "--"));
			lowSleepText
					.setText(StrUtils.defIfNull(info.getLowSleepTime(), "--"));
			deepSleepText.setText(StrUtils.defIfNull(info.getDeepSleepTime(),
					"--"));
			dreamTimeText.setText(StrUtils.defIfNull(info.getDreamTime(), "--"));
		}
	}

	private void initTextViewVal() {
		outBedText.setText("--");
		apneaText.setText("--");
		sleepTimeText.setText("--");
		goBedTimeText.setText("--");
		getUpTimeText.setText("--");
		lowSleepText.setText("--");
		deepSleepText.setText("--");
		dreamTimeText.setText("--");
	}

	/**
	 * Returns the labels for the night's two ends: the query day and the day after. Both labels
	 * stay empty if queryDate is null or cannot be parsed.
	 */
	private String[] getSleepDates(String queryDate) {
		String[] titles = new String[] { "", "" };
		if (queryDate != null) {
			Date parseTime = CalendarUtils.getParseTime(queryDate);
			if (parseTime != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
				titles[0] = sdf.format(parseTime);
				Calendar cal = Calendar.getInstance();
				cal.setTime(parseTime);
				// Calendar.add rolls over month and year ends, so the last day of a month is
				// followed by the first of the next.
				cal.add(Calendar.DATE, 1);
				titles[1] = sdf.format(cal.getTime());
			}
		}
		return titles;
	}

	/**
	 * Every load result, success or error, comes through here, so the screen always matches data.
	 */
	public void setData(SmwsAllInfo data) {
		this.data = data;
		fillData();
	}

	private void loadData() {
		if (infoLoader == null) {
			infoLoader = new Loader<SmwsAllInfo>(getBaseActivity()) {

				@Override
				public void onSuccess(SmwsAllInfo bean) {
					super.onSuccess(bean);
					dismissLoading();
					setData(bean);
				}

				@Override
				public void onError(String errInfo) {
					super.onError(errInfo);
					// The spinner is dismissed on both paths. Otherwise it would stay up after a
					// failure.
					dismissLoading();
					showToast(errInfo);
					// Clearing data on error resets the screen and stops the detail screens from
					// showing the previous day's values.
					setData(null);
				}
			};
		}
		String url = Url.getSmwsAllInfoUrl();
		// No cache, so changing days always fetches fresh data, and the request requires a
		// logged-in session.
		LoadConfig cf = LoadConfig.getInstance().setCache(false)
				.setCheckLogin(true);
		showLoading();
		infoLoader.loadAssessByAsync(url + getParams(), getBaseActivity(), cf);
	}
	private String getParams() {
		// Builds the query string from uid and the query day, for example "?uid=7&date=" followed
		// by the eight-digit day.
		return "?uid=" + uid + "&date=" + PARAMS_FORMAT.format(cal.getTime());
	}

	public void initCalendar() {
		// Computes the latest day whose night can be queried. Before noon this is yesterday; from
		// noon on it is today. For example, at 09:30 cal moves back one day, and at 13:00 it stays
		// on the current day.
		cal = Calendar.getInstance();
		Calendar cal12 = Calendar.getInstance();
		// clear() removes the current time-of-day, so cal12 is exactly noon.
		cal12.clear();
		cal12.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
		if (cal.before(cal12)) {
			cal.add(Calendar.DATE, -1);
		}
		// Zeroing the time makes cal hold only a date, so later day steps and formatting do not
		// depend on when the screen opened.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		queryDateText.setText(DATE_FORMAT_CN.format(cal.getTime()));
	}

	/**
	 * Repeats the noon rule on a new Calendar without touching cal or the label. It is recomputed
	 * on every use, so the limit moves if noon passes while the screen is open.
	 */
	public Calendar getTodayTime() {
		Calendar today = Calendar.getInstance();
		Calendar cal12 = Calendar.getInstance();
		cal12.clear();
		cal12.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
		if (today.before(cal12)) {
			today.add(Calendar.DATE, -1);
		}
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_per_day) {
			// Moving back is never limited, and it always leaves a later day available, so the
			// right arrow is re-enabled.
			cal.add(Calendar.DATE, -1);
			queryDateText.setText(DATE_FORMAT_CN.format(cal.getTime()));
			nextDayImage.setImageResource(R.drawable.icon_archive_smws_arrow_right);
			loadData();
		} else if (id == R.id.rl_next_day) {
			Calendar today = getTodayTime();
			// The next arrow does nothing once cal has reached the latest queryable day.
			if (!isSameDay(cal, today)) {
				cal.add(Calendar.DATE, 1);
				queryDateText.setText(DATE_FORMAT_CN.format(cal.getTime()));
				// After stepping onto the limit day, the arrow is greyed so the user can see no
				// later day exists.
				if(isSameDay(cal, today)){
					nextDayImage.setImageResource(R.drawable.icon_archive_smws_arrow_right_disable);
				}
				loadData();
			}
		} else if (id == R.id.tv_query_date) {
			chooseQueryDate();
		} else if(id == R.id.ll_info_heart){
			endterHeartInfo();
		} else if(id == R.id.ll_info_breath){
			endterBreathInfo();
		} else if(id == R.id.ll_info_sleep){
			endterSleepInfo();
		}
	}

	/**
	 * Compares only year, month and day, so the time of day is ignored.
	 */
	private boolean isSameDay(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns true when c1 falls on an earlier calendar day than the given year, month
	 * (zero-based) and day. The date picker uses it to spot a chosen date later than the limit
	 * day.
	 */
	private boolean isAfterDay(Calendar c1, int year, int month, int day) {

		return (c1.get(Calendar.YEAR) < year)
				|| ((c1.get(Calendar.YEAR) == year) && (c1
						.get(Calendar.MONTH) < month))
				|| ((c1.get(Calendar.YEAR) == year)
						&& (c1.get(Calendar.MONTH) == month) && (c1
						.get(Calendar.DAY_OF_MONTH) < day));
	}
	
	/**
	 * Null heart values are passed as -1, and the heart screen shows a negative value or a missing
	 * int extra as "--".
	 */
	private void endterHeartInfo(){
		Intent intent = new Intent(getActivity(), SmwsHeartInfoActivity.class);
		if(data == null || data.getHeartBeatStatus() == null){
			intent.putExtra("min", "--");
			intent.putExtra("max", "--");
			intent.putExtra("avg", "--");
		} else {
			SmwsHeartBeatStatusDto heartBeatStatus = data.getHeartBeatStatus();
			intent.putExtra("min", defInt(heartBeatStatus.getMinHeartbeat(), -1));
			intent.putExtra("max", defInt(heartBeatStatus.getMaxHeartbeat(), -1));
			intent.putExtra("avg", defInt(heartBeatStatus.getAvgHeartbeat(), -1));
		}
		startActivity(intent);
	}
	
	/**
	 * Unboxes with a default. For example, defInt(null, -1) gives -1 and defInt(72, -1) gives 72.
	 */
	private int defInt(Integer v, int d){
		return v != null ? v : d;
	}
	
	private void endterBreathInfo(){
		Intent intent = new Intent(getActivity(), SmwsBreathInfoActivity.class);
		if(data == null || data.getBreathStatus() == null){
			intent.putExtra("apnea", "--");
			intent.putExtra("low", "--");
			intent.putExtra("no", "--");
			intent.putExtra("snoring", "--");
			intent.putExtra("avg", "--");
		} else {
			SmwsBreathStatusDto breathStatus = data.getBreathStatus();
			// Counts are passed as strings. A null or negative count becomes "--" through
			// convertInteger.
			intent.putExtra("apnea", convertInteger(breathStatus.getApneaNum()));
			intent.putExtra("low", convertInteger(breathStatus.getLowBreathNum()));
			intent.putExtra("no", convertInteger(breathStatus.getNoBreathNum()));
			intent.putExtra("snoring", StrUtils.defIfNull(breathStatus.getSnoringTime(), "--"));
			// The average goes as an int, with -1 for null, because the breath screen colours it
			// by range.
			intent.putExtra("avg", defInt(breathStatus.getAvgBreath(),-1));
		}
		startActivity(intent);
	}
	
	private void endterSleepInfo(){
		Intent intent = new Intent(getActivity(), SmwsSleepInfoActivity.class);
		if(data == null || data.getSleepLevel() == null){
			intent.putExtra("deep", "--");
			intent.putExtra("low", "--");
		} else {
			SmwsSleepLevelDto sleepLevel = data.getSleepLevel();
			intent.putExtra("low", StrUtils.defIfNull(sleepLevel.getLowSleepPercent(), "--"));
			intent.putExtra("deep", StrUtils.defIfNull(sleepLevel.getDeepSleepPercent(), "--"));
		}
		startActivity(intent);
	}
	
	/**
	 * Turns a count into text. For example, 3 gives "3", while null or -5 gives "--".
	 */
	private static String convertInteger(Integer num){
		return (num != null && num >= 0) ? num + "" : "--";
	}

	private void chooseQueryDate() {
		// The picker opens on the current query day. The date is applied by the positive button
		// below, not by this listener.
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));

		// Replaces the dialog's positive button so the chosen date can be checked against the
		// limit before it is used.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog instanceof DatePickerDialog) {
							try {
								DatePicker date = ((DatePickerDialog) dialog)
										.getDatePicker();
								int y = date.getYear();
								// DatePicker months are zero-based like Calendar.MONTH, so they
								// can be passed to cal.set unchanged.
								int m = date.getMonth();
								int d = date.getDayOfMonth();
								// dates past the latest queryable day fall back to it
								Calendar today = getTodayTime();
								if (isAfterDay(today, y, m, d)) {
									y = today.get(Calendar.YEAR);
									m = today.get(Calendar.MONTH);
									d = today.get(Calendar.DAY_OF_MONTH);
									showToast("中午12点前最远能查询到昨天的数据，12点后为今天");
								}
								// Only year, month and day are set, so cal keeps its midnight
								// time.
								cal.set(Calendar.YEAR, y);
								cal.set(Calendar.MONTH, m);
								cal.set(Calendar.DAY_OF_MONTH, d);
								// The arrow state is recomputed here because the chosen date may
								// be the limit day or any earlier day.
								nextDayImage.setImageResource(isSameDay(cal, today) ? R.drawable.icon_archive_smws_arrow_right_disable
										: R.drawable.icon_archive_smws_arrow_right);
								queryDateText.setText(DATE_FORMAT_CN.format(cal
										.getTime()));
								loadData();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}
				});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

}
