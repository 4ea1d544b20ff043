package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.aio.AioActivity;
import com.elverix.doctor.archive.assessment.AssessmentActivity;
import com.elverix.doctor.archive.heart.HeartArchiveActivity;
import com.elverix.doctor.archive.record.MdcRecdArchiveActivity;
import com.elverix.doctor.archive.smws.SmwsArchiveActivity;
import com.elverix.doctor.archive.ssk.SskRecordActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an archive screen of the seeded patient 201 as the app does: login, patients tab, patient
 * page, 健康档案, then the screen's tile on the archive index.
 */
public abstract class DeviceArchiveTest extends ArchiveTestBase {

	/** The archive index tile that opens each screen. */
	private static final Map<Class<?>, Integer> TILES = new HashMap<Class<?>, Integer>();

	static {
		TILES.put(HeartArchiveActivity.class, R.id.ly_archive_ecg);
		TILES.put(SskRecordActivity.class, R.id.ly_archive_ssk);
		TILES.put(SmwsArchiveActivity.class, R.id.ly_archive_smws);
		TILES.put(AssessmentActivity.class, R.id.ly_archive_assessment);
		TILES.put(MdcRecdArchiveActivity.class, R.id.ly_archive_mdcrecd);
		TILES.put(AioActivity.class, R.id.ly_archive_aio);
	}

	protected <T extends Activity> T open(Class<T> cls, String title) throws Exception {
		Activity index = openIndex();
		index.findViewById(TILES.get(cls)).performClick();
		assertEquals(title, shadowOf(index).peekNextStartedActivity().getStringExtra("title"));
		return follow(index, cls);
	}

	/** The list's own rows (no header or footer). */
	protected static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Text of view id in the list's row pos, as the list's adapter draws it. */
	protected static String text(ListView lv, int pos, int id) {
		View row = rows(lv).getView(pos, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger drag over the view from fromY to toY: down, ten moves, up. */
	protected static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	protected static String today(int days, String time) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, days);
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + time;
	}

	/** The day days from today as the sleep screens show it. */
	protected static String date(int days) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, days);
		return new java.text.SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
	}

	/** The first descendant of the given class. */
	@SuppressWarnings("unchecked")
	protected static <V extends View> V find(View root, Class<V> cls) {
		if (cls.isInstance(root)) {
			return (V) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
