/*
 * Checks the patient's archive index as it is reached from the patient page. It checks the header
 * fields and the per-kind counts for the current month, and that tapping a tile opens the matching
 * archive. It also checks that the header and counts survive recreating the screen. Expected
 * counts are derived from the seeded records' offsets from today, so they stay right whatever day
 * the tests run.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.heart.HeartArchiveActivity;
import com.elverix.utils.CalendarUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The archive index (job 1): the patient's head and this month's counts, opened from the patient page. */
public class ArchiveIndexTest extends ArchiveTestBase {

	/** How many of the seeded records, given as days before today, fall in this month. */
	private static String thisMonth(int... daysBack) {
		// For each offset, the seeded date is today minus that many days, and it counts only if it
		// still falls in the current month.
		int n = 0;
		for (int back : daysBack) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -back);
			// On the 3rd of a month, offsets 1, 2, 3, 5 and 7 give the 2nd, the 1st and three days
			// of the previous month, so the count is "2".
			n += c.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? 1 : 0;
		}
		return String.valueOf(n);
	}

	@Test
	public void headAndThisMonthsCountsThenATileOpensItsArchive() throws Exception {
		ArchiveShowActivity index = openIndex();
		assertEquals("健康档案", text(index, R.id.tv_title));
		assertEquals("张伟", text(index, R.id.tv_name));
		// The age comes from the same utility the app uses, so the expectation moves with today's
		// date.
		assertEquals(CalendarUtils.countAge("1956-03-08") + "岁", text(index, R.id.tv_age));
		assertEquals("男", text(index, R.id.tv_sex));
		// registered 90 days ago
		assertEquals("已检测:90天", text(index, R.id.tv_day));

		assertEquals(thisMonth(1, 2, 3, 5, 7), text(index, R.id.tx_ssk));
		assertEquals(thisMonth(0, 1, 2, 3, 4, 5, 6, 8, 9, 11, 13, 16, 20, 24, 28), text(index, R.id.tx_smws));
		// the 1st and today
		assertEquals("2", text(index, R.id.tx_aqg_pedometer));
		assertEquals(thisMonth(5, 25, 45), text(index, R.id.tx_assessment));
		assertEquals(thisMonth(0, 4, 8, 12, 16, 20, 24, 28, 32), text(index, R.id.tx_mdcrecd));
		assertEquals(thisMonth(0, 6, 12, 18, 24, 30, 36), text(index, R.id.tx_aio));

		// The body tile must open the month archive screen, whose title names the kind.
		ArchiveBaseActivity body = openTile(index, R.id.ly_archive_body);
		assertEquals("体质档案", text(body, R.id.tv_title));
		// The ECG tile is checked only through the intent it starts; that screen is not created
		// here.
		index.findViewById(R.id.ly_archive_ecg).performClick();
		assertEquals(HeartArchiveActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void headAndCountsStayWhenTheScreenIsRecreated() throws Exception {
		ArchiveShowActivity index = openIndex();
		// A second instance is built from the index's own intent so the test holds its controller
		// and can recreate it.
		ActivityController<ArchiveShowActivity> c = Robolectric.buildActivity(ArchiveShowActivity.class, index.getIntent()).setup();
		waitLoaded();
		ArchiveShowActivity again = c.recreate().get();
		waitLoaded();
		assertEquals("张伟", text(again, R.id.tv_name));
		// The aio count of the recreated screen must match the one the first instance showed.
		assertEquals(text(index, R.id.tx_aio), text(again, R.id.tx_aio));
	}
}
