/*
 * Exercises the ECG archive list and its trace viewer. The list pages on with pull-up, picks up
 * newer records with pull-down and starts over with the title-bar refresh. One test covers a first
 * load that failed while the network was cut. The viewer steps through traces with its arrows.
 * Loads finish asynchronously, so each step polls the adapter count, a toast or the image drawable
 * with waitFor.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.heart.HeartArchiveActivity;
import com.elverix.doctor.archive.heart.ShowEcgActivity;
import com.elverix.widget.MListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EcgArchiveTest extends DeviceArchiveTest {

	@Test
	public void listShowsTimeAndResultRefreshesLoadsMoreAndReloads() throws Exception {
		HeartArchiveActivity a = open(HeartArchiveActivity.class, "心电档案");
		MListView lv = (MListView) a.findViewById(R.id.lv);
		waitFor(() -> rows(lv).getCount() == 5);
		assertEquals(today(0, " 08:12:30"), text(lv, 0, R.id.tv_time));
		assertEquals("正常", text(lv, 0, R.id.tv_result));
		assertEquals("正常偏快", text(lv, 1, R.id.tv_result));

		// pull up at the end: the next five, older records
		drag(lv, 400, 100);
		waitFor(() -> rows(lv).getCount() == 10);
		assertEquals(today(-16, " 08:12:30"), text(lv, 6, R.id.tv_time));

		// a new record arrives; pull down puts it on top
		server.store.add("ecg", new JSONObject().put("id", 14).put("uid", 201).put("fid", 0).put("symptomType", 2)
				.put("diagnosisTime", today(0, " 12:00:00")).put("advice", "ST段改变"));
		drag(lv, 100, 400);
		// Pull-down only adds records newer than the current top row, so the count goes from 10 to
		// 11 instead of falling back to one page.
		waitFor(() -> rows(lv).getCount() == 11);
		assertEquals(today(0, " 12:00:00"), text(lv, 0, R.id.tv_time));
		// The record added with symptomType 2 is shown with the abnormal result label.
		assertEquals("异常", text(lv, 0, R.id.tv_result));
		// pulling again finds nothing newer than it
		drag(lv, 100, 400);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// The empty pull-down leaves the 11 loaded rows untouched.
		assertEquals(11, rows(lv).getCount());

		// 刷新 starts again from the newest page
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> rows(lv).getCount() == 5);
		assertEquals(today(0, " 12:00:00"), text(lv, 0, R.id.tv_time));
		assertEquals(today(0, " 08:12:30"), text(lv, 1, R.id.tv_time));
	}

	@Test
	public void pullDownAfterAFailedFirstLoadShowsTheNewestPage() throws Exception {
		Activity index = openIndex();
		// Cutting the network before the tile tap makes the screen's very first load fail.
		cutNetwork();
		index.findViewById(R.id.ly_archive_ecg).performClick();
		HeartArchiveActivity a = follow(index, HeartArchiveActivity.class);
		waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		restoreNetwork();
		MListView lv = (MListView) a.findViewById(R.id.lv);
		// The list is still empty here, so this pull-down must load the newest page and not only
		// records newer than a top row.
		drag(lv, 100, 400);
		waitFor(() -> rows(lv).getCount() == 5);
		assertEquals(today(0, " 08:12:30"), text(lv, 0, R.id.tv_time));
	}

	@Test
	public void traceShowsAdviceTimeAndImageAndArrowsStopAtTheEnds() throws Exception {
		HeartArchiveActivity a = open(HeartArchiveActivity.class, "心电档案");
		MListView lv = (MListView) a.findViewById(R.id.lv);
		waitFor(() -> rows(lv).getCount() == 5);
		lv.performItemClick(rows(lv).getView(1, null, lv), 1 + lv.getHeaderViewsCount(), 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		// The viewer is built from the tap's intent, and window focus is delivered to it before
		// the image is awaited.
		ShowEcgActivity show = Robolectric.buildActivity(ShowEcgActivity.class, next).setup().windowFocusChanged(true).get();
		ImageView image = (ImageView) show.findViewById(R.id.iv_photo);
		// The trace image arrives asynchronously, so a non-null drawable marks the first trace as
		// shown.
		waitFor(() -> image.getDrawable() != null);
		assertEquals("窦性心动过速，建议休息后复查", text(show.getWindow().getDecorView(), R.id.tv_info));
		assertEquals(today(-1, " 20:45:10"), text(show.getWindow().getDecorView(), R.id.tv_time_check));

		Drawable before = image.getDrawable();
		// The opened trace is row 1. The left arrow moves to row 0, and a second press at row 0
		// only toasts.
		show.findViewById(R.id.iv_left).performClick();
		// A new drawable instance is the signal that the next trace has loaded.
		waitFor(() -> image.getDrawable() != before);
		assertEquals("窦性心律，心电图正常", text(show.getWindow().getDecorView(), R.id.tv_info));
		show.findViewById(R.id.iv_left).performClick();
		assertEquals("已到达第一张", ShadowToast.getTextOfLatestToast());

		// Four right presses step from row 0 to row 4, the last of the five loaded records, whose
		// time is eight days back.
		for (int i = 0; i < 4; i++) {
			Drawable shown = image.getDrawable();
			show.findViewById(R.id.iv_show_right).performClick();
			waitFor(() -> image.getDrawable() != shown);
		}
		assertEquals(today(-8, " 09:15:20"), text(show.getWindow().getDecorView(), R.id.tv_time_check));
		show.findViewById(R.id.iv_show_right).performClick();
		// At the last trace the right arrow only toasts, and the image stays in place.
		assertEquals("已到达最后一张", ShadowToast.getTextOfLatestToast());
		assertNotNull(image.getDrawable());
	}
}
