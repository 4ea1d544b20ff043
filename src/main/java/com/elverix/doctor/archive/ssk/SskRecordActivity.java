/*
 * Shows one day's sleep record for the user passed in the intent as "user": it fetches the record
 * for the selected day over HTTP, then fills three line charts, a breathing-event list, a score
 * ring and many text fields. The selected day lives in the shared Calendar cal. Startup, the
 * arrows and the date picker each change cal and then call loadRecord, whose Loader callback
 * either fills the views from the bean through setData(SskRecordBean) or, on error, resets them to
 * dashes through setData(). Each chart gets one data set on its first setData call, and later
 * calls replace that set's values in place. getTodayTime sets the latest day that forward
 * navigation may reach.
 */
package com.elverix.doctor.archive.ssk;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;
import com.elverix.utils.DoubleUtils;
import com.elverix.utils.StrUtils;
import com.elverix.widget.CircleProgressView;
import com.elverix.widget.ListViewForNest;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One onClick handles the back button, the date text and both arrows, all registered in setClick.
 */
public class SskRecordActivity extends BaseActivity implements View.OnClickListener {
	private LineChart rlChartSleep;
	private LineChart rlChartRate;
	private LineChart rlChartBreath;
	private CircleProgressView circleProgressView;
	/**
	 * The *_left views and the titles are only made bold in initUi; the other views get their text
	 * from the two setData methods.
	 */
	private TextView txTitle, txDate, txRate, txSleepConclusion, txSleepSuggest,
			txSleepGobed, txSleepGosleep, txSleepGoawaken, txSleepBedaway,
			txTitleSleep, txSleepDeepSleepRate, txSleepLightSleepRate,
			txSleepAwakeningRate, txSleepRemRate, 
			
			txbreath_suggest_left,txbreath_conclusion_left,
			
			txbreath_conclusion,
			txbreath_suggest,

			txSbdNumbersPerHour, txSdbpercent, txLongestSDBEventTime, txLongestSDBDuration,sleep_conclusion_left,
			rate_conclusion,rate_conclusion_left,rate_suggest,rate_suggest_left,sleep_suggest_left;
	private ImageView imgLeft, imgRight;
	private Context mContext;
	private static final int MAX_POINT = 100;
	/**
	 * Passed into setData(ArrayList, ...) only as a starting value. That method assigns its own
	 * parameter, so these fields are not updated, and later calls change the chart's own data set
	 * at index 0.
	 */
	private LineDataSet chartRateData, chartBreathData, chartSleepData;
	/**
	 * Both are overwritten each time a chart gets its first data set, so after initChart they
	 * refer to the breath chart's objects.
	 */
	private LineData data;
	private ArrayList<ILineDataSet> dataSets;
	/**
	 * Rebuilt on every successful load. Each list is cleared and then refilled with x values
	 * starting at 1.
	 */
	private ArrayList<Entry> breathingList = new ArrayList<>();
	private ArrayList<Entry> heartbeatList = new ArrayList<>();
	private ArrayList<Entry> statesList = new ArrayList<>();
	private int addX = -1;
	int i = 0;

	int[] xv = new int[100];
	int[] yv = new int[100];
	/**
	 * Holds the single placeholder entry (0, -1), added once in initChart. initChart and setData()
	 * use it as the no-data series. Its y of -1 lies below every y-axis minimum of 0.
	 */
	private ArrayList<Entry> values = new ArrayList<Entry>();
 

	private static final SimpleDateFormat DATE_FORMAT_CN = new SimpleDateFormat(
			"yyyy年MM月dd日");
	/**
	 * Used both to build the queryDate parameter and to parse the four bed and sleep times in
	 * setData.
	 */
	private static final SimpleDateFormat PARAMS_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	private static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat(
			"HH:mm");
	private static final SimpleDateFormat HOUR_MINUTE_SECOND_FORMAT = new SimpleDateFormat(
			"HH:mm:ss");
 
	/**
	 * The selected day, always at midnight. It starts from getTodayTime and is then moved only by
	 * whole days or by setting year, month and day.
	 */
	private Calendar cal;
	private TextView txBack;
	private ListViewForNest listViewBreath;
	private SskRecordAdapter sskRecordAdapter;
	/**
	 * Refilled in place on each load and emptied in setData(); the adapter is notified after each
	 * change.
	 */
	private List<SskRecordBean.OsahsBean.sDBSectionsBean> listBreathBeans = new ArrayList<SskRecordBean.OsahsBean.sDBSectionsBean>();
	private TextView txMaxheartbeatRate,txHeartbeatRate, txMinheartbeatRate, txHeartHealth,txpAF, txArrhythmia;
	private TextView txBreathTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. Views must be found before anything touches them. The adapter must
		// exist before loadRecord, because setData(SskRecordBean) notifies it. cal must be set
		// before loadRecord, because getQueryDateParams reads it. The charts need their first data set
		// before a load replaces its values.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ssk_record);
		mContext = this;

		findView();

		initUi();

		initListView();

		initCalendar();

		initChart();

		loadRecord();
        
		setClick();
	}

	/**
	 * Configures each chart's axes, then gives each chart its first data set from the shared
	 * placeholder, so later setData calls take the update branch instead of building new sets.
	 */
	private void initChart() {

		initChart(rlChartSleep, "睡眠状态");
		initChart(rlChartRate, "心率状态");
		initChart(rlChartBreath, "呼吸状态");

		values.add(new Entry(0, -1));
		setData(values, rlChartSleep, chartSleepData, "睡眠状态");
		setData(values, rlChartRate, chartRateData, "心率状态");
		setData(values, rlChartBreath, chartBreathData, "呼吸状态");

		rlChartSleep.animateX(3000);
		rlChartRate.animateX(3000);
		rlChartBreath.animateX(3000);
	}

	/**
	 * If the chart already has at least one data set, the new entries replace set 0's values and
	 * both the data and the chart are notified. Otherwise a new set is built, coloured by the
	 * title tx, and installed. tx must exactly equal one of the three titles: any other string
	 * gets the breath colour.
	 */
	private void setData(ArrayList<Entry> values, LineChart mLineChar,
			LineDataSet set1, String tx) {
		if (mLineChar.getData() != null
				&& mLineChar.getData().getDataSetCount() > 0) {
			set1 = (LineDataSet) mLineChar.getData().getDataSetByIndex(0);
			set1.setValues(values);
			mLineChar.getData().notifyDataChanged();
			mLineChar.notifyDataSetChanged();
		} else {

			set1 = new LineDataSet(values, tx);
			if ("睡眠状态".equals(tx))
				set1.setColor(getResources().getColor(
						R.color.ssk_chart_line_sleep));
			else if("心率状态".equals(tx))
				set1.setColor(getResources().getColor(
						R.color.ssk_chart_line_rate));
			else
				set1.setColor(getResources().getColor(
						R.color.ssk_chart_line_breath));
			set1.setLineWidth(1f);
			set1.setCircleRadius(3f);
			set1.setDrawCircleHole(false);// 外圆
			set1.setValueTextSize(9f);
			set1.setDrawFilled(true);
			set1.setDrawValues(false);
			set1.setDrawFilled(false);
			set1.setDrawCircles(false);
			dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(set1);

			data = new LineData(dataSets);
			mLineChar.setData(data);
		}
	}

	/**
	 * Disables touch, drag and scale, hides the x labels and the right axis, and fixes the left y
	 * axis to start at 0 with a maximum and label count chosen by title.
	 */
	private void initChart(final LineChart mLineChar, final String tx) {
		mLineChar.setTouchEnabled(false);
		mLineChar.setDragEnabled(false);
		mLineChar.setScaleEnabled(false);
		mLineChar.setDescription(null);

		LimitLine llXAxis = new LimitLine(10f, "标记");
		llXAxis.setLineWidth(4f);
		llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		llXAxis.setTextSize(10f);

		XAxis xAxis = mLineChar.getXAxis();
		xAxis.setDrawLabels(false);
		xAxis.setAxisMinimum(0f);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setEnabled(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(getResources().getColor(R.color.transparent));// 设置轴标签的颜色
		YAxis leftAxis = mLineChar.getAxisLeft();
		leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
										// overlapping lines
		if ("睡眠状态".equals(tx)) {
			leftAxis.setAxisMaximum(1f);
			leftAxis.setLabelCount(5, false);
		} else if ("心率状态".equals(tx)) {
			leftAxis.setAxisMaximum(120f);
			leftAxis.setLabelCount(4, false);
		} else {
			leftAxis.setAxisMaximum(1f);
			leftAxis.setLabelCount(2, false);
		}
		leftAxis.setAxisMinimum(0f);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);// gridline
		leftAxis.setDrawZeroLine(false);
		leftAxis.setDrawLimitLinesBehindData(true);// false线在曲线图上面，true则在下面
		mLineChar.getAxisRight().setEnabled(false);
	}

	private void initListView() {
		sskRecordAdapter = new SskRecordAdapter(listBreathBeans, mContext);
		listViewBreath.setAdapter(sskRecordAdapter);
	}

	private void setClick() {
		txBack.setOnClickListener(this);
		txDate.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		imgLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch that changes cal also updates txDate and calls loadRecord, so the label and
		// the data stay on the same day.
		int id = v.getId();
		if (id == R.id.tx_ssk_record_data) {
			chooseQueryDate();

		} else if (id == R.id.action_back) {
			finish();

		} else if (id == R.id.img_ssk_record_data_left) {
			// Going back has no lower limit. Each tap moves one day earlier and sets the right
			// arrow back to its blue image, since a later day now exists.
			cal.add(Calendar.DATE, -1);
			txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
			imgRight.setImageResource(R.drawable.img_ssk_record_right_blue);
			loadRecord();

		} else if (id == R.id.img_ssk_record_data_right) {
			// The right arrow advances only while cal is not the latest queryable day. For
			// example, if the latest day is the 10th and cal is the 9th, a tap moves to the 10th,
			// darkens the arrow and loads; a further tap matches isSameDay and does nothing.
			Calendar todayCal = getTodayTime();
			if (!isSameDay(cal, todayCal)) {
				cal.add(Calendar.DATE, +1);
				txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));

				if (isSameDay(cal, todayCal)) {
					imgRight.setImageResource(R.drawable.img_ssk_record_right_dark);
				}
				loadRecord();
			}
		}
	}

	/**
	 * The space between date and time becomes %20 because the text is appended straight to the
	 * URL. cal is at midnight, so this yields "&queryDate=yyyy-MM-dd%2000:00:00" with the selected
	 * day filled in.
	 */
	private String getQueryDateParams() {

		return "&queryDate="
				+ PARAMS_FORMAT.format(cal.getTime())
						.replace(" ", "%20");

	}

	/**
	 * The listener given to the constructor does nothing. The chosen date is read from the picker
	 * inside the positive button's handler, which replaces the dialog's own positive button.
	 */
	private void chooseQueryDate() {
		DatePickerDialog dialog = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE));
		dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int which) {
						if (dialog instanceof DatePickerDialog) {
							try {
								DatePicker dp = ((DatePickerDialog) dialog)
										.getDatePicker();
								int year = dp.getYear();
								int month = dp.getMonth();
								int dayOfMonth = dp.getDayOfMonth();
								// A day past the latest queryable one falls back to it.
								Calendar todayCal = getTodayTime();
								if (isAfterDay(todayCal, year, month, dayOfMonth)) {
									year = todayCal.get(Calendar.YEAR);
									month = todayCal.get(Calendar.MONTH);
									dayOfMonth = todayCal.get(Calendar.DAY_OF_MONTH);
								}

								cal.set(Calendar.YEAR, year);
								cal.set(Calendar.MONTH, month);
								cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								// The arrow image is recomputed here because the chosen day may
								// equal the latest queryable day or lie before it.
								imgRight.setImageResource(isSameDay(cal, todayCal) ? R.drawable.img_ssk_record_right_dark
										: R.drawable.img_ssk_record_right_blue);

								txDate.setText(DATE_FORMAT_CN.format(cal
										.getTime()));

								loadRecord();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}

				});
		dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Before noon the latest queryable day is yesterday; from noon on it is today. The result is
	 * set to midnight. For example, 11:59 on the 5th gives the 4th at 00:00, and 12:00 on the 5th
	 * gives the 5th at 00:00. middleCal.clear() zeroes its milliseconds, so exactly 12:00:00.000
	 * is not before it.
	 */
	public Calendar getTodayTime() {
		Calendar cal = Calendar.getInstance();

		Calendar middleCal = Calendar.getInstance();
		middleCal.clear();
		middleCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE), 12, 0, 0);

		if (cal.before(middleCal)) {
			cal.add(Calendar.DATE, -1);
		}

		// 时分秒毫秒都设置为零
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal;
	}

	/**
	 * 给定日期是否在 cal 之后
	 */
	private boolean isAfterDay(Calendar cal, int year, int month, int dayOfMonth) {
		// Compares year, then month, then day of month, and ignores the time of day. Picker months
		// and Calendar.MONTH are both zero-based, so they compare directly. For example, cal on
		// month 2 day 2 and picker month 2 day 3 gives true.
		return cal.get(Calendar.YEAR) < year
				|| (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) < month)
				|| (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month && cal
						.get(Calendar.DAY_OF_MONTH) < dayOfMonth);
	}

	public void initCalendar() {
		// Starts on the latest queryable day, the one the right arrow stops at.
		cal = getTodayTime();
		txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
	}

	private void initUi() {
		txTitle.setText("睡睡康档案");
 
		setBold(txSleepDeepSleepRate);
		setBold(txSleepLightSleepRate);
		setBold(txSleepAwakeningRate);
		setBold(txSleepRemRate);
		
		setBold(txTitleSleep);
		setBold(txRate);
		setBold(txMaxheartbeatRate);
		setBold(txHeartbeatRate);
		setBold(txMinheartbeatRate);
		setBold(txBreathTitle);
		
		setBold(rate_conclusion_left);
		setBold(sleep_conclusion_left);
		setBold(rate_suggest_left);
		setBold(sleep_suggest_left);
		setBold(txbreath_suggest_left);
		setBold(txbreath_conclusion_left);
		
		// The ring colour is set once here and is not changed by any later load.
		circleProgressView.setColoe("#2b97ec");
	}

	/**
	 * Every id must exist in activity_ssk_record. findViewById returns null for a missing id, and
	 * the field's first use then throws.
	 */
	private void findView() {
		txBack = (TextView) findViewById(R.id.action_back);
		sleep_conclusion_left = (TextView) findViewById(R.id.tx_ssk_record_sleep_conclusion_left);
		txbreath_conclusion_left = (TextView) findViewById(R.id.tx_ssk_record_breath_conclusion_left);
		txbreath_suggest_left = (TextView) findViewById(R.id.tx_ssk_record_breath_suggest_left);
		rate_conclusion_left = (TextView) findViewById(R.id.tx_ssk_record_rate_conclusion_left);

		rate_conclusion = (TextView) findViewById(R.id.tx_ssk_record_rate_conclusion);
		sleep_suggest_left = (TextView) findViewById(R.id.tx_ssk_record_sleep_suggest_left);
		rate_suggest_left = (TextView) findViewById(R.id.tx_ssk_record_rate_suggest_left);

		txBreathTitle = (TextView) findViewById(R.id.tx_ssk_record_breath_titile);

		txMaxheartbeatRate = (TextView) findViewById(R.id.tx_ssk_record_rate_maxheartbeatRate);
		txHeartbeatRate = (TextView) findViewById(R.id.tx_ssk_record_rate_heartbeatRate);
		txMinheartbeatRate = (TextView) findViewById(R.id.tx_ssk_record_rate_minheartbeatRate);
		txHeartHealth = (TextView) findViewById(R.id.tx_ssk_record_rate_heartHealth);
		txpAF = (TextView) findViewById(R.id.tx_ssk_record_rate_pAF);
		txArrhythmia = (TextView) findViewById(R.id.tx_ssk_record_rate_arrhythmia);

		txTitle = (TextView) findViewById(R.id.tv_title_main);
		txDate = (TextView) findViewById(R.id.tx_ssk_record_data);
		txRate = (TextView) findViewById(R.id.tx_ssk_record_rate);
		txSleepConclusion = (TextView) findViewById(R.id.tx_ssk_record_sleep_conclusion);
		txSleepSuggest = (TextView) findViewById(R.id.tx_ssk_record_sleep_suggest);
		txSleepGobed = (TextView) findViewById(R.id.tx_ssk_record_gobed);
		txSleepGosleep = (TextView) findViewById(R.id.tx_ssk_record_gosleep);
		txSleepGoawaken = (TextView) findViewById(R.id.tx_ssk_record_goawaken);
		txSleepBedaway = (TextView) findViewById(R.id.tx_ssk_record_bedaway);
		imgLeft = (ImageView) findViewById(R.id.img_ssk_record_data_left);
		imgRight = (ImageView) findViewById(R.id.img_ssk_record_data_right);

		txTitleSleep = (TextView) findViewById(R.id.tx_ssk_record_sleep);
		txSleepDeepSleepRate = (TextView) findViewById(R.id.tx_ssk_record_deepSleepRate);
		txSleepLightSleepRate = (TextView) findViewById(R.id.tx_ssk_record_lightSleepRate);
		txSleepAwakeningRate = (TextView) findViewById(R.id.tx_ssk_record_awakeningRate);
		txSleepRemRate = (TextView) findViewById(R.id.tx_ssk_record_remRate);
  
		txSbdNumbersPerHour = (TextView) findViewById(R.id.tx_ssk_record_breath_sbdNumbersPerHour);
		txSdbpercent = (TextView) findViewById(R.id.tx_ssk_record_breath_sdbpercent);
		txLongestSDBEventTime = (TextView) findViewById(R.id.tx_ssk_record_breath_longestSDBEventTime);
		txLongestSDBDuration = (TextView) findViewById(R.id.tx_ssk_record_breath_longestSDBDuration);

		txbreath_conclusion = (TextView) findViewById(R.id.tx_ssk_record_breath_conclusion);
		txbreath_suggest = (TextView) findViewById(R.id.tx_ssk_record_breath_suggest);
		rate_suggest = (TextView) findViewById(R.id.tx_ssk_record_rate_suggest);

		circleProgressView = (CircleProgressView) findViewById(R.id.progress_ssk_record);

		rlChartSleep = (LineChart) findViewById(R.id.form_ssk_record_sleep);
		rlChartRate = (LineChart) findViewById(R.id.form_ssk_record_rate);
		rlChartBreath = (LineChart) findViewById(R.id.form_ssk_record_breath);
		listViewBreath = (ListViewForNest) findViewById(R.id.list_ssk_record);

	}

	/**
	 * The three sub-beans, the two curve strings and getsDBSections are dereferenced without null
	 * checks.
	 */
	private void setData(SskRecordBean sskRecordBean) {
		SskRecordBean.MedicineSleepQualityBean sleepQualityBean = sskRecordBean
				.getMedicineSleepQuality();
		SskRecordBean.HeartRateVariabilityBean heartRateBean = sskRecordBean
				.getHeartRateVariability();
		SskRecordBean.OsahsBean osahsBean = sskRecordBean.getOsahs();

		String graphCurve = sleepQualityBean.getSleepQualityIndex();
		String heartbeatRates = heartRateBean.getHeartbeatRates();

		String osahsIndex = osahsBean.getOsahsIndex();

		listBreathBeans.clear();
		listBreathBeans.addAll(osahsBean.getsDBSections());
		sskRecordAdapter.notifyDataSetChanged();

		breathingList.clear();
		heartbeatList.clear();
		statesList.clear();
		// The sleep and heart curves are drawn only when the text splits into more than two comma
		// pieces. For example, "[0.2,0.5,0.8]" gives entries (1,0.2), (2,0.5), (3,0.8), while "[]"
		// or "[1,2]" gives the placeholder (0,-1).
		String[] temp = graphCurve.replace("[", "").replace("]", "").split(",");
		if (temp.length > 2) { 
			float[] tmp_sleepQuality = stringToFloats(temp);
			for (int i = 0; i < tmp_sleepQuality.length; i++) { 
				statesList.add(new Entry(statesList.size() + 1,
						tmp_sleepQuality[i]));
			}
		}else
			statesList.add(new Entry(0, -1));
		// Built the same way as the sleep series, from getHeartbeatRates, with the same
		// more-than-two-pieces rule.
		String[] temp_heart = heartbeatRates.replace("[", "").replace("]", "")
				.split(",");

		if (temp_heart.length > 2) {
			float[] tmp_heartbeat = stringToFloats(temp_heart);
			for (int i = 0; i < tmp_heartbeat.length; i++) { 
				heartbeatList.add(new Entry(heartbeatList.size() + 1,
						tmp_heartbeat[i]));
			}
		}else
			heartbeatList.add(new Entry(0, -1));

		// The breathing curve comes from getOsahsIndex. Unlike the other two series, it is drawn
		// whenever the string holds a value, whatever its piece count; "[]" gets the placeholder.
		if (!StrUtils.isEmpty(osahsIndex) && !"[]".equals(osahsIndex)) {
			String[] temp_breath = osahsIndex.replace("[", "")
					.replace("]", "").split(",");
			// A piece that is not a number makes stringToFloats throw NumberFormatException.
			// Nothing here catches it, so the remaining views keep their previous values.
			float[] tmp_breathing = stringToFloats(temp_breath);
			for (int i = 0; i < tmp_breathing.length; i++) { 
				breathingList.add(new Entry(breathingList.size() + 1,
						tmp_breathing[i]));
			}
		}else
			breathingList.add(new Entry(0, -1));

		// Each chart's existing set 0 receives the new entries, and invalidate then redraws all
		// three charts with no animation.
		setData(statesList, rlChartSleep, chartSleepData, "睡眠状态");
		setData(heartbeatList, rlChartRate, chartRateData, "心率状态");
		setData(breathingList, rlChartBreath, chartBreathData, "呼吸状态");

		rlChartSleep.invalidate();
		rlChartRate.invalidate();
		rlChartBreath.invalidate();

		try {
			// Each time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as HH:mm; a null time shows " --".
			// A ParseException skips the rest of this block, so the later fields keep their previous text.
			txSleepGobed.setText("上床"+StrUtils.defIfNull(sleepQualityBean.getGoToBedTime() == null ? null : HOUR_MINUTE_FORMAT.format(PARAMS_FORMAT.parse(sleepQualityBean.getGoToBedTime())), " --"));
			txSleepGosleep.setText("入睡"+StrUtils.defIfNull(sleepQualityBean.getAsleepTime() == null ? null : HOUR_MINUTE_FORMAT.format(PARAMS_FORMAT.parse(sleepQualityBean.getAsleepTime())), " --"));
			txSleepGoawaken.setText("觉醒"+StrUtils.defIfNull(sleepQualityBean.getWakeTime() == null ? null : HOUR_MINUTE_FORMAT.format(PARAMS_FORMAT.parse(sleepQualityBean.getWakeTime())), " --"));
			txSleepBedaway.setText("离床"+StrUtils.defIfNull(sleepQualityBean.getLeaveBedTime() == null ? null : HOUR_MINUTE_FORMAT.format(PARAMS_FORMAT.parse(sleepQualityBean.getLeaveBedTime())), " --"));
		} catch (ParseException e) { 
			e.printStackTrace();
		}
		  
		// DecimalFormat("0") rounds half-even, so a grade of 72.5 shows "72" and 73.5 shows "74".
		// The bands below test the raw grade, not the rounded one. For example, 74.6 shows "75"
		// but still falls in the 60 to 75 band.
		DecimalFormat df = new DecimalFormat("0");
		circleProgressView.setmTxtHint(df.format(sskRecordBean.getGrade()) + "");
		circleProgressView.setProgress(Integer.parseInt(df.format(sskRecordBean
				.getGrade())));
		if (sskRecordBean.getGrade() < 60)
			circleProgressView.setmTxtHint1("较差");
		else if (sskRecordBean.getGrade() >= 60 && sskRecordBean.getGrade() < 75)
			circleProgressView.setmTxtHint1("一般");
		else if (sskRecordBean.getGrade() >= 75)
			circleProgressView.setmTxtHint1("良好");

		txSleepDeepSleepRate.setText(DoubleUtils.douleFormatPercent(sleepQualityBean
				.getDeepSleepRate()) + "");
		txSleepLightSleepRate.setText(DoubleUtils.douleFormatPercent(sleepQualityBean
				.getLightSleepRate()) + "");
		txSleepAwakeningRate.setText(DoubleUtils.douleFormatPercent(sleepQualityBean
				.getAwakeningRate()) + "");
		txSleepRemRate
				.setText(DoubleUtils.douleFormatPercent(sleepQualityBean.getRemRate()) + "");

		// The three ideographic spaces indent the first line. setData() uses the same prefix for
		// its dashes.
		txSleepConclusion.setText("　　　"
				+ StrUtils.defIfNull(sleepQualityBean.getConclusion(), "--"));
		txSleepSuggest.setText("　　　"
				+ StrUtils.defIfNull(sleepQualityBean.getProposal(), "--"));
		
		txHeartHealth.setText(StrUtils.defIfNull(heartRateBean.getHeartHealthConclusion(), "--"));
		txpAF.setText(StrUtils.defIfNull(heartRateBean.getPAFConclusion(), "--"));
		txArrhythmia.setText(StrUtils.defIfNull(heartRateBean.getArrhythmiaConclusion(), "--"));
 
		rate_conclusion.setText("　　　"
				+ StrUtils.defIfNull(heartRateBean.getConclusion(), "--"));
		rate_suggest.setText("　　　"
				+ StrUtils.defIfNull(heartRateBean.getProposal(), "--"));
		
		txMaxheartbeatRate.setText(DoubleUtils.douleForTwoPoint(heartRateBean.getMaxheartbeatRate())+"次/分钟");
		txHeartbeatRate.setText(DoubleUtils.douleForTwoPoint(heartRateBean.getHeartbeatRate())+"次/分钟");
		txMinheartbeatRate.setText(DoubleUtils.douleForTwoPoint(heartRateBean.getMinheartbeatRate())+"次/分钟");

		txSbdNumbersPerHour.setText(DoubleUtils.douleForTwoPoint(osahsBean
				.getSbdNumbersPerHour()) + "次/小时");
		txSdbpercent.setText(DoubleUtils.douleFormatPercent(osahsBean.getSdbpercent()) + "");
		
		// The value is read as epoch milliseconds and shown as HH:mm:ss in the device time zone.
		// An empty value shows blank, and non-numeric text makes Long.parseLong throw.
		if(StrUtils.isEmpty(osahsBean.getLongestSDBEventTime()))
			txLongestSDBEventTime.setText("");
		else
		txLongestSDBEventTime.setText(HOUR_MINUTE_SECOND_FORMAT.format(new Date(Long.parseLong(osahsBean.getLongestSDBEventTime()))) + "");
		
		txLongestSDBDuration.setText(DoubleUtils.douleForTwoPoint(osahsBean.getLongestSDBDuration()) + "秒");
		
		txbreath_conclusion.setText("　　　"
				+ StrUtils.defIfNull(osahsBean.getConclusion(), "--"));
		txbreath_suggest.setText("　　　"
				+ StrUtils.defIfNull(osahsBean.getProposal(), "--"));

	}

	/**
	 * Called from onError. It puts every field back to dashes, the ring to 0, the list to empty
	 * and all charts to the placeholder, then replays the animation. txDate is not touched, so the
	 * requested day stays shown with no values.
	 */
	private void setData() {

		txSleepGobed.setText("上床 --");

		txSleepGosleep.setText("入睡 --");

		txSleepGoawaken.setText("觉醒 --");

		txSleepBedaway.setText("离床 --");

		txSleepDeepSleepRate.setText("-- %");
		txSleepLightSleepRate.setText("-- %");
		txSleepAwakeningRate.setText("-- %");
		txSleepRemRate.setText("-- %");

		txMaxheartbeatRate.setText("-- 次/分钟");
		txHeartbeatRate.setText("-- 次/分钟");
		txMinheartbeatRate.setText("-- 次/分钟");

		txSbdNumbersPerHour.setText("-- 次/小时");
		txSdbpercent.setText("-- %");
		txLongestSDBEventTime.setText("--");
		txLongestSDBDuration.setText("-- 秒");

		circleProgressView.setmTxtHint("0");
		circleProgressView.setmTxtHint1("暂无");
		circleProgressView.setProgress(0);

		txbreath_conclusion.setText("　　　--");
		txbreath_suggest.setText("　　　--");

		txSleepConclusion.setText("　　　--");
		txSleepSuggest.setText("　　　--");

		rate_conclusion.setText("　　　--");
		rate_suggest.setText("　　　--");
		txHeartHealth.setText("--");
		txpAF.setText("--");
		txArrhythmia.setText("--");

		listBreathBeans.clear();
		sskRecordAdapter.notifyDataSetChanged();

		setData(values, rlChartSleep, chartSleepData, "睡眠状态");
		setData(values, rlChartRate, chartRateData, "心率状态");
		setData(values, rlChartBreath, chartBreathData, "呼吸状态");

		rlChartSleep.animateX(3000);
		rlChartRate.animateX(3000);
		rlChartBreath.animateX(3000);
	}
	
	private void setBold(TextView textView) {
		// 字体加粗
		textView.getPaint().setFakeBoldText(true);
	}

	/**
	 * Created lazily on the first loadRecord and reused afterwards, so every load reports to the
	 * same two callbacks.
	 */
	private Loader<SskRecordBean> infoLoader;

	/**
	 * The "user" extra is read again on each call and must be present, since getId is called on it
	 * directly. The request URL is the base URL plus "/sskappdata/getsleepfileByDate?uid=<id>"
	 * plus the queryDate from cal. A successful reply with a null bean leaves the previous day's
	 * values on screen.
	 */
	private void loadRecord() {
		if (infoLoader == null) {
			infoLoader = new Loader<SskRecordBean>(this) {
				@Override
				public void onSuccess(SskRecordBean sskRecordBean) {
					super.onSuccess(sskRecordBean);
					if (sskRecordBean != null) {
						SskRecordActivity.this.setData(sskRecordBean);
					}
				}

				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					SskRecordActivity.this.showToast(errorMsg);
					SskRecordActivity.this.setData();
				}
			};
		}

		UserCache userBean = getIntent().getParcelableExtra("user");
		StringBuffer params = new StringBuffer();
		params.append("?uid=").append(userBean.getId());
		params.append(getQueryDateParams());

		String url = "" + HttpOperation.BASE_URL + "/"+"sskappdata/getsleepfileByDate?uid=" + userBean.getId();
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);
		infoLoader.loadAssessByAsync(url+getQueryDateParams(), mContext, config);
	}

	/**
	 * Compares year, month and day of month only, so two Calendars on the same day at different
	 * times count as the same.
	 */
	private boolean isSameDay(Calendar cal, Calendar todayCal) {
		return cal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH)
				&& cal.get(Calendar.DATE) == todayCal.get(Calendar.DATE);
	}

	// 将String数组 转换成 float数组

	public float[] stringToFloats(String[] arrs) {
		// Produces one float per piece, in the same order. Float.parseFloat trims surrounding
		// whitespace, so "1, 2" parses, but an empty piece throws NumberFormatException.
		float[] floats = new float[arrs.length];
		for (int i = 0; i < arrs.length; i++) {
			floats[i] = Float.parseFloat(arrs[i]);
		}
		return floats;
	}
}
