// Stand-in for the app's backend server, written from the client's calls (see shared/server-api.md); not the real service.
package com.elverix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
	public static int DEFAULT_PORT = 18765;

	/** A route may return this to send bytes instead of the JSON envelope. */
	public static class Raw {
		public final String type;
		public final byte[] data;

		public Raw(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	private final HttpServer http;
	public final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	/** prefix routes, longest prefix first */
	private final TreeMap<String, Route> prefixes = new TreeMap<String, Route>((a, b) -> a.length() != b.length() ? b.length() - a.length() : a.compareTo(b));
	private final Set<String> open = new HashSet<String>();
	private final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();

	private StubServer(int port) throws Exception {
		store = new Store(port);
		http = bind(port);
		http.createContext("/", this::serve);
	}

	/** Waits while another run (a test in another build) holds the port. */
	private static HttpServer bind(int port) throws Exception {
		for (int tries = 0;; tries++) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (java.net.BindException e) {
				if (tries > 3000) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			// areas: one line each
			AuthApi.register(s, s.store);
			PatientApi.register(s, s.store);
			DoctorApi.register(s, s.store);
			ScoreApi.register(s, s.store);
			MoreApi.register(s, s.store);
			MsgApi.register(s, s.store);
			DeviceApi.register(s, s.store);
			ArchiveApi.register(s, s.store);
			CircleApi.register(s, s.store);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
	}

	public void get(String path, Route r) {
		routes.put("GET " + path, r);
	}

	public void post(String path, Route r) {
		routes.put("POST " + path, r);
	}

	public void any(String path, Route r) {
		routes.put("* " + path, r);
	}

	/** Any method, for every path starting with prefix; Req.tail() is the rest. */
	public void prefix(String prefix, Route r) {
		prefixes.put(prefix, r);
	}

	/** Path (or registered prefix) under /admin/ that needs no session. */
	public void open(String pathOrPrefix) {
		open.add(pathOrPrefix);
	}

	private void serve(HttpExchange ex) {
		byte[] env;
		try {
			Req r = new Req(ex, sessions);
			String path = r.path;
			if (r.method.equals("GET") && path.startsWith("/files/")) {
				byte[] data = store.file(path);
				if (data == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, "application/octet-stream", data);
				}
				return;
			}
			Route route = routes.get(r.method + " " + path);
			if (route == null) {
				route = routes.get("* " + path);
			}
			String key = path;
			if (route == null) {
				for (Map.Entry<String, Route> e : prefixes.entrySet()) {
					if (path.startsWith(e.getKey())) {
						key = e.getKey();
						r.tail = path.substring(key.length());
						route = e.getValue();
						break;
					}
				}
			}
			if (route == null) {
				send(ex, 404, "text/plain", ("no route " + r.method + " " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("/admin/") && !open.contains(key) && r.sessionUser() == 0) {
				env = envelope("nologin", "登录已失效，请重新登录", null);
			} else {
				Object out = route.handle(r);
				if (out instanceof Raw) {
					send(ex, 200, ((Raw) out).type, ((Raw) out).data);
					return;
				}
				if (r.newSession != null) {
					ex.getResponseHeaders().add("Set-Cookie", "SID=" + r.newSession + "; Path=/");
				}
				env = envelope("success", "", out);
			}
		} catch (Fail f) {
			env = envelope("fail", f.getMessage(), null);
		} catch (Exception e) {
			e.printStackTrace();
			env = envelope("fail", "服务器错误", null);
		}
		send(ex, 200, "application/json;charset=UTF-8", env);
	}

	private static byte[] envelope(String status, String msg, Object results) {
		try {
			return new JSONObject().put("status", status).put("errMsg", msg).put("results", results == null ? JSONObject.NULL : results)
					.toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) {
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
			OutputStream os = ex.getResponseBody();
			os.write(data);
			os.close();
		} catch (Exception e) {
			ex.close();
		}
	}
}
