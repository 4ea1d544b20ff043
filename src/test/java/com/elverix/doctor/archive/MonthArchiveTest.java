/*
 * Covers the month-based archives reached through ArchiveTestBase.openTile: blood pressure,
 * glucose and SpO2. Previous and next move between months. The refresh button picks up a reading
 * added to the fake server. Tapping a trend series title hides or shows that series. An empty
 * month and a failed month request both show dashes. A dictionary load run again replaces stored
 * code names. Every month change is followed by waitLoaded before any assertion.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.view.View;
import android.view.ViewGroup;

import com.elverix.doctor.R;
import com.elverix.doctor.db.dict.DictServer;
import com.elverix.doctor.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** Month archive browsing (job 2), the empty month (job 10) and the rules around them. */
public class MonthArchiveTest extends ArchiveTestBase {

	/**
	 * Builds the screen's year-month header label for the month offset months from the current
	 * one, counted from its first day.
	 */
	private static String month(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy年MM月").format(c.getTime());
	}

	@Test
	public void browsesMonthsRefreshesAndTogglesTrendSeries() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_pressure);
		assertEquals("血压档案", text(a, R.id.tv_title));
		assertEquals(month(0), text(a, R.id.tv_info_time));
		// The current month has no later month, so next starts disabled.
		assertFalse(a.findViewById(R.id.tv_next).isEnabled());
		assertEquals(Arrays.asList("152", "96", "104"), row(a, 1));

		a.findViewById(R.id.tv_pre).performClick();
		waitLoaded();
		assertEquals(month(-1), text(a, R.id.tv_info_time));
		assertEquals(Arrays.asList("141", "90", "82"), row(a, 1));
		assertTrue(a.findViewById(R.id.tv_next).isEnabled());
		a.findViewById(R.id.tv_next).performClick();
		waitLoaded();
		assertEquals(month(0), text(a, R.id.tv_info_time));
		assertFalse(a.findViewById(R.id.tv_next).isEnabled());

		// A reading arrives on the server; 刷新 shows it.
		String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 12:00:00";
		// The added reading is today's. The row's first two cells take its 170 and 100, and the
		// third cell stays 104.
		server.store.table("bloodpressure").put(new JSONObject().put("uid", "201").put("fid", "0").put("sbp", 170)
				.put("dbp", 100).put("heart_rate", 90).put("condition", "un").put("check_date", now));
		assertEquals("刷新", text(a, R.id.tv_right));
		a.findViewById(R.id.tv_right).performClick();
		waitLoaded();
		assertEquals(Arrays.asList("170", "100", "104"), row(a, 1));

		tab(a, R.id.rb_trend);
		assertEquals("收缩压", text(title(a), R.id.tv_title));
		// Tapping the series title unchecks its checkbox and empties series 0, while series 1
		// keeps its six points. A second tap restores the six points.
		assertEquals(6, points(a.findViewById(R.id.fl_content), 0));
		title(a).findViewById(R.id.ll_content).performClick();
		waitFor(() -> !((CheckBox) title(a).findViewById(R.id.checkbox)).isChecked());
		assertEquals(0, points(a.findViewById(R.id.fl_content), 0));
		assertEquals(6, points(a.findViewById(R.id.fl_content), 1));
		title(a).findViewById(R.id.ll_content).performClick();
		waitFor(() -> ((CheckBox) title(a).findViewById(R.id.checkbox)).isChecked());
		assertEquals(6, points(a.findViewById(R.id.fl_content), 0));
	}

	/** The first series title of the trend tab. */
	private static View title(Activity a) {
		// The trend grid's first child is the title of series 0.
		return ((ViewGroup) a.findViewById(R.id.gridview)).getChildAt(0);
	}

	@Test
	public void monthWithoutDataShowsEmptyArchive() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_glucose);
		// Stepping back two months reaches a month with no seeded glucose data.
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.tv_pre).performClick();
			waitLoaded();
		}
		assertEquals(month(-2), text(a, R.id.tv_info_time));
		assertEquals(Arrays.asList("-", "-", "-"), row(a, 1));
		tab(a, R.id.rb_trend);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// Even for an empty month the trend pager keeps its six pages, and the first page draws no
		// points.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(0, points(pager, 0));
		assertEquals(0, details(a).getAdapter().getCount());
	}

	@Test
	public void failedMonthRequestToastsAndShowsEmptyArchive() throws Exception {
		ArchiveBaseActivity a = openTile(openIndex(), R.id.ly_archive_spo2s);
		assertEquals(Arrays.asList("98", "105"), row(a, 1));
		// The network is cut only after the first month has loaded, so only the previous-month
		// request fails.
		cutNetwork();
		try {
			a.findViewById(R.id.tv_pre).performClick();
			waitLoaded();
			assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
			assertEquals(Arrays.asList("-", "-"), row(a, 1));
			assertEquals(0, details(a).getAdapter().getCount());
		} finally {
			// Restoring in finally keeps a failed assertion from leaving the network cut.
			restoreNetwork();
		}
	}

	@Test
	public void dictionaryLoadedAgainReplacesStoredCodes() throws Exception {
		openIndex();
		DictServer dict = DictServer.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("空腹", dict.queryCodeName("XTJCTJ", "wake"));
		// The server's dictionary entry is renamed, and MainActivity is then rebuilt with the same
		// intent so the dictionary loads again.
		server.store.find("codedic", "codeNo", "wake").put("codeName", "晨起空腹");
		Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
		// the rows go in one by one on the loader's thread
		waitFor(() -> "晨起空腹".equals(dict.queryCodeName("XTJCTJ", "wake")) && dict.queryByTitle("XTJCTJ").size() == 5);
		// After the reload the XTJCTJ title still holds five codes, in the same order.
		assertEquals("餐前", dict.queryByTitle("XTJCTJ").get(1).getCodeName());
	}
}
