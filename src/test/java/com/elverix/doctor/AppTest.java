package com.elverix.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elverix.doctor.main.MainActivity;
import com.elverix.net.Constant;

import com.elverix.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the replacement server runs on the address R.string.base_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String DOCTOR = "13800000001";
	protected static final String PASSWORD = "123456";
	protected StubServer server;
	protected int port;
	private ServerSocket closed;

	@Before
	public void startServer() throws Exception {
		resetSingletons();
		String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
		port = URI.create(base).getPort();
		server = StubServer.start(port);
	}

	/**
	 * Ends the test once the loads it started have answered: one still running would post its
	 * answer to the next test's main looper.
	 */
	@After
	public void stopServer() throws Exception {
		waitFor(() -> !loadsRunning() && shadowOf(Looper.getMainLooper()).isIdle());
		server.stop();
	}

	/** Whether a thread runs the app's own code (a load) or, started by this test's thread, has not begun yet. */
	private static boolean loadsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) {
				continue;
			}
			if (t.getValue().length == 0 && t.getKey().getThreadGroup() == Thread.currentThread().getThreadGroup()) {
				return true;
			}
			for (StackTraceElement e : t.getValue()) {
				String c = e.getClassName();
				if (c.startsWith("com.elverix.") && !c.startsWith("com.elverix.stub.") && !c.startsWith(AppTest.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Stops the server and holds its port, closing every connection, so that calls fail as with no
	 * network (and no other build's server takes the port meanwhile).
	 */
	protected void cutNetwork() throws Exception {
		server.stop();
		final ServerSocket dead = new ServerSocket();
		dead.setReuseAddress(true);
		dead.bind(new InetSocketAddress("127.0.0.1", port));
		new Thread(() -> {
			try {
				while (true) {
					dead.accept().close();
				}
			} catch (IOException e) {
				// closed by restoreNetwork
			}
		}).start();
		closed = dead;
	}

	protected void restoreNetwork() throws Exception {
		closed.close();
		server = StubServer.start(port);
	}

	/** Logs the seeded doctor in from the login screen and answers the home screen it opens. */
	protected MainActivity loginToMain() throws Exception {
		return loginToMainController().get();
	}

	/** loginToMain, keeping the home screen's controller (to pause and resume it). */
	protected ActivityController<MainActivity> loginToMainController() throws Exception {
		ActivityController<MainActivity> main = loginToOpeningMain();
		// The home screen loads the server date and the profile, then the patients tab its lists
		// (evaluations last); tests start from the settled screen.
		waitFor(() -> DoctorApplication.getComments() != null);
		return main;
	}

	/** Logs the seeded doctor in and opens the home screen, without waiting for its loads. */
	protected ActivityController<MainActivity> loginToOpeningMain() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.et_name)).setText(DOCTOR);
		((EditText) login.findViewById(R.id.et_psd)).setText(PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	/**
	 * The app keeps its database helpers, session and loaded data in statics, which outlive one
	 * test's application in Robolectric's shared class loader.
	 */
	private static void resetSingletons() throws Exception {
		for (String name : new String[] { "db.DBHelper", "db.base.BaseDBServer", "db.cache.UrlCacheServer",
				"db.user.UserNowServer", "db.user.cache.UserServer", "db.dict.DictServer", "db.dpr.DprServer",
				"db.ecg.EcgServer", "db.healthreport.HealthReportServer", "db.info.DocInfoDBServer",
				"db.recd.MdcCacheServer", "db.msg.MsgDBServer" }) {
			Class<?> cls;
			try {
				cls = Class.forName("com.elverix.doctor." + name);
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Field f : cls.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		DoctorApplication.clearData();
		DoctorApplication.setPatientBeans(null);
		Constant.USERNAME = null;
		Constant.PASSWORD = null;
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	/** Runs the UI thread until the condition holds (the loaders answer from their own threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
		}
	}
}
