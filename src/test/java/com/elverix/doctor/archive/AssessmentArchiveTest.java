/*
 * Drives the seeded patient's assessment report list through its first page, a pull-down refresh,
 * a pull-up that loads the rest and a tap that opens one report. DeviceArchiveTest.open reaches
 * the screen through the archive index. A report is added to the shared fake server's store
 * partway through, and drag sends the touch gestures. Each step polls the wrapped adapter's row
 * count with waitFor before it reads row text, because the loads finish after the gesture returns.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.assessment.AssessmentActivity;
import com.elverix.doctor.archive.assessment.AssessmentDetailActivity;
import com.elverix.net.HttpOperation;
import com.elverix.widget.MListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AssessmentArchiveTest extends DeviceArchiveTest {

	@Test
	public void reportsListRefreshesLoadsMoreAndOpensADetail() throws Exception {
		AssessmentActivity a = open(AssessmentActivity.class, "健康评估报告");
		MListView lv = (MListView) a.findViewById(R.id.lv);
		waitFor(() -> rows(lv).getCount() == 5);
		assertEquals("张伟", text(lv, 0, R.id.tv_name));
		assertEquals(today(-5, ""), text(lv, 0, R.id.tv_report_time));
		// The period cell joins the start and end days in yyyyMMdd form with a dash between them.
		// The dashes of today()'s yyyy-MM-dd output are removed to build the expected value.
		assertEquals(today(-35, "").replace("-", "") + "-" + today(-5, "").replace("-", ""), text(lv, 0, R.id.tv_report_period));
		assertEquals("王医生", text(lv, 0, R.id.tv_doc_name));

		// a new report; pull down shows it first
		server.store.add("assessmentreport", new JSONObject().put("id", 8).put("uid", 201).put("reportDate", today(0, " 09:00:00"))
				.put("reportPeriodStart", today(-30, " 00:00:00")).put("reportPeriodEnd", today(0, " 00:00:00")));
		// A drag from y 100 down to y 400 is the pull-down refresh gesture.
		drag(lv, 100, 400);
		// a tap on a row before the answer comes
		View shown = lv.getChildAt(lv.getHeaderViewsCount() + 2);
		// Start and end are equal, so every move covers zero distance and the gesture acts as a
		// tap 5 px inside the third row below the headers. The tap lands while the refresh is
		// still in flight.
		drag(lv, shown.getTop() + 5, shown.getTop() + 5);
		// After the refresh the list still holds five rows, with the new report's day on top.
		waitFor(() -> rows(lv).getCount() == 5 && text(lv, 0, R.id.tv_report_time).equals(today(0, "")));
		// The added report carries no doctor field, so its row shows an empty doctor name.
		assertEquals("", text(lv, 0, R.id.tv_doc_name));

		// pull up at the end: the last three, and nothing more
		lv.setSelection(lv.getCount() - 2);
		// The pull-up only counts once the last row is on screen, so the test selects near the end
		// and waits for the last position to become visible.
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		drag(lv, 400, 100);
		// The five rows shown plus the remaining three make eight, and the end-of-data toast
		// follows.
		waitFor(() -> rows(lv).getCount() == 8);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		lv.performItemClick(rows(lv).getView(1, null, lv), 1 + lv.getHeaderViewsCount(), 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		// The started intent carries the tapped report's id as hasid, which is 1 for the second
		// row.
		assertEquals(1, next.getIntExtra("hasid", 0));
		AssessmentDetailActivity detail = Robolectric.buildActivity(AssessmentDetailActivity.class, next).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.wv_report);
		// The detail screen loads a page built from HttpOperation.BASE_URL plus that hasid query.
		assertEquals(HttpOperation.BASE_URL + "/healthreportmobile/tohealthreport?hasid=1", shadowOf(web).getLastLoadedUrl());
	}
}
