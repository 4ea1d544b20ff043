/*
 * Checks the score tab: the summary figures and history list built from the stub's scoredetail
 * entries, a reload by pulling the list down, and the rules screen. openScoreTab logs in and waits
 * until the home screen has a checked tab. It then switches to the score tab and polls the
 * fragment manager until DocScoreFragment has a view showing a current score other than "0". Both
 * lists have a header view, so rows unwraps the HeaderViewListAdapter to reach the rows
 * themselves.
 */
package com.elverix.doctor.main.score;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.R;
import com.elverix.doctor.main.MainActivity;
import com.elverix.doctor.main.fragment.DocScoreFragment;
import com.elverix.stub.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScoreTest extends AppTest {

	/** The score tab's page, once the home screen has settled on its first tab. */
	private View openScoreTab() throws Exception {
		MainActivity main = loginToMain();
		// RadioGroup returns -1 while no button is checked; the score tab is tapped only after the
		// home screen has chosen its tab.
		waitFor(() -> ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId() != -1);
		main.findViewById(R.id.rb_score).performClick();
		// A one-element array lets the lambda hand the found view out, since captured locals must
		// be effectively final.
		View[] page = new View[1];
		waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof DocScoreFragment && f.getView() != null) {
					page[0] = f.getView();
				}
			}
			return page[0] != null && !"0".equals(text(page[0], R.id.tv_score_now));
		});
		return page[0];
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static ListAdapter rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void summaryAndHistoryFromServerEntriesAndPullReloads() throws Exception {
		View page = openScoreTab();
		// seed: +50 and +10 -5 in earlier months, +10 +5 -5 this month
		assertEquals("65", text(page, R.id.tv_score_now));
		assertEquals("75", text(page, R.id.tv_score_total));
		assertEquals("10", text(page, R.id.tv_score_month));
		ListView lv = (ListView) page.findViewById(R.id.lv);
		assertEquals(6, rows(lv).getCount());
		View first = rows(lv).getView(0, null, lv);
		assertEquals("逾期未回复", text(first, R.id.tv_score_rule));
		assertEquals("-5", text(first, R.id.tv_score));
		// The first history row is a -5 entry dated the first of the current month.
		assertEquals(Store.now().substring(0, 7) + "-01", text(first, R.id.tv_time));

		// A further +5 dated now is added to the store; after the reload the current score reads
		// 70, the month 15, and the list shows 7 rows.
		server.store.add("scoredetail", new JSONObject().put("doctorUID", 100).put("ruleId", 3).put("score", 5)
				.put("scoreDate", Store.now()).put("validDate", "").put("operateDate", Store.now()));
		long t = SystemClock.uptimeMillis();
		// A down at y=10, a move to y=300 and an up give a 290-pixel downward drag, the pull that
		// reloads the list.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		waitFor(() -> "70".equals(text(page, R.id.tv_score_now)));
		assertEquals("15", text(page, R.id.tv_score_month));
		assertEquals(7, rows(lv).getCount());
	}

	@Test
	public void rulesShowHeaderNameModeAndSignedScore() throws Exception {
		View page = openScoreTab();
		page.findViewById(R.id.tv_right).performClick();
		// The right-hand title button starts ScoreRuleActivity; the captured intent is built here,
		// since Robolectric does not launch it.
		Intent next = shadowOf((Activity) page.getContext()).getNextStartedActivity();
		ScoreRuleActivity rules = Robolectric.buildActivity(ScoreRuleActivity.class, next).setup().get();
		ListView lv = (ListView) rules.findViewById(R.id.lv);
		waitFor(() -> rows(lv).getCount() > 0);
		assertEquals(1, lv.getHeaderViewsCount());
		// only the doctors' rules (userType=1)
		assertEquals(4, rows(lv).getCount());
		View row = rows(lv).getView(0, null, lv);
		assertEquals("完善资料", text(row, R.id.tv_name));
		assertEquals("个人资料审核通过后一次性获得", text(row, R.id.tv_desc));
		// Scores carry their sign: the first rule shows +50 and the fourth -5.
		assertEquals("+50", text(row, R.id.tv_score));
		assertEquals("-5", text(rows(lv).getView(3, null, lv), R.id.tv_score));
	}
}
