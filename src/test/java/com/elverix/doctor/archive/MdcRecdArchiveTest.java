/*
 * Tests the hospital medical record list, which loads in pages of 20. When its stored list cache
 * is expired, a pull-up starts over from the first page. The test also opens a record's detail
 * screen, which shows photos in three sections. openRecord turns a row tap into the started detail
 * activity. photos looks up the photo row inside one section, because each section contains the
 * same child ids.
 */
package com.elverix.doctor.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elverix.doctor.R;
import com.elverix.doctor.archive.record.MdcRecdArchiveActivity;
import com.elverix.doctor.archive.record.ShowMdcRecdActivity;
import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.widget.MListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MdcRecdArchiveTest extends DeviceArchiveTest {

	@Test
	public void pagedListOpensARecordsPhotosInThreeSections() throws Exception {
		MdcRecdArchiveActivity a = open(MdcRecdArchiveActivity.class, "医院病历");
		MListView lv = (MListView) a.findViewById(R.id.lv);
		waitFor(() -> rows(lv).getCount() == 20);
		assertEquals("高血压复诊", text(lv, 0, R.id.tv_mdc_name));
		// The first record's picture count is 4, and its detail later shows two case photos and
		// one inspection photo.
		assertEquals("4", text(lv, 0, R.id.tv_pic_num));
		assertEquals("本人", text(lv, 0, R.id.tv_user_relation));

		// the cache goes stale: pulling up starts again from the first page, then pages on
		BaseDBServer db = BaseDBServer.getInstance(a);
		// The screen's private recdSaveUrl field is read reflectively to find the cache row that
		// stores the list request.
		UrlCache cache = db.queryUrl(ReflectionHelpers.getField(a, "recdSaveUrl"), "");
		// Setting the overdue time five hours in the past marks the cached list as expired.
		cache.setOverdue(System.currentTimeMillis() - 5 * 3600 * 1000);
		db.updatNew(cache);
		// scroll to the end, then pull up
		lv.setSelection(lv.getCount() - 2);
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		drag(lv, 400, 100);
		waitLoaded();
		// Because the cache was stale, this pull-up reloads the first page, so the count stays at
		// 20 instead of growing.
		assertEquals(20, rows(lv).getCount());
		lv.setSelection(lv.getCount() - 2);
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		drag(lv, 400, 100);
		// The next pull-up pages on: 20 rows plus the last 5 give 25, followed by the end-of-data
		// toast.
		waitFor(() -> rows(lv).getCount() == 25);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		ShowMdcRecdActivity show = openRecord(a, lv, 0);
		View root = show.getWindow().getDecorView();
		assertEquals("病历记录", text(show.findViewById(R.id.fl_case_recd), R.id.tv_photo_title));
		assertEquals("检测结果", text(show.findViewById(R.id.fl_inspect_recd), R.id.tv_photo_title));
		assertEquals("化验结果", text(show.findViewById(R.id.fl_assay_recd), R.id.tv_photo_title));
		assertEquals(2, photos(show, R.id.fl_case_recd).getChildCount());
		assertEquals(1, photos(show, R.id.fl_inspect_recd).getChildCount());
		ImageView photo = (ImageView) photos(show, R.id.fl_assay_recd).getChildAt(0);
		// Photos load asynchronously, so the test waits for the first assay image to get a
		// drawable.
		waitFor(() -> photo.getDrawable() != null);
	}

	@Test
	public void aSectionWithoutPhotosSaysSo() throws Exception {
		MdcRecdArchiveActivity a = open(MdcRecdArchiveActivity.class, "医院病历");
		MListView lv = (MListView) a.findViewById(R.id.lv);
		waitFor(() -> rows(lv).getCount() == 20);
		// the second record has case photos only
		ShowMdcRecdActivity show = openRecord(a, lv, 1);
		assertEquals(1, photos(show, R.id.fl_case_recd).getChildCount());
		// The empty hint is hidden in a section that has photos and shown in one with none.
		assertEquals(View.GONE, show.findViewById(R.id.fl_case_recd).findViewById(R.id.tv_photo_empty).getVisibility());
		assertEquals(0, photos(show, R.id.fl_inspect_recd).getChildCount());
		assertEquals(View.VISIBLE, show.findViewById(R.id.fl_inspect_recd).findViewById(R.id.tv_photo_empty).getVisibility());
	}

	private ShowMdcRecdActivity openRecord(MdcRecdArchiveActivity a, MListView lv, int pos) {
		// The position includes the list headers, while the id passed equals the row index.
		lv.performItemClick(rows(lv).getView(pos, null, lv), pos + lv.getHeaderViewsCount(), pos);
		Intent next = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(ShowMdcRecdActivity.class, next).setup().get();
	}

	private static LinearLayout photos(ShowMdcRecdActivity show, int section) {
		// Activity.findViewById would return the first ll_photos in the layout, so the lookup
		// starts from the section's own view.
		return (LinearLayout) ((ViewGroup) show.findViewById(section)).findViewById(R.id.ll_photos);
	}
}
