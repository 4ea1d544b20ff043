package com.elverix.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/** Stand-in backend: one parsed request (query, lenient form body, JSON body, multipart parts, cookie session). */
public class Req {
	/** An uploaded multipart file. */
	public static class Part {
		public String name, filename, type;
		public byte[] data;
	}

	private static final Pattern KEY = Pattern.compile("^[A-Za-z_][A-Za-z0-9_.\\[\\]]*=.*", Pattern.DOTALL);
	/** a '%' that does not start a %XX escape */
	private static final Pattern BAD_ESCAPE = Pattern.compile("%(?![0-9A-Fa-f]{2})");

	public final String method, path;
	/** what follows the prefix of a prefix route */
	public String tail = "";
	public final Map<String, String> query = new LinkedHashMap<String, String>();
	public final Map<String, String> form = new LinkedHashMap<String, String>();
	public final Map<String, Part> files = new LinkedHashMap<String, Part>();
	public JSONObject json;
	public final byte[] body;
	String newSession;
	private final Map<String, Integer> sessions;
	private String sid;

	Req(HttpExchange ex, Map<String, Integer> sessions) throws Exception {
		this.sessions = sessions;
		method = ex.getRequestMethod().toUpperCase();
		path = ex.getRequestURI().getPath();
		parse(ex.getRequestURI().getRawQuery(), query);
		body = Store.readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (type.startsWith("multipart/")) {
			multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (text.startsWith("{")) {
			try {
				json = new JSONObject(text);
			} catch (Exception e) {
				parse(text, form);
			}
		} else {
			parse(text, form);
		}
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String c : cookies) {
				for (String kv : c.split(";")) {
					if (kv.trim().startsWith("SID=")) {
						sid = kv.trim().substring(4);
					}
				}
			}
		}
	}

	/** Looks in query, then form/multipart fields, then the JSON body; null when absent. */
	public String param(String name) {
		if (query.containsKey(name)) {
			return query.get(name);
		}
		if (form.containsKey(name)) {
			return form.get(name);
		}
		return json != null && json.has(name) && !json.isNull(name) ? json.opt(name).toString() : null;
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public int intParam(String name) {
		return intParam(name, 0);
	}

	/** Id of the user of this request's session, 0 when none. */
	public int sessionUser() {
		Integer uid = sid == null ? null : sessions.get(sid);
		return uid == null ? 0 : uid;
	}

	/** Starts a session for uid; the answer carries its cookie. */
	public void startSession(int uid) {
		newSession = UUID.randomUUID().toString().replace("-", "");
		sessions.put(newSession, uid);
		sid = newSession;
	}

	/** Lenient a=1&b=x parsing of unencoded text: a piece that does not start with "key=" belongs to the previous value. */
	static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		Map<String, String> raw = new LinkedHashMap<String, String>();
		String last = null;
		for (String piece : s.split("&", -1)) {
			if (KEY.matcher(piece).matches() || last == null) {
				int eq = piece.indexOf('=');
				last = eq < 0 ? piece : piece.substring(0, eq);
				raw.put(last, eq < 0 ? "" : piece.substring(eq + 1));
			} else {
				raw.put(last, raw.get(last) + "&" + piece);
			}
		}
		for (Map.Entry<String, String> e : raw.entrySet()) {
			into.put(e.getKey(), decode(e.getValue()));
		}
	}

	/** %XX-decodes (and '+' to space) only when the value is valid percent-encoding with at least one escape. */
	static String decode(String v) {
		if (v.indexOf('%') < 0 || BAD_ESCAPE.matcher(v).find()) {
			return v;
		}
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (Exception e) {
			return v;
		}
	}

	private void multipart(String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0 || start > body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				Part p = new Part();
				p.name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
				p.filename = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
				p.type = head.toLowerCase().contains("content-type:") ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]*).*", "$1") : null;
				int end = Math.max(headEnd + 4, next - 2);
				p.data = new byte[end - headEnd - 4];
				System.arraycopy(body, headEnd + 4, p.data, 0, p.data.length);
				if (p.filename == null) {
					form.put(p.name, new String(p.data, StandardCharsets.UTF_8));
				} else {
					files.put(p.name, p);
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
