/*
 * Checks two rules of Loader requests against the stub server: logging in again when the session
 * is lost, and answering from the URL cache. Each test logs in, calls Loader's async methods with
 * a LoadConfig, and records every callback as a string in calls, waiting on its size so that the
 * order of the results can be compared in the end. Restarting the server drops its sessions, and
 * changing the stored password makes the automatic login fail.
 */
package com.elverix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.elverix.doctor.AppTest;
import com.elverix.doctor.LoginActivity;
import com.elverix.doctor.db.cache.Url;
import com.elverix.doctor.main.MainActivity;
import com.elverix.stub.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules every job's requests rest on: the session check and the URL cache. */
public class LoaderTest extends AppTest {
	private final List<String> calls = new ArrayList<String>();
	/** The server time under a key of its own: the home screen already caches the plain URL. */
	private static final String TIME = Url.getSysTimeUrl() + "?key=loadertest";

	private final Loader<EmptyRequest> modify = new Loader<EmptyRequest>() {
		public void onSuccess(EmptyRequest bean) {
			calls.add("success");
		}

		public void onError(String error) {
			calls.add(error);
		}
	};

	private final Loader<StringRequest> time = new Loader<StringRequest>() {
		public void onSuccess(StringRequest bean) {
			// Records where the answer came from and the length of its text.
			calls.add("net " + bean.getResults().length());
		}

		public void onCacheSuccess(StringRequest bean) {
			calls.add("cache " + bean.getResults().length());
		}

		public void onError(String error) {
			calls.add("error");
		}
	};

	@Test
	public void anExpiredSessionLogsInAgainOrGoesBackToLogin() throws Exception {
		MainActivity main = loginToMain();
		// The request finds no session, so with the login check on it has to log in again first.
		restartServer();
		modify.loadAssessByPostAsync(HttpOperation.BASE_URL + "/user/setting/modifypassword",
				"uid=100&oldpassword=123456&newpassword=654321", main, LoadConfig.getInstance().setCheckLogin(true));
		waitFor(() -> calls.size() == 1);
		assertEquals("success", calls.get(0));

		restartServer();
		// The next automatic login now fails with the stored password.
		server.store.find("users", "username", DOCTOR).put("password", "changed elsewhere");
		modify.loadAssessByPostAsync(HttpOperation.BASE_URL + "/user/setting/modifypassword",
				"uid=100&oldpassword=123456&newpassword=654321", main, LoadConfig.getInstance().setCheckLogin(true));
		waitFor(() -> calls.size() == 2);
		assertEquals("登录已失效，请重新登录", calls.get(1));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Besides the error and the login screen, automatic login is switched off.
		assertFalse(main.getSharedPreferences("shared", Context.MODE_PRIVATE).getBoolean("auto_login", true));
	}

	@Test
	public void aFreshCacheAnswersAndAFailureFallsBackOnlyWhenAsked() throws Exception {
		MainActivity main = loginToMain();
		// The first load comes from the network, 19 characters, and is cached for 300.
		time.loadAssessByAsync(TIME, main, LoadConfig.getInstance().setCache(true).setCacheTime(300L));
		waitFor(() -> calls.size() == 1);
		cutNetwork();
		// With the network cut, the fresh cached copy answers as "cache 19".
		time.loadAssessByAsync(TIME, main, LoadConfig.getInstance().setCache(true).setCacheTime(300L));
		waitFor(() -> calls.size() == 2);
		// A failed request without fallback reports the error.
		time.loadAssessByAsync(TIME, main, LoadConfig.getInstance().setCacheResult(false));
		waitFor(() -> calls.size() == 3);
		// With cache results allowed, the failure falls back to the cached copy.
		time.loadAssessByAsync(TIME, main, LoadConfig.getInstance().setCacheResult(true));
		waitFor(() -> calls.size() == 4);
		assertEquals("[net 19, cache 19, error, cache 19]", calls.toString());
		restoreNetwork();
	}

	/** A restarted server knows no session, and the seeded password again. */
	private void restartServer() {
		server.stop();
		// A new server on the same port, so the app's base URL still reaches it.
		server = StubServer.start(port);
	}
}
