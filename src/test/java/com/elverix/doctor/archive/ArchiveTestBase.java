package com.elverix.doctor.archive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.R;
import com.elverix.doctor.db.dict.DictServer;
import com.elverix.doctor.main.MainActivity;
import com.elverix.doctor.main.patient.report.PatientReportActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Opens the seeded patient's archives (uid 201) as the app does and reads what they show. */
public abstract class ArchiveTestBase extends AppTest {

	protected MainActivity main;

	/** Logs in, opens the first patient of the first group (张伟, uid 201), then his 健康档案. */
	protected ArchiveShowActivity openIndex() throws Exception {
		main = loginToMain();
		// the code dictionary the app loads at start (five measuring conditions) is in
		waitFor(() -> DictServer.getInstance(RuntimeEnvironment.getApplication()).queryByTitle("XTJCTJ").size() == 5);
		ViewGroup holder = (ViewGroup) main.findViewById(R.id.fl_layout_group);
		waitFor(() -> holder.getChildCount() > 0);
		ListView groups = (ListView) holder.getChildAt(0);
		View row = groups.getAdapter().getView(0, null, groups);
		groups.performItemClick(row, 0, 0);
		((ViewGroup) row.findViewById(R.id.lv_members)).getChildAt(0).performClick();
		PatientReportActivity page = follow(main, PatientReportActivity.class);
		page.findViewById(R.id.tv_archive).performClick();
		ArchiveShowActivity index = follow(page, ArchiveShowActivity.class);
		waitLoaded();
		return index;
	}

	/** Taps the tile on the archive index and answers the month archive it opens. */
	protected ArchiveBaseActivity openTile(Activity index, int tileId) throws Exception {
		index.findViewById(tileId).performClick();
		ArchiveBaseActivity a = follow(index, ArchiveBaseActivity.class);
		waitLoaded();
		return a;
	}

	/** Runs the UI until the loading dialog the last request opened is gone. */
	protected static void waitLoaded() throws Exception {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		});
	}

	/** The cells after the label of the data tab's table row (0 is the header row). */
	protected static List<String> row(Activity a, int row) {
		LinearLayout cells = (LinearLayout) ((ViewGroup) a.findViewById(R.id.ll_parent)).getChildAt(row);
		List<String> out = new ArrayList<String>();
		for (int i = 1; i < cells.getChildCount(); i++) {
			out.add(((TextView) cells.getChildAt(i)).getText().toString());
		}
		return out;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Switches to a tab (rb_data, rb_trend, rb_detail) and lets its fragment show. */
	protected static void tab(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		waitFor(() -> true);
	}

	/** The detail tab's list, after switching to it. */
	protected static ListView details(Activity a) throws Exception {
		tab(a, R.id.rb_detail);
		return (ListView) a.findViewById(R.id.lv);
	}

	/** Row view of the detail list (laid out by the adapter). */
	protected static View detailRow(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** How many points series i of the chart under the view holds. */
	protected static int points(View root, int series) throws Exception {
		return series(root, series).getItemCount();
	}

	/** Series i of the chart under the view. */
	protected static XYSeries series(View root, int series) throws Exception {
		GraphicalView chart = find(root, GraphicalView.class);
		Field f = GraphicalView.class.getDeclaredField("dataset");
		f.setAccessible(true);
		return ((XYMultipleSeriesDataset) f.get(chart)).getSeriesAt(series);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root) && root.isShown()) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The activity the last tap started, created and shown. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}
}
