/*
 * Exercises the news tab: its channel tabs, the article list grouped by day with paging on
 * pull-up, the article detail screen, and the rebuilding of the tab's view. It borrows
 * CommunityTest's list helpers, so rows and item again count data rows only. newsTab and newsList
 * find the fragment and a channel's list much as topicList does. titles flattens a list into its
 * row titles, where day headings appear as yyyy-MM-dd dates among the article titles, and day
 * computes the expected dates by counting days back from the current clock.
 */
package com.elverix.doctor.circle;

import static com.elverix.doctor.circle.CommunityTest.footer;
import static com.elverix.doctor.circle.CommunityTest.item;
import static com.elverix.doctor.circle.CommunityTest.rows;
import static com.elverix.doctor.circle.CommunityTest.tabTitles;
import static com.elverix.doctor.circle.CommunityTest.text;
import static com.elverix.doctor.circle.CommunityTest.topicList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.R;
import com.elverix.doctor.main.MainActivity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsTest extends AppTest {
	/**
	 * One day in milliseconds, 86,400,000. Being long, it makes back * DAY in day a long product:
	 * back 25 gives 2,160,000,000, which is past the largest int.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void channelsAsTabsListTenDaysByDayAndPullUpGoesBackTenMore() throws Exception {
		final MainActivity main = loginToMain();
		// the circle tab first: its pager must not take the news pages
		main.findViewById(R.id.rb_circle).performClick();
		waitFor(() -> rows(topicList(main, 1)) == 10);
		main.findViewById(R.id.rb_news).performClick();
		// Channel 11 is the first news channel; waiting for more than 0 rows waits only for the
		// first load, whatever its size.
		waitFor(() -> rows(newsList(main, 11)) > 0);
		assertEquals("[行业动态, 健康知识]", tabTitles(newsTab(main).getView()).toString());
		ListView list = newsList(main, 11);
		// The first page has headings only for days with articles: day 0 with one article, day 1
		// with two and day 4 with one, 7 rows in all.
		assertEquals("[" + day(0) + ", 基层医疗卫生服务能力提升行动启动, " + day(1) + ", 家庭医生签约服务新规解读, 远程心电诊断网络覆盖更多乡镇, "
				+ day(4) + ", 慢病管理纳入医保支付试点]", titles(list).toString());
		footer(list).performClick();
		// The pull-up adds rows 7 to 10: headings for days 12 and 15 with one article each, so 7 +
		// 4 = 11.
		waitFor(() -> rows(list) == 11);
		assertEquals("[" + day(12) + ", 全科医生培训计划发布, " + day(15) + ", 分级诊疗制度建设进展]",
				titles(list).subList(7, 11).toString());
		footer(list).performClick();
		// A second pull-up finds nothing more: the footer's text changes and the count stays at
		// 11.
		waitFor(() -> "没有更多了".equals(((TextView) footer(list)).getText().toString()));
		assertEquals(11, rows(list));
	}

	@Test
	public void articleShowsTitlePictureContentDateAndOpensItsLink() throws Exception {
		final MainActivity main = loginToMain();
		main.findViewById(R.id.rb_news).performClick();
		waitFor(() -> rows(newsList(main, 11)) > 0);
		// Position 2 is data row 1, the first article under the day-0 heading, once the row before
		// the data is counted.
		newsList(main, 11).performItemClick(null, 2, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		assertEquals("基层医疗卫生服务能力提升行动启动", text(detail, R.id.ptitle));
		assertEquals(day(0) + " 09:00:00", text(detail, R.id.ptime));
		final ImageView pic = (ImageView) detail.findViewById(R.id.pimg);
		// The picture is shown through RoundedBitmapDisplayer, so once it has loaded its drawable
		// is a RoundedDrawable.
		waitFor(() -> pic.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// The content arrives separately, so the test waits for the text instead of asserting at
		// once.
		waitFor(() -> text(detail, R.id.pdetail).contains("基层医疗卫生服务能力提升行动启动的详细内容。"));
		detail.findViewById(R.id.btn_buy).performClick();
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The button opens the article's link, the server base plus /news/1, with ACTION_VIEW.
		assertEquals(Uri.parse(server.store.base() + "/news/1"), view.getData());
	}

	@Test
	public void tabsViewMadeAnewGetsThePages() throws Exception {
		final MainActivity main = loginToMain();
		main.findViewById(R.id.rb_news).performClick();
		waitFor(() -> rows(newsList(main, 11)) > 0);
		final CircleNewsFragment tab = newsTab(main);
		main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
		// The rebuilt view fills its tabs after commitNow returns, so the test polls until they
		// appear.
		waitFor(() -> !tabTitles(tab.getView()).isEmpty());
		assertEquals("[行业动态, 健康知识]", tabTitles(tab.getView()).toString());
		assertEquals(2, ((ViewPager) tab.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	/**
	 * Returns the first CircleNewsFragment among the main screen's fragments, or null if none has
	 * been added yet.
	 */
	static CircleNewsFragment newsTab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CircleNewsFragment) {
				return (CircleNewsFragment) f;
			}
		}
		return null;
	}

	/**
	 * Like topicList, but only NewsCommonFragment pages count; newsTab's result is used without a
	 * null check, so the news tab must already exist.
	 */
	static ListView newsList(MainActivity main, int channel) {
		for (Fragment f : newsTab(main).getChildFragmentManager().getFragments()) {
			if (f instanceof NewsCommonFragment && f.getArguments().getInt("channelId") == channel
					&& f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.list);
			}
		}
		return null;
	}

	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			// Day headings are News items too, so every row casts and contributes its title.
			out.add(((News) item(list, i)).getTitle());
		}
		return out;
	}

	static String day(int back) {
		// Formats the moment back days before now in the default time zone: back 1 is 86,400,000
		// ms earlier, the same time yesterday.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - back * DAY));
	}
}
