/*
 * Opens each archive kind for the seeded patient and checks all three of its tabs. The data tab's
 * table rows come through row, the trend tab's chart series come out of the chart's dataset, and
 * the detail tab's list rows come through detailAt and detailRow. Blood-fat and body details are
 * followed into their own screens to check the hints and colours given to each value. One test
 * adds a pressure reading to the stub store before opening, and one recreates the screen while the
 * trend tab is showing.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.bloodfat.BloodFatArchiveDetailActivity;
import com.elverix.doctor.archive.body.detail.BodyArchiveDetailTwoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** Each archive kind's month (jobs 3 to 9) with the seeded readings of patient 201. */
public class ArchiveKindsTest extends ArchiveTestBase {

	/** The detail row whose time cell shows time. */
	private static View detailAt(ListView lv, String time) {
		// Each position's view is built fresh by the adapter and matched on its time cell. When no
		// row matches, the AssertionError fails the test rather than giving a null view.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = detailRow(lv, i);
			if (time.equals(text(row, R.id.tv_time))) {
				return row;
			}
		}
		throw new AssertionError("no row at " + time);
	}

	/** The page the pager shows. */
	private static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager scrolls so that the shown page's left edge equals its scroll offset; with
			// a width of 480, page 1 has left 480 when scrollX is 480.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no current page");
	}

	@Test
	public void glucoseByMeasuringCondition() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_glucose);
		// The third cell here is the mean of the first two, (7.4 + 5.2) / 2 = 6.3, and a condition
		// with a single reading shows three equal cells, as the 随机 row does.
		assertEquals(Arrays.asList("7.4", "5.2", "6.3"), row(a, 1)); // 空腹
		assertEquals(Arrays.asList("9.6", "7.8", "8.7"), row(a, 3)); // 餐后2h
		assertEquals(Arrays.asList("3.2", "3.2", "3.2"), row(a, 5)); // 随机

		tab(a, R.id.rb_trend);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// Six pages: 全部 plus one for each of the five measuring conditions that openIndex waits
		// for in the code dictionary.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("全部", text(currentPage(pager), R.id.tv_title));
		assertEquals(2, points(currentPage(pager), 0));
		assertEquals(3, points(currentPage(pager), 1));
		// a condition's third reading stands under the x label "3"
		assertEquals(2, series(currentPage(pager), 1).getX(2), 0);
		// Jumping without animation still needs the UI to run before the new page's title shows,
		// hence the wait.
		pager.setCurrentItem(1, false);
		waitFor(() -> "空腹".equals(text(currentPage(pager), R.id.tv_title)));
		// A single-condition page hides the menu that the 全部 page shows.
		assertEquals(View.GONE, currentPage(pager).findViewById(R.id.ll_item_menu).getVisibility());
		assertEquals(2, points(currentPage(pager), 0));
		assertEquals(0, points(currentPage(pager), 1));

		ListView lv = details(a);
		// Nine detail rows: one for each of the month's glucose readings.
		assertEquals(9, lv.getAdapter().getCount());
		View row = detailAt(lv, "22:30");
		assertEquals("随机", text(row, R.id.tv_meals));
		assertEquals("血糖：3.2", text(row, R.id.tv_glucose));
		assertEquals("餐后2h", text(detailAt(lv, "09:30"), R.id.tv_meals));
	}

	@Test
	public void glucoseTrendStaysWhenTheScreenIsRecreated() throws Exception {
		Activity index = openIndex();
		index.findViewById(R.id.ly_archive_glucose).performClick();
		// The tile's intent is taken by hand rather than through openTile, so the test keeps the
		// controller and can recreate the screen.
		ActivityController<ArchiveBaseActivity> c = Robolectric.buildActivity(ArchiveBaseActivity.class,
				shadowOf(index).getNextStartedActivity()).setup();
		waitLoaded();
		tab(c.get(), R.id.rb_trend);
		// The pager must be found in the recreated activity, which means the trend tab is still
		// the one showing after recreation.
		ArchiveBaseActivity a = c.recreate().get();
		waitLoaded();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(2, points(currentPage(pager), 0));
	}

	@Test
	public void bloodPressureValuesCountsAndTrend() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_pressure);
		// Each pressure row holds three cells, matching the 收缩压, 舒张压 and 脉率 fields of the detail
		// rows.
		assertEquals(Arrays.asList("118", "76", "66"), row(a, 2)); // 最低
		assertEquals(Arrays.asList("136", "87", "81"), row(a, 3)); // 平均
		assertEquals(Arrays.asList("128", "82", "71"), row(a, 4)); // 早晨 06-09
		assertEquals(Arrays.asList("149", "94", "96"), row(a, 5)); // 晚上 18-21
		tab(a, R.id.rb_trend);
		// The trend tab shows a grid with three children above the chart.
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.gridview)).getChildCount());
		assertEquals(5, points(a.findViewById(R.id.fl_content), 2));
		ListView lv = details(a);
		assertEquals(5, lv.getAdapter().getCount());
		View row = detailAt(lv, "20:00");
		assertEquals("收缩压：145", text(row, R.id.tv_high));
		assertEquals("舒张压：92", text(row, R.id.tv_low));
		assertEquals("脉率：104", text(row, R.id.tv_rate));
	}

	@Test
	public void pressureTrendKeepsEachPulseUnderItsReading() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The extra reading is dated today at noon with a pulse of 0, and it is stored before the
		// tile opens so that the tile's load includes it.
		server.store.table("bloodpressure").put(new JSONObject().put("uid", "201").put("fid", "0").put("sbp", 130)
				.put("dbp", 80).put("heart_rate", 0).put("condition", "un").put("check_date", today + " 12:00:00"));
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_pressure);
		tab(a, R.id.rb_trend);
		// six readings; the 12:00 one has no pulse, the 20:00 one keeps its pulse at its own x
		View chart = a.findViewById(R.id.fl_content);
		assertEquals(5, points(chart, 2));
		// Series 0 holds all six readings, so the 20:00 reading, the last, is at index 5. The
		// pulse series skips the noon reading and has five points, so that reading is at index 4
		// there; equal x values mean later pulses are not shifted left.
		assertEquals(series(chart, 0).getX(5), series(chart, 2).getX(4), 0);
	}

	@Test
	public void bloodFatDetailMarksEachValue() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_bloodfat);
		assertEquals(Arrays.asList("6.2", "4.8", "5.5"), row(a, 1)); // TC
		assertEquals(Arrays.asList("1.3", "0.9", "1.1"), row(a, 4)); // HDL
		ListView lv = details(a);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("6.2", text(detailRow(lv, 0), R.id.tv_tcho));
		// Tapping the first detail row opens the detail screen, and its first page shows that
		// row's reading.
		lv.performItemClick(detailRow(lv, 0), 0, 0);
		BloodFatArchiveDetailActivity detail = follow(a, BloodFatArchiveDetailActivity.class);
		ViewPager pager = find(detail.findViewById(R.id.fl_head), ViewPager.class);
		View page = currentPage(pager);
		assertEquals("偏高", text(page, R.id.tv_tcho_hint));
		assertEquals("偏高", text(page, R.id.tv_tg_hint));
		assertEquals("偏高", text(page, R.id.tv_ldl_hint));
		assertEquals("偏低", text(page, R.id.tv_hdl_hint));
		// Page 1 holds the second reading (total cholesterol 4.8), whose values are all marked 正常.
		pager.setCurrentItem(1, false);
		waitFor(() -> "正常".equals(text(currentPage(pager), R.id.tv_hdl_hint)));
		assertEquals("正常", text(currentPage(pager), R.id.tv_tcho_hint));
		assertEquals("4.8", text(currentPage(pager), R.id.tv_tcho));
	}

	@Test
	public void uricAcidValuesAndTrend() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_uricacid);
		// Uric acid rows have a single cell, and the values show one decimal place.
		assertEquals(Arrays.asList("498.0"), row(a, 1));
		assertEquals(Arrays.asList("356.0"), row(a, 2));
		assertEquals(Arrays.asList("427.0"), row(a, 3));
		tab(a, R.id.rb_trend);
		assertEquals(2, points(a.findViewById(R.id.fl_content), 0));
		assertEquals("血尿酸：498.0", text(detailAt(details(a), "08:30"), R.id.tv_bua));
	}

	@Test
	public void bloodOxygenAndPulseRate() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_spo2s);
		// Blood-oxygen rows have two cells, matching the 血氧 and 脉率 fields of the detail rows.
		assertEquals(Arrays.asList("98", "105"), row(a, 1));
		assertEquals(Arrays.asList("93", "72"), row(a, 2));
		assertEquals(Arrays.asList("96", "89"), row(a, 3));
		View row = detailAt(details(a), "09:10");
		assertEquals("血氧：93", text(row, R.id.tv_spo2));
		assertEquals("脉率：105", text(row, R.id.tv_rate));
	}

	@Test
	public void bodyArchiveAndDetailedBodyArchive() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_body);
		// last month: two days, so no merging of same-day readings
		a.findViewById(R.id.tv_pre).performClick();
		waitLoaded();
		assertEquals(Arrays.asList("71.8", "24.8", "25.2", "60.5"), row(a, 1));
		assertEquals(Arrays.asList("58.0", "20.1", "12.0", "53.1"), row(a, 2));
		ListView lv = details(a);
		assertEquals("体脂肪率：12.0%", text(detailRow(lv, 0), R.id.tv_fat_rate));
		lv.performItemClick(detailRow(lv, 0), 0, 0);
		BodyArchiveDetailTwoActivity detail = follow(a, BodyArchiveDetailTwoActivity.class);
		assertEquals("详细体质档案", text(detail, R.id.tv_title));
		// The current page of the detail screen's head pager is itself a list with one row per
		// measure.
		ListView rows = (ListView) currentPage(find(detail.findViewById(R.id.fl_head), ViewPager.class));
		View bmi = detailRow(rows, 1);
		assertEquals("20.1", text(bmi, R.id.tv_data));
		assertEquals("健康", text(bmi, R.id.tv_hint));
		// A value marked 健康 is drawn in this blue, while 偏瘦 below is drawn in orange.
		assertEquals(Color.rgb(47, 165, 244), ((TextView) bmi.findViewById(R.id.tv_data)).getCurrentTextColor());
		View fat = detailRow(rows, 2);
		assertEquals("12.0%", text(fat, R.id.tv_data));
		assertEquals("偏瘦", text(fat, R.id.tv_hint));
		assertEquals(Color.rgb(255, 156, 66), ((TextView) fat.findViewById(R.id.tv_data)).getCurrentTextColor());
	}

	@Test
	public void wearableHeartRateAndSteps() throws Exception {
		Activity index = openIndex();
		ArchiveBaseActivity heart = openTile(index, R.id.ly_archive_aqg_heartrate);
		assertEquals("心率档案", text(heart, R.id.tv_title));
		assertEquals(Arrays.asList("118"), row(heart, 1));
		assertEquals(Arrays.asList("52"), row(heart, 2));
		assertEquals(Arrays.asList("83"), row(heart, 3));
		ListView lv = details(heart);
		assertEquals("较低", text(detailAt(lv, "09:00"), R.id.tv_level));
		assertEquals("非常快", text(detailAt(lv, "14:00"), R.id.tv_level));
		assertEquals("正常", text(detailAt(lv, "08:00"), R.id.tv_level));

		// The same index opens a second tile, because follow always takes the intent that was
		// started most recently.
		ArchiveBaseActivity steps = openTile(index, R.id.ly_archive_aqg_pedometer);
		assertEquals("运动档案", text(steps, R.id.tv_title));
		assertEquals(Arrays.asList("12480"), row(steps, 1));
		assertEquals(Arrays.asList("8650"), row(steps, 2));
		tab(steps, R.id.rb_trend);
		// one point per day of the month so far, days without a record at 0 steps
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), points(steps.findViewById(R.id.fl_content), 0));
		ListView days = details(steps);
		// The list shows only the days that have a record: here two of them.
		assertEquals(2, days.getAdapter().getCount());
		assertEquals("步数：12480", text(detailRow(days, 0), R.id.tv_step));
	}
}
