/*
 * Drives the circle screen end to end through Robolectric against the test server: it logs in,
 * opens the circle tab, and works the topic lists, the topic detail screen, the comment dialog and
 * the publish form through their views. It then asserts both on what the screen shows and on what
 * `server.store` holds afterwards. The static helpers at the bottom find a section's list by its
 * channelId argument and read rows through the list's HeaderViewListAdapter, so counts and items
 * cover data rows only; NewsTest imports them too. Steps that depend on loaded data poll a
 * condition with waitFor, and rows returns -1 until the list and its adapter exist, so those
 * conditions stay false in the meantime.
 */
package com.elverix.doctor.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.bean.DoctorBean;
import com.elverix.doctor.circle.community.Comment;
import com.elverix.doctor.circle.community.Community;
import com.elverix.doctor.circle.community.CommunityDetailTwoActivity;
import com.elverix.doctor.circle.community.PublicTopicActivity;
import com.elverix.doctor.main.MainActivity;
import com.elverix.widget.ChoosePicDlg;
import com.elverix.widget.CommentDlg;
import com.elverix.widget.SlidingTabLayout;
import com.elverix.widget.TopicSectionDlg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * These tests rely on the seeded server data: section 1 shows a first page of 10 topics and 12
 * after one pull-up, and section 2 holds 3 topics. Topic index 0 of section 1 has id 12, with 2
 * praises and 2 comments. The comments and topics tables start with 3 and 15 rows.
 */
public class CommunityTest extends AppTest {

	@Test
	public void sectionsAsTabsWithTheirTopicsAndMoreOnPullUp() throws Exception {
		final MainActivity main = loginToMain();
		main.findViewById(R.id.rb_circle).performClick();
		// Ten rows is the first page; waiting on the count covers the asynchronous load that
		// follows the tab switch.
		waitFor(() -> rows(topicList(main, 1)) == 10);
		assertEquals("[临床交流, 用药心得]", tabTitles(main.getWindow().getDecorView()).toString());
		assertEquals("基层医院的心电图判读", ((Community) item(topicList(main, 1), 0)).getTitle());
		// Clicking the footer row asks for the next page; the list grows from 10 to 12, so index
		// 11 is the last topic of this section.
		footer(topicList(main, 1)).performClick();
		waitFor(() -> rows(topicList(main, 1)) == 12);
		assertEquals("高血压患者晨峰现象的管理", ((Community) item(topicList(main, 1), 11)).getTitle());
	}

	@Test
	public void sectionsViewMadeAnewGetsThePages() throws Exception {
		final MainActivity main = loginToMain();
		main.findViewById(R.id.rb_circle).performClick();
		waitFor(() -> rows(topicList(main, 1)) == 10);
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_COMMUNITY");
		// Detaching and then attaching with commitNow destroys and recreates the fragment's view
		// at once, so the asserts check that the new view rebuilds the tabs and again gives the
		// pager one page per section, here 2.
		main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
		assertEquals("[临床交流, 用药心得]", tabTitles(f.getView()).toString());
		assertEquals(2, ((ViewPager) f.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void topicShowsItsPicturePraiseCountAndComments() throws Exception {
		CommunityDetailTwoActivity detail = openTopic(loginToMain(), 0);
		assertEquals("基层医院的心电图判读", text(detail, R.id.ctitle));
		assertEquals("2", text(detail, R.id.cgood));
		final ImageView pic = (ImageView) detail.findViewById(R.id.iv_img);
		// The picture loads asynchronously; only once it is a BitmapDrawable can its width be
		// compared with the 8 pixels expected.
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
		assertEquals(8, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
		final ListView comments = (ListView) detail.findViewById(R.id.list);
		waitFor(() -> rows(comments) == 2);
		assertEquals("ST段改变那部分讲得很清楚。", ((Comment) item(comments, 0)).getComment());
		assertEquals("孙医生", ((Comment) item(comments, 0)).getAuthor());
	}

	@Test
	public void commentIsStoredAndShownOnTop() throws Exception {
		CommunityDetailTwoActivity detail = openTopic(loginToMain(), 0);
		final ListView comments = (ListView) detail.findViewById(R.id.list);
		waitFor(() -> rows(comments) == 2);
		// The profile is loaded by the home screen once issue 3 is in; until then the test gives one.
		if (DoctorApplication.getDoctorBean() == null) {
			DoctorBean doctor = new DoctorBean();
			doctor.setRealName("王建国");
			DoctorApplication.setDoctorBean(doctor);
		}
		// The expected author is read after the fallback above, so the check holds whether the
		// profile came from the server or from the test.
		String name = DoctorApplication.getDoctorBean().getRealName();
		comment(detail, "心电图的判读要结合临床");
		// The new comment is inserted at index 0, pushing the two earlier ones down, so the count
		// goes from 2 to 3.
		waitFor(() -> rows(comments) == 3);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("心电图的判读要结合临床", ((Comment) item(comments, 0)).getComment());
		assertEquals(name, ((Comment) item(comments, 0)).getAuthor());
		// Index 3 is the fourth row of the comments table, which starts with three; topicId 12 is
		// the id of the topic opened at index 0.
		JSONObject stored = server.store.table("comments").getJSONObject(3);
		assertEquals(12, stored.getInt("topicId"));
		assertEquals("心电图的判读要结合临床", stored.getString("comment"));
		assertEquals(name, stored.getString("author"));
		// The &, = and + characters and the non-ASCII text check that the comment reaches the
		// server unchanged through form encoding; it lands as the fifth stored row, at index 4.
		comment(detail, "a&b=c+d 中文");
		waitFor(() -> rows(comments) == 4);
		assertEquals("a&b=c+d 中文", server.store.table("comments").getJSONObject(4).getString("comment"));
	}

	@Test
	public void emptyCommentAndDoctorWithoutProfileAreRefused() throws Exception {
		JSONArray profiles = server.store.table("doctorinfo");
		// Removing row 0 until the table is empty leaves the logged-in doctor with no profile on
		// the server.
		while (profiles.length() > 0) {
			profiles.remove(0);
		}
		CommunityDetailTwoActivity detail = openTopic(loginToMain(), 0);
		// An empty text is refused with the comment_null toast before anything is sent, and the
		// dialog stays open so the text can be corrected.
		CommentDlg dlg = comment(detail, "");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_null), ShadowToast.getTextOfLatestToast());
		assertTrue(dlg.isShowing());
		((EditText) dlg.findViewById(R.id.msg)).setText("写点什么");
		dlg.findViewById(R.id.btn_ok).performClick();
		// With text present, the refusal comes from the missing profile; the expected toast text
		// is given in escaped form.
		assertEquals("\u8bf7\u5b8c\u5584\u4e2a\u4eba\u8d44\u6599", ShadowToast.getTextOfLatestToast());
		// Still three rows: neither attempt stored a comment.
		assertEquals(3, server.store.table("comments").length());
	}

	@Test
	public void praiseCountsOnceOnServerAndScreen() throws Exception {
		CommunityDetailTwoActivity detail = openTopic(loginToMain(), 0);
		// The first praise raises the count from 2 to 3, both on screen and in the topics row with
		// id 12.
		detail.findViewById(R.id.cgood).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", text(detail, R.id.cgood));
		assertEquals(3, server.store.byId("topics", 12).getInt("praiseCount"));
		// A second praise gets a different toast and leaves both counts at 3, so one doctor's
		// praise counts once.
		detail.findViewById(R.id.cgood).performClick();
		waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", text(detail, R.id.cgood));
		assertEquals(3, server.store.byId("topics", 12).getInt("praiseCount"));
	}

	@Test
	public void shareSendsTheShareText() throws Exception {
		CommunityDetailTwoActivity detail = openTopic(loginToMain(), 0);
		detail.findViewById(R.id.btn_pshare).performClick();
		// The share button starts a plain-text ACTION_SEND whose text is the share hint string.
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(detail.getString(R.string.htoh_community_share_hint), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void publishWithoutPictureAppearsFirstInItsSection() throws Exception {
		final MainActivity main = loginToMain();
		PublicTopicActivity publish = openPublish(main);
		Button section = (Button) publish.findViewById(R.id.btn_public);
		// The checks run in a fixed order: the section hint first, then the missing title, then
		// the missing content; each click shows only the first unmet check.
		section.performClick();
		assertEquals(publish.getString(R.string.hint_topic), ShadowToast.getTextOfLatestToast());
		chooseSection(publish, 1);
		section.performClick();
		assertEquals(publish.getString(R.string.title_null), ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.ttitle)).setText("胸痛患者的首诊");
		section.performClick();
		assertEquals(publish.getString(R.string.content_null), ShadowToast.getTextOfLatestToast());
		// The three refused clicks left the table at its 15 seeded rows.
		assertEquals(15, server.store.table("topics").length());
		((EditText) publish.findViewById(R.id.tcontent)).setText("首诊时先做心电图 a&b=c+d");
		section.performClick();
		// On success the form finishes itself with RESULT_OK.
		waitFor(() -> publish.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		JSONObject topic = server.store.byId("topics", 16);
		// The new topic gets id 16, one past the 15 seeded rows, and choosing section index 1
		// stores cid 2, the channelId of the second tab.
		assertEquals(2, topic.getInt("cid"));
		assertEquals("首诊时先做心电图 a&b=c+d", topic.getString("content"));
		// Without a picture, picUrl is stored as an empty string.
		assertEquals("", topic.getString("picUrl"));
		assertEquals("王医生", topic.getString("author"));
		// openPublish only peeked the publish intent, so it is still queued here. Handing it back
		// with RESULT_OK makes the main screen reload, and section 2 grows from 3 to 4 topics with
		// the new one first.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> rows(topicList(main, 2)) == 4);
		assertEquals("胸痛患者的首诊", ((Community) item(topicList(main, 2), 0)).getTitle());
	}

	@Test
	public void publishWithPictureUploadsIt() throws Exception {
		PublicTopicActivity publish = openPublish(loginToMain());
		chooseSection(publish, 0);
		((EditText) publish.findViewById(R.id.ttitle)).setText("一张心电图");
		((EditText) publish.findViewById(R.id.tcontent)).setText("大家看看这张图 a&b=c+d");
		publish.findViewById(R.id.pic).performClick();
		((ChoosePicDlg) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_cfile).performClick();
		// The file button asks for a picture through ACTION_GET_CONTENT; the test answers that
		// request with a file Uri instead of a real picker.
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ecg.png");
		// The served picture's bytes are copied to a cache file, so the upload can be compared
		// byte for byte with the file the server stores under the topic's picUrl.
		byte[] bytes = server.store.file("/files/circle-topic.png");
		FileOutputStream out = new FileOutputStream(png);
		out.write(bytes);
		out.close();
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		publish.findViewById(R.id.btn_public).performClick();
		waitFor(() -> publish.isFinishing());
		JSONObject topic = server.store.byId("topics", 16);
		// Section index 0 stores cid 1.
		assertEquals(1, topic.getInt("cid"));
		assertEquals("大家看看这张图 a&b=c+d", topic.getString("content"));
		assertTrue(Arrays.equals(bytes, server.store.file(topic.getString("picUrl"))));
	}

	@Test
	public void failedUploadPublishesNothing() throws Exception {
		PublicTopicActivity publish = openPublish(loginToMain());
		chooseSection(publish, 0);
		((EditText) publish.findViewById(R.id.ttitle)).setText("一张心电图");
		((EditText) publish.findViewById(R.id.tcontent)).setText("大家看看这张图");
		publish.findViewById(R.id.pic).performClick();
		((ChoosePicDlg) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_cfile).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		// A Uri for a file that does not exist makes the upload fail before any topic is created.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/nonexistent/a.png"))));
		publish.findViewById(R.id.btn_public).performClick();
		waitFor(() -> publish.getString(R.string.public_failed).equals(ShadowToast.getTextOfLatestToast()));
		// Still 15 rows: the failed upload published nothing.
		assertEquals(15, server.store.table("topics").length());
	}

	/**
	 * Opens the circle tab, waits for the first page, clicks the publish button and builds the
	 * form from the intent the main screen started for a result. peekNextStartedActivityForResult
	 * leaves that intent queued, so a test can later take it with getNextStartedActivityForResult
	 * and deliver the form's result back.
	 */
	static PublicTopicActivity openPublish(final MainActivity main) throws Exception {
		main.findViewById(R.id.rb_circle).performClick();
		waitFor(() -> rows(topicList(main, 1)) == 10);
		main.findViewById(R.id.iv_right).performClick();
		Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PublicTopicActivity.class, open).setup().get();
	}

	/**
	 * Opens the section dialog and clicks its row at index; in the stored topic, index 0 gives cid
	 * 1 and index 1 gives cid 2.
	 */
	static void chooseSection(PublicTopicActivity publish, int index) {
		publish.findViewById(R.id.tsection).performClick();
		TopicSectionDlg dlg = (TopicSectionDlg) ShadowDialog.getLatestDialog();
		dlg.getListView().performItemClick(null, index, index);
	}

	/** Opens the comment dialog, types text and confirms; answers the dialog. */
	static CommentDlg comment(CommunityDetailTwoActivity detail, String text) {
		detail.findViewById(R.id.btn_pj).performClick();
		// The latest dialog is taken to be the comment dialog, so nothing else may open a dialog
		// between the button click and this call.
		CommentDlg dlg = (CommentDlg) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.msg)).setText(text);
		dlg.findViewById(R.id.btn_ok).performClick();
		// The dialog is returned even after ok, so a caller can check whether it stayed open, as
		// it does when the text is empty.
		return dlg;
	}

	/** Logs in, opens the circle tab and the topic at index of the first section. */
	CommunityDetailTwoActivity openTopic(final MainActivity main, int index) throws Exception {
		main.findViewById(R.id.rb_circle).performClick();
		waitFor(() -> rows(topicList(main, 1)) == 10);
		// Position index + 1 steps over the row placed before the data in the list, so index 0
		// opens the first topic.
		topicList(main, 1).performItemClick(null, index + 1, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(CommunityDetailTwoActivity.class, open).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Treats the first child of SlidingTabLayout as the tab strip and collects the text of its
	 * TextView children in order, one title per tab. With two sections this gives a list of two
	 * titles.
	 */
	static List<String> tabTitles(View root) {
		SlidingTabLayout tabs = (SlidingTabLayout) root.findViewById(R.id.sliding_tabs);
		List<String> out = new ArrayList<String>();
		collect((ViewGroup) tabs.getChildAt(0), out);
		return out;
	}

	private static void collect(ViewGroup g, List<String> out) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof TextView) {
				out.add(((TextView) g.getChildAt(i)).getText().toString());
			}
		}
	}

	/**
	 * Returns the list of one section: the first child fragment of the community fragment whose
	 * channelId argument equals plate and whose view exists. It returns null while the community
	 * fragment or that page is not built yet, and rows turns that null into -1.
	 */
	static ListView topicList(MainActivity main, int plate) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_COMMUNITY");
		if (f == null) {
			return null;
		}
		for (Fragment c : f.getChildFragmentManager().getFragments()) {
			// Null entries are skipped, and pages without a view are passed over because their
			// list does not exist yet.
			if (c != null && c.getArguments().getInt("channelId") == plate && c.getView() != null) {
				return (ListView) c.getView().findViewById(R.id.list);
			}
		}
		return null;
	}

	static int rows(ListView list) {
		// The method returns -1 rather than 0, so a wait for any count, even 0, is not met before
		// the list is built.
		if (list == null || list.getAdapter() == null) {
			return -1;
		}
		// getWrappedAdapter leaves out the header and footer rows, so a full first page counts 10.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static Object item(ListView list, int i) {
		// Here i is a data index, without the header offset that performItemClick positions need.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
	}

	static View footer(ListView list) {
		ListAdapter a = list.getAdapter();
		// The outer adapter's last position is the footer row. For that position
		// HeaderViewListAdapter returns the footer view itself, so clicking it, or reading its
		// text as NewsTest does, acts on the real footer.
		return a.getView(a.getCount() - 1, null, list);
	}
}
