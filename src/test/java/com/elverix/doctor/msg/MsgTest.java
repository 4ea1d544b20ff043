/*
 * Drives the doctor app's message screens under Robolectric against the stub server, checking what
 * the screens show, the local message database and the server's stored JSON rows. Most tests start
 * with a login to the main screen and wait until four unread messages to user 100 are stored
 * locally. Helpers then build the message center, find its personal or system list page, and open
 * a patient's chat by tapping that patient's row and building the activity the center started.
 * home() sets main, and db() and every screen built later read it; center() sets centerScreen so a
 * test can pause and resume it. Pulls are simulated with touch events, and timed fetches by
 * advancing the main looper's clock.
 */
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
import android.widget.RadioGroup;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The message center, system messages and chat, from the home screen the app opens after login. */
public class MsgTest extends AppTest {
	private MainActivity main;
	private ActivityController<MsgCenterActivity> centerScreen;

	/** Logs in and waits for the new messages the home screen fetches. */
	private void home() throws Exception {
		main = loginToMain();
		// Four is two unread from 张伟 and one from the other patient on the personal page, plus one
		// system message, as the later tests show.
		waitFor(() -> db().queryUnreadMsgsByToUID(100).size() == 4);
	}

	/**
	 * Reads main, so it works only after home().
	 */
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
			// The personal list and the chat read these static caches; without the wait the list
			// may be built before they exist.
			waitFor(() -> DoctorApplication.getPatientBeans() != null && DoctorApplication.getDoctorBean() != null);
		}
		// setup() takes the activity through create, start and resume, the way a launch from the
		// More tab would.
		centerScreen = Robolectric.buildActivity(MsgCenterActivity.class, new Intent(main, MsgCenterActivity.class)).setup();
		return centerScreen.get();
	}

	/**
	 * Gives the first attached fragment of that class's list, or null when the center holds none.
	 */
	private static ListView page(MsgCenterActivity center, Class<?> cls) {
		for (Fragment f : center.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.lv);
			}
		}
		return null;
	}

	private static ListAdapter rows(ListView lv) {
		// The lists carry header views, so the adapter is a HeaderViewListAdapter; tests read rows
		// from the wrapped adapter, whose positions leave the headers out.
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
				// performItemClick counts headers in its position, so the header count is added to
				// the adapter index.
				lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
			}
		}
		ShowMsgActivity chat = Robolectric.buildActivity(ShowMsgActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
		// More than two rows means the history has loaded; a chat that finishes itself would never
		// get there.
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
		// Selecting the top row and idling the looper lets the layout settle, so the pull starts
		// with the list at its top.
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			// Down at y 0, move and up at y 400, all at x 10 and one timestamp: a 400 px drag
			// downwards.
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
	public void moreTabShowsUnreadDotAndOpensMessageCenter() throws Exception {
		home();
		// No tab is checked while the value is -1, so this waits for the tab bar to be set up.
		waitFor(() -> ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId() != -1);
		main.findViewById(R.id.rb_more).performClick();
		waitFor(() -> main.findViewById(R.id.iv_msg_center_hint) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_center_hint).getVisibility());
		main.findViewById(R.id.rl_msg).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MsgCenterActivity.class.getName(), intent.getComponent().getClassName());
		MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class, intent).setup().get();
		center.findViewById(R.id.rb_msg_sys).performClick();
		// The system radio button selects the pager's second page, index 1.
		assertEquals(1, ((android.support.v4.view.ViewPager) center.findViewById(R.id.vp)).getCurrentItem());
	}

	@Test
	public void patientsWithUnreadMessagesListedAndOpenChat() throws Exception {
		MsgCenterActivity center = center(true);
		ListView lv = page(center, MsgPersonalFrg.class);
		assertEquals(2, rows(lv).getCount());
		// The two rows' order is not fixed, so at is the index of 张伟's row.
		int at = text(rows(lv).getView(0, null, lv), R.id.tv_name).equals("张伟") ? 0 : 1;
		View row = rows(lv).getView(at, null, lv);
		assertEquals("张伟", text(row, R.id.tv_name));
		assertEquals("另外最近睡眠不太好。", text(row, R.id.tv_msg));
		assertEquals("2", text(row, R.id.tv_hint));
		// The list shows the server's operateDate for message 41 unchanged.
		assertEquals(server.store.byId("messages", 41).getString("operateDate"), text(row, R.id.tv_time));
		assertEquals(R.drawable.male_50, shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
		assertEquals("1", text(rows(lv).getView(1 - at, null, lv), R.id.tv_hint));
		lv.performItemClick(null, at + lv.getHeaderViewsCount(), at);
		Intent intent = shadowOf(center).getNextStartedActivity();
		assertEquals(ShowMsgActivity.class.getName(), intent.getComponent().getClassName());
		// 201 is 张伟's user id, the fromUID of the messages in the other tests.
		assertEquals(201, intent.getIntExtra("uid", 0));
		// back from the chat, whose messages are read now
		Robolectric.buildActivity(ShowMsgActivity.class, intent).setup();
		// Opening the chat marks its messages read; pause and resume make the center read the
		// database again, so only the other patient's row is left.
		centerScreen.pause().resume();
		assertEquals(1, rows(lv).getCount());
	}

	@Test
	public void systemMessagesMarkedReadAndOlderOnesPulled() throws Exception {
		MsgCenterActivity center = center(false);
		ListView lv = page(center, MsgSystemFrg.class);
		assertEquals(1, rows(lv).getCount());
		View row = rows(lv).getView(0, null, lv);
		assertEquals("系统消息", text(row, R.id.tv_name));
		assertEquals("系统将于今晚22:00至23:00进行维护。", text(row, R.id.tv_msg));
		// Showing the system page alone marks the system messages read locally.
		assertEquals(0, db().queryUnreadSysMsgsByToUID(100).size());
		pull(lv);
		// The first pull loads the older system messages, five rows in all, the oldest at index 0.
		waitFor(() -> rows(lv).getCount() == 5);
		assertEquals("欢迎加入健康管理平台，请完善您的个人资料。", ((Msg) rows(lv).getItem(0)).getContent());
		pull(lv);
		// A second pull finds nothing older: a toast, and the count stays at five.
		waitToast("没有更多的系统消息");
		assertEquals(5, rows(lv).getCount());
	}

	@Test
	public void chatMarksReadAndPullsHistory() throws Exception {
		ShowMsgActivity chat = chat("张伟");
		assertEquals(0, db().queryUnreadMsgsByToUIDAndFromUID(100, 201).size());
		// The newest message is last, at index 31.
		waitFor(() -> rows(chatList(chat)).getCount() == 32);
		assertEquals("另外最近睡眠不太好。", chatText(chat, 31));
		pull(chatList(chat));
		// One pull adds two older messages, 34 rows, with the oldest at the top.
		waitFor(() -> rows(chatList(chat)).getCount() == 34);
		assertEquals("王医生您好，我最近血压有点高。", chatText(chat, 0));
		pull(chatList(chat));
		waitToast("没有更多数据了...");
	}

	@Test
	public void newMessageFetchedIntoOpenChatAndMarkedOnServer() throws Exception {
		ShowMsgActivity chat = chat("张伟");
		waitFor(() -> rows(chatList(chat)).getCount() == 32);
		// A new unread message (status 0) from 201 that the app has not fetched yet.
		JSONObject sent = server.store.add("messages", new JSONObject().put("type", 1).put("content", "刚量了血压，130/85。")
				.put("fromUID", 201).put("toUID", 100).put("status", 0).put("operateDate", "2030-01-01 10:00:00"));
		// Runs every task posted to the main looper within the next 61 seconds, so a fetch
		// scheduled up to a minute ahead runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// The server row turning status 1 shows the open chat marked it read on the server as
		// well.
		waitFor(() -> rows(chatList(chat)).getCount() == 33 && sent.getInt("status") == 1);
		assertEquals("刚量了血压，130/85。", chatText(chat, 32));
		assertEquals(0, db().queryUnreadMsgsByToUIDAndFromUID(100, 201).size());
	}

	@Test
	public void chatOpenedWithoutUserStillLetsNewMessagesIn() throws Exception {
		home();
		// No uid extra, so the chat is open for no user.
		Robolectric.buildActivity(ShowMsgActivity.class, new Intent(main, ShowMsgActivity.class)).setup();
		JSONObject sent = server.store.add("messages", new JSONObject().put("type", 1).put("content", "在吗？")
				.put("fromUID", 201).put("toUID", 100).put("status", 0).put("operateDate", "2030-01-01 10:00:00"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> sent.getInt("status") == 1);
		// Three is the two seeded unread messages from 201 plus the new one: it was fetched and
		// marked on the server, but no chat for 201 was open to read it locally.
		assertEquals(3, db().queryUnreadMsgsByToUIDAndFromUID(100, 201).size());
	}

	@Test
	public void sentMessageStoredAndShown() throws Exception {
		ShowMsgActivity chat = chat("张伟");
		waitFor(() -> rows(chatList(chat)).getCount() == 32);
		// An unescaped &, = or + would split or change a form-encoded body; the stored content
		// must match exactly.
		send(chat, "请继续按时服药 a&b=c+d");
		waitFor(() -> rows(chatList(chat)).getCount() == 33);
		assertEquals("请继续按时服药 a&b=c+d", chatText(chat, 32));
		JSONObject stored = server.store.find("messages", "content", "请继续按时服药 a&b=c+d");
		assertEquals(Arrays.asList(100, 201, 1), Arrays.asList(stored.getInt("fromUID"), stored.getInt("toUID"), stored.getInt("type")));
		// The input is cleared once the message is sent.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_send)).getText().toString());
	}

	@Test
	public void emptyAndTooLongMessagesRefused() throws Exception {
		ShowMsgActivity chat = chat("张伟");
		int stored = server.store.table("messages").length();
		// A text of blanks alone counts as empty.
		send(chat, "   ");
		waitToast("消息不能为空");
		// 513 characters, one over the 512 the toast names.
		char[] text = new char[513];
		Arrays.fill(text, '药');
		send(chat, new String(text));
		waitToast("消息内容过长，最多512个字符!");
		assertEquals(stored, server.store.table("messages").length());
	}

	@Test
	public void endedServiceRefusesReplyAndHidesArchive() throws Exception {
		JSONArray services = server.store.table("doctorpatientservice");
		for (int i = 0; i < services.length(); i++) {
			// Relation 12 is 刘芳's; moving its service end into the past ends her service.
			if (services.getJSONObject(i).getInt("dprID") == 12) {
				services.getJSONObject(i).put("serviceDateEnd", "2000-01-01 23:59:59");
			}
		}
		ShowMsgActivity chat = chat("刘芳");
		// With the service ended, the archive link is hidden.
		assertEquals(View.GONE, chat.findViewById(R.id.tv_right).getVisibility());
		int stored = server.store.table("messages").length();
		send(chat, "好的，下周见。");
		waitToast("该患者已不在服务期，无法回复您的消息");
		assertEquals(stored, server.store.table("messages").length());
	}

	@Test
	public void archiveTextOpensPatientArchive() throws Exception {
		ShowMsgActivity chat = chat("张伟");
		TextView archive = (TextView) chat.findViewById(R.id.tv_right);
		assertEquals("档案", archive.getText().toString());
		archive.performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals(ArchiveShowActivity.class.getName(), intent.getComponent().getClassName());
		// pid 11 is 张伟's patient id, which the chat passes on to the archive.
		assertEquals(11, intent.getIntExtra("pid", -1));
		// The tap starts only the archive screen.
		assertNull(shadowOf(chat).getNextStartedActivity());
	}
}
