/*
 * Tests the sleep report screen for one night: three line charts, a score ring, conclusions and a
 * list of breathing events. It also covers arrow and picker navigation, a night with no report,
 * and a night missing its breath curve and bed time. SCORES is indexed by days back, so
 * SCORES[start] is the first night shown. The ring's hint text is used as the sign that a night
 * has finished loading. ring, hint and points read the ring's private fields and the charts' first
 * data set.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.ssk.SskRecordActivity;
import com.elverix.widget.CircleProgressView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

public class SskRecordTest extends DeviceArchiveTest {
	/** The night shown first: before noon the latest queryable day is yesterday. */
	private final int start = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 1 : 0;
	/** The seeded nights' scores by days back (null: none that day). */
	private static final String[] SCORES = { "82", "68", "56", null, "76" };

	@Test
	public void nightRecordWithChartsScoreAndConclusionsFollowsArrowsAndPicker() throws Exception {
		SskRecordActivity a = open(SskRecordActivity.class, "睡睡康档案");
		View root = a.getWindow().getDecorView();
		// The ring's hint text becomes the night's score once the report has loaded.
		waitFor(() -> SCORES[start].equals(hint(a)));
		assertEquals(date(-start), text(root, R.id.tx_ssk_record_data));
		// Each of the three charts holds 32 points for the night.
		assertEquals(32, points(a, R.id.form_ssk_record_sleep));
		assertEquals(32, points(a, R.id.form_ssk_record_rate));
		assertEquals(32, points(a, R.id.form_ssk_record_breath));
		// The ring's progress equals the score, for example 82 when start is 0.
		assertEquals(Integer.parseInt(SCORES[start]), (int) ReflectionHelpers.getField(ring(a), "progress"));
		assertEquals(start == 0 ? "良好" : "一般", ReflectionHelpers.getField(ring(a), "mTxtHint1"));
		assertEquals(start == 0 ? "上床22:10" : "上床22:15", text(root, R.id.tx_ssk_record_gobed));
		assertEquals(start == 0 ? "78.25次/分钟" : "79.25次/分钟", text(root, R.id.tx_ssk_record_rate_maxheartbeatRate));
		assertEquals(start == 0 ? "22.00%" : "23.00%", text(root, R.id.tx_ssk_record_deepSleepRate));
		assertEquals("　　　夜间心率平稳", text(root, R.id.tx_ssk_record_rate_conclusion));
		ListView events = (ListView) a.findViewById(R.id.list_ssk_record);
		int eventCount = start == 0 ? 2 : 3;
		// The first list row is the heading, so the adapter holds the events plus one.
		assertEquals(eventCount + 1, events.getAdapter().getCount());
		assertEquals("呼吸障碍明细　共" + eventCount + "项：", text(events, 0, R.id.tx_item_ssk_record_breath_head));

		// the right arrow stops at the latest day; the left one goes back a day
		a.findViewById(R.id.img_ssk_record_data_right).performClick();
		// On the latest day the right arrow does nothing.
		assertEquals(date(-start), text(root, R.id.tx_ssk_record_data));
		a.findViewById(R.id.img_ssk_record_data_left).performClick();
		waitFor(() -> SCORES[start + 1].equals(hint(a)));
		assertEquals(date(-start - 1), text(root, R.id.tx_ssk_record_data));
		a.findViewById(R.id.img_ssk_record_data_right).performClick();
		waitFor(() -> SCORES[start].equals(hint(a)));

		// the picker: a day in the future falls back to the latest day
		a.findViewById(R.id.img_ssk_record_data_left).performClick();
		waitFor(() -> SCORES[start + 1].equals(hint(a)));
		a.findViewById(R.id.tx_ssk_record_data).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar future = Calendar.getInstance();
		future.add(Calendar.DAY_OF_MONTH, 5);
		// Both Calendar and DatePicker use 0-based months, so the month passes through as is.
		picker.getDatePicker().updateDate(future.get(Calendar.YEAR), future.get(Calendar.MONTH), future.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> SCORES[start].equals(hint(a)));
		assertEquals(date(-start), text(root, R.id.tx_ssk_record_data));
	}

	@Test
	public void aNightWithoutRecordSaysSoAndClearsTheScreen() throws Exception {
		SskRecordActivity a = open(SskRecordActivity.class, "睡睡康档案");
		waitFor(() -> SCORES[start].equals(hint(a)));
		// The loop steps left through each day up to day 2 and checks each score. The next left
		// press then reaches day 3, whose SCORES entry is null. With start 1 the loop runs once,
		// for day 2.
		for (int day = start + 1; day < 3; day++) {
			a.findViewById(R.id.img_ssk_record_data_left).performClick();
			String score = SCORES[day];
			// The score is copied into a local variable that does not change, so the lambda can
			// capture it.
			waitFor(() -> score.equals(hint(a)));
		}
		a.findViewById(R.id.img_ssk_record_data_left).performClick();
		waitFor(() -> "该日暂无睡眠报告".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂无", ReflectionHelpers.getField(ring(a), "mTxtHint1"));
		assertEquals("上床 --", text(a.getWindow().getDecorView(), R.id.tx_ssk_record_gobed));
		// An empty night's sleep chart keeps a single point.
		assertEquals(1, points(a, R.id.form_ssk_record_sleep));
		// nothing of the night before stays: heart conclusions and breathing events
		assertEquals("--", text(a, R.id.tx_ssk_record_rate_heartHealth));
		assertEquals("--", text(a, R.id.tx_ssk_record_rate_pAF));
		assertEquals("--", text(a, R.id.tx_ssk_record_rate_arrhythmia));
		// Only the heading row stays in the event list.
		assertEquals(1, ((ListView) a.findViewById(R.id.list_ssk_record)).getAdapter().getCount());
	}

	@Test
	public void aNightWithoutBreathCurveOrBedTimeShowsDashes() throws Exception {
		// The seeded night is edited in the server store before the screen opens, so the first
		// load returns an empty breath index and a null bed time.
		JSONObject night = server.store.find("ssksleep", "sleepDate", today(-start, ""));
		night.getJSONObject("osahs").put("osahsIndex", "[]");
		night.getJSONObject("medicineSleepQuality").put("goToBedTime", JSONObject.NULL);
		SskRecordActivity a = open(SskRecordActivity.class, "睡睡康档案");
		waitFor(() -> SCORES[start].equals(hint(a)));
		assertEquals(1, points(a, R.id.form_ssk_record_breath));
		assertEquals("上床 --", text(a.getWindow().getDecorView(), R.id.tx_ssk_record_gobed));
		// The time the patient left bed is still shown, and it differs with start.
		assertEquals(start == 0 ? "离床06:40" : "离床06:43", text(a.getWindow().getDecorView(), R.id.tx_ssk_record_bedaway));
	}

	private static CircleProgressView ring(SskRecordActivity a) {
		return (CircleProgressView) a.findViewById(R.id.progress_ssk_record);
	}

	private static String hint(SskRecordActivity a) {
		// The score text is read from the ring's private mTxtHint field.
		return ReflectionHelpers.getField(ring(a), "mTxtHint");
	}

	private static int points(SskRecordActivity a, int chart) {
		// The count is the number of entries in the chart's first data set.
		return ((LineDataSet) ((LineChart) a.findViewById(chart)).getData().getDataSetByIndex(0)).getValues().size();
	}
}
