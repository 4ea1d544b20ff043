package com.elverix.doctor.archive;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.db.user.cache.UserCache;

import org.robolectric.Robolectric;

/**
 * Opens an archive screen of the seeded patient 201 after the doctor's login, with the extras
 * ArchiveIndexItemFactory.goPage puts on its tile's intent.
 */
public abstract class DeviceArchiveTest extends AppTest {

	protected <T extends Activity> T open(Class<T> cls, String title) throws Exception {
		Activity main = loginToMain();
		UserCache user = new UserCache();
		user.setId(201);
		user.setUsername("13900000001");
		user.setNickname("张伟");
		user.setSex(0);
		user.setBrithday("1956-03-08");
		user.setHeight(170);
		ArchiveUser archiveUser = new ArchiveUser();
		archiveUser.fillData(user);

		Intent intent = new Intent(main, cls);
		intent.putExtra("uid", archiveUser.getUid());
		intent.putExtra("fid", archiveUser.getFid());
		intent.putExtra("rid", archiveUser.getRid());
		intent.putExtra("birthday", archiveUser.getBirthday());
		intent.putExtra("height", archiveUser.getHeight());
		intent.putExtra("name", archiveUser.getName());
		intent.putExtra("sex", archiveUser.getSex());
		intent.putExtra("createDate", archiveUser.getCreateDate());
		intent.putExtra("title", title);
		intent.putExtra("archiveUser", archiveUser);
		intent.putExtra("user", user);
		return Robolectric.buildActivity(cls, intent).setup().get();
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

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
