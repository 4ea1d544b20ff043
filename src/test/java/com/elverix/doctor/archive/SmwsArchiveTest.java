/*
 * Tests the sleep monitoring archive. It covers the daily status for one night, the day arrows,
 * the date picker with its noon limit, the heart, breath and sleep info screens, a night without
 * data, and the two trend fragments over 7, 14 and 30 days. The seeded nights differ by one per
 * day back, so most expected values are built from start. For example, the bed time is "22:1"
 * followed by the number of days back. fragment, series and points reach each chart's dataset by
 * reflection once it has been drawn.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.smws.SmwsArchiveActivity;
import com.elverix.doctor.archive.smws.SmwsArchiveBodyStatusFrg;
import com.elverix.doctor.archive.smws.SmwsArchiveSleepQualityFrg;
import com.elverix.doctor.archive.smws.SmwsBreathInfoActivity;
import com.elverix.doctor.archive.smws.SmwsHeartInfoActivity;
import com.elverix.doctor.archive.smws.SmwsSleepInfoActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

public class SmwsArchiveTest extends DeviceArchiveTest {
	/** Days back of the night shown first: before noon the latest night is yesterday's. */
	private final int start = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 1 : 0;

	@Test
	public void dailyStatusShowsTheNightAndFollowsArrowsAndPicker() throws Exception {
		SmwsArchiveActivity a = open(SmwsArchiveActivity.class, "睡眠档案");
		waitFor(() -> ("22:1" + start).equals(text(a.findViewById(R.id.tv_time_gobed))));
		assertEquals(date(-start), text(a.findViewById(R.id.tv_query_date)));
		// The sleep length is derived from start: 6 hours 20 minutes when start is 0, and 7 hours
		// 21 minutes when start is 1.
		assertEquals((6 + start % 2) + "小时" + (20 + start) + "分", text(a.findViewById(R.id.tv_sleep_time)));
		assertEquals(String.valueOf(1 + start), text(a.findViewById(R.id.tv_out_bed)));
		// The strip view's private vals array holds seven values for the night.
		double[] strip = ReflectionHelpers.getField(a.findViewById(R.id.ssrv), "vals");
		assertEquals(7, strip.length);
		// On the latest night the next-day arrow shows its disabled drawable.
		assertEquals(R.drawable.icon_archive_smws_arrow_right_disable, nextArrow(a));

		a.findViewById(R.id.rl_next_day).performClick();
		// Next on the latest night changes nothing, so the date stays the same.
		assertEquals(date(-start), text(a.findViewById(R.id.tv_query_date)));
		a.findViewById(R.id.rl_per_day).performClick();
		// Previous loads the night one day further back, whose bed time ends in start + 1.
		waitFor(() -> ("22:1" + (start + 1)).equals(text(a.findViewById(R.id.tv_time_gobed))));
		assertEquals(date(-start - 1), text(a.findViewById(R.id.tv_query_date)));
		assertEquals(R.drawable.icon_archive_smws_arrow_right, nextArrow(a));
		a.findViewById(R.id.rl_next_day).performClick();
		waitFor(() -> ("22:1" + start).equals(text(a.findViewById(R.id.tv_time_gobed))));
		assertEquals(R.drawable.icon_archive_smws_arrow_right_disable, nextArrow(a));

		// a day past the latest night falls back to it, with the noon rule's message
		pick(a, 3);
		waitFor(() -> "中午12点前最远能查询到昨天的数据，12点后为今天".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(date(-start), text(a.findViewById(R.id.tv_query_date)));
	}

	@Test
	public void heartBreathAndSleepInfoFromTheDailyStatus() throws Exception {
		SmwsArchiveActivity a = open(SmwsArchiveActivity.class, "睡眠档案");
		waitFor(() -> ("22:1" + start).equals(text(a.findViewById(R.id.tv_time_gobed))));

		Activity heart = info(a, R.id.ll_info_heart, SmwsHeartInfoActivity.class);
		assertEquals((82 + start) + "(优良)", text(heart.findViewById(R.id.tv_heart_max)));
		// The minimum heart rate is 50 or 51 depending on start, and the two values get different
		// grade labels.
		assertEquals(start == 0 ? "50(不佳)" : "51(优良)", text(heart.findViewById(R.id.tv_heart_min)));
		assertEquals(String.valueOf(62 + start), text(heart.findViewById(R.id.tv_heart_avg)));

		Activity breath = info(a, R.id.ll_info_breath, SmwsBreathInfoActivity.class);
		assertEquals(String.valueOf(start), text(breath.findViewById(R.id.tv_breath_apnea)));
		assertEquals((10 + start) + "分钟", text(breath.findViewById(R.id.tv_breath_snoring)));
		assertEquals((14 + start) + "(正常)", text(breath.findViewById(R.id.tv_breath_avg)));

		Activity sleep = info(a, R.id.ll_info_sleep, SmwsSleepInfoActivity.class);
		assertEquals(start == 0 ? "20%(不佳)" : "21%(尚可)", text(sleep.findViewById(R.id.tv_sleep_deep)));
		assertEquals((40 + start) + "%(尚可)", text(sleep.findViewById(R.id.tv_sleep_low)));
	}

	@Test
	public void aNightWithoutDataClearsTheStatusAndTheInfoShowsDashes() throws Exception {
		SmwsArchiveActivity a = open(SmwsArchiveActivity.class, "睡眠档案");
		waitFor(() -> ("22:1" + start).equals(text(a.findViewById(R.id.tv_time_gobed))));
		// Seven days back has no seeded night, so the screen toasts and shows dashes.
		pick(a, -7);
		waitFor(() -> "该日暂无睡眠数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("--", text(a.findViewById(R.id.tv_time_gobed)));
		Activity heart = info(a, R.id.ll_info_heart, SmwsHeartInfoActivity.class);
		// An info screen opened after the empty night shows dashes too.
		assertEquals("--", text(heart.findViewById(R.id.tv_heart_max)));
	}

	@Test
	public void bodyStatusTrendFor7And14And30Days() throws Exception {
		SmwsArchiveActivity a = open(SmwsArchiveActivity.class, "睡眠档案");
		a.findViewById(R.id.rb_trend).performClick();
		Fragment frg = fragment(a, SmwsArchiveBodyStatusFrg.class);
		// one point a night, oldest first: the last is the latest night's average breath
		waitFor(() -> points(frg) == 7);
		XYSeries breath = series(frg);
		// The last point is the newest night, and its y value is 14.
		assertEquals(14, breath.getY(breath.getItemCount() - 1), 0);
		frg.getView().findViewById(R.id.rb_period_14).performClick();
		// points counts chart items, so the 11 and 15 reflect how many seeded nights fall within
		// 14 and 30 days.
		waitFor(() -> points(frg) == 11);
		frg.getView().findViewById(R.id.rb_period_30).performClick();
		waitFor(() -> points(frg) == 15);
		// the 7 days come while another tab is shown; back on this one they show
		frg.getView().findViewById(R.id.rb_period_7).performClick();
		a.findViewById(R.id.rb_data).performClick();
		// waitLoaded lets the 7-day request finish while the data tab is shown.
		waitLoaded();
		a.findViewById(R.id.rb_trend).performClick();
		waitFor(() -> points(frg) == 7);
	}

	@Test
	public void sleepQualityBarsFor7And14And30Days() throws Exception {
		SmwsArchiveActivity a = open(SmwsArchiveActivity.class, "睡眠档案");
		// The sleep quality bars live under the detail tab.
		a.findViewById(R.id.rb_detail).performClick();
		Fragment frg = fragment(a, SmwsArchiveSleepQualityFrg.class);
		waitFor(() -> points(frg) == 7);
		XYSeries quality = series(frg);
		assertEquals(85, quality.getY(quality.getItemCount() - 1), 0);
		frg.getView().findViewById(R.id.rb_period_14).performClick();
		waitFor(() -> points(frg) == 11);
		frg.getView().findViewById(R.id.rb_period_30).performClick();
		waitFor(() -> points(frg) == 15);
		frg.getView().findViewById(R.id.rb_period_7).performClick();
		a.findViewById(R.id.rb_data).performClick();
		waitLoaded();
		a.findViewById(R.id.rb_detail).performClick();
		waitFor(() -> points(frg) == 7);
	}

	/**
	 * A one-view overload, separate from the base class's text helpers.
	 */
	private static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	private static int nextArrow(Activity a) {
		// The shadow's creating resource id tells which arrow drawable is currently set.
		return shadowOf(((ImageView) a.findViewById(R.id.iv_next_day)).getDrawable()).getCreatedFromResId();
	}

	/** Picks the day days from today in the date picker and confirms. */
	private static void pick(Activity a, int days) {
		a.findViewById(R.id.tv_query_date).performClick();
		// The tap opens the picker, and ShadowDialog returns it as the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar months and DatePicker months are both 0-based, so the month passes through
		// unchanged.
		picker.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static Activity info(Activity a, int tile, Class<? extends Activity> cls) {
		a.findViewById(tile).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The target class is checked before the activity is built from the intent.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static Fragment fragment(SmwsArchiveActivity a, Class<? extends Fragment> cls) throws Exception {
		// Fragments are attached after the tab switch, so the test waits for one of the class
		// before reading it.
		waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
		return a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
	}

	/** The first series the page's chart draws. */
	private static XYSeries series(Fragment frg) {
		ViewGroup content = (ViewGroup) frg.getView().findViewById(R.id.fl_content);
		// find walks the content depth-first and returns the first GraphicalView it meets.
		GraphicalView chart = find(content, GraphicalView.class);
		XYMultipleSeriesDataset data = ReflectionHelpers.getField(chart, "dataset");
		return data.getSeriesAt(0);
	}

	private static int points(Fragment frg) {
		// The method returns -1 while the fragment has no view or no chart yet, so a waitFor on a
		// count keeps polling instead of throwing.
		return frg.getView() == null || find(frg.getView().findViewById(R.id.fl_content), GraphicalView.class) == null ? -1
				: series(frg).getItemCount();
	}
}
