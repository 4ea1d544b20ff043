/*
 * Checks the all-in-one device report screen against the stub server's seeded reports. It checks
 * the first report page's header and reading rows, and that paging to the last loaded report
 * fetches the next batch. It also checks that emptying the report table before the screen opens
 * leaves only the empty view.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.aio.AioActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AioArchiveTest extends DeviceArchiveTest {

	@Test
	public void reportsPageWithTheirItemsAndTheLastPageLoadsMore() throws Exception {
		AioActivity a = open(AioActivity.class, "一体机报告");
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp);
		// The first load fills five pages; the count must settle before any page is read.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
		waitFor(() -> page(pager, 0) != null);
		View first = page(pager, 0);
		assertEquals("张伟", text(first, R.id.tv_user_name));
		assertEquals("王医生", text(first, R.id.tv_doc_name));
		assertEquals("男", text(first, R.id.tv_user_sex));
		assertEquals(today(0, " 10:00:00"), text(first, R.id.tv_report_time));
		ListView items = (ListView) first.findViewById(R.id.lv);
		assertEquals(4, items.getAdapter().getCount());
		assertEquals("收缩压", text(items, 0, R.id.tv_detect_name));
		assertEquals("128", text(items, 0, R.id.tv_detect_value));

		// the last report loaded asks for the next page
		pager.setCurrentItem(4, false);
		// Landing on index 4, the last of the five loaded, makes the screen ask for more; the
		// count growing from 5 to 7 means the next batch held two reports.
		waitFor(() -> pager.getAdapter().getCount() == 7);
		pager.setCurrentItem(6, false);
		waitFor(() -> page(pager, 6) != null);
		assertEquals(6, ((ListView) page(pager, 6).findViewById(R.id.lv)).getAdapter().getCount());
		// The toast is expected once that second batch has been loaded and page 6 is shown.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noReportsShowsTheEmptyView() throws Exception {
		JSONArray reports = server.store.table("detectreport");
		// The seeded table is emptied in place before the screen opens, so its first load gets no
		// rows.
		while (reports.length() > 0) {
			reports.remove(0);
		}
		AioActivity a = open(AioActivity.class, "一体机报告");
		waitFor(() -> a.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
	}

	/** The view of the pager's page at pos, once it is laid out. */
	private static View page(ViewPager pager, int pos) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// ViewPager lays pages side by side, so page pos starts at pos times the pager's
			// width; with a width of 480, page 6 sits at left 2880. The width is 0 before layout,
			// which keeps this null until waitFor has let layout run.
			if (pager.getWidth() > 0 && child.getLeft() == pos * pager.getWidth()) {
				return child;
			}
		}
		return null;
	}
}
