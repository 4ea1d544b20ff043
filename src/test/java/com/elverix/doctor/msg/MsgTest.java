package com.elverix.doctor.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.archive.ArchiveShowActivity;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The message center, system messages and chat, from the home screen the app opens after login. */
public class MsgTest extends AppTest {
	private MainActivity main;

	/** Logs in and waits for the new messages the home screen fetches. */
	private void home() throws Exception {
		main = loginToMain();
		waitFor(() -> db().queryUnreadMsgsByToUID(100).size() == 4);
	}

	private MsgDBServer db() {
		return MsgDBServer.getInstance(main);
	}

	/**
	 * The message center as the More tab's message row opens it; with patients, once the patients tab
	 * has cached the relations and the patients that the personal list and the chat read.
	 */
	private MsgCenterActivity center(boolean patients) throws Exception {
		home();
		if (patients) {
			waitFor(() -> DoctorApplication.getPatientBeans() != null && DoctorApplication.getDoctorBean() != null);
		}
		return Robolectric.buildActivity(MsgCenterActivity.class, new Intent(main, MsgCenterActivity.class)).setup().get();
	}

	private static ListView page(MsgCenterActivity center, Class<?> cls) {
		for (Fragment f : center.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.lv);
			}
		}
		return null;
	}

	private static ListAdapter rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The chat the personal list opens on tapping the patient with this name. */
	private ShowMsgActivity chat(String name) throws Exception {
		MsgCenterActivity center = center(true);
		ListView lv = page(center, MsgPersonalFrg.class);
		for (int i = 0; i < rows(lv).getCount(); i++) {
			if (name.equals(text(rows(lv).getView(i, null, lv), R.id.tv_name))) {
				lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
			}
		}
		ShowMsgActivity chat = Robolectric.buildActivity(ShowMsgActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
		waitFor(() -> !chat.isFinishing() && rows(chatList(chat)).getCount() > 2);
		return chat;
	}

	private static ListView chatList(ShowMsgActivity chat) {
		return (ListView) chat.findViewById(R.id.lv);
	}

	private static String chatText(ShowMsgActivity chat, int pos) {
		return ((Msg) rows(chatList(chat)).getItem(pos)).getContent();
	}

	/** A pull down from the list's top. */
	private static void pull(ListView lv) {
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			MotionEvent ev = MotionEvent.obtain(t, t, e[0], 10, e[1], 0);
			lv.dispatchTouchEvent(ev);
		}
	}

	private static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void send(ShowMsgActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_send)).setText(text);
		chat.findViewById(R.id.tv_send).performClick();
	}

	@Test
	public void systemMessagesMarkedReadAndOlderOnesPulled() throws Exception {
		MsgCenterActivity center = center(false);
		ListView lv = page(center, MsgSystemFrg.class);
		assertEquals(1, rows(lv).getCount());
		View row = rows(lv).getView(0, null, lv);
		assertEquals("系统消息", text(row, R.id.tv_name));
		assertEquals("系统将于今晚22:00至23:00进行维护。", text(row, R.id.tv_msg));
		assertEquals(0, db().queryUnreadSysMsgsByToUID(100).size());
		pull(lv);
		waitFor(() -> rows(lv).getCount() == 5);
		assertEquals("欢迎加入健康管理平台，请完善您的个人资料。", ((Msg) rows(lv).getItem(0)).getContent());
		pull(lv);
		waitToast("没有更多的系统消息");
		assertEquals(5, rows(lv).getCount());
	}

}
