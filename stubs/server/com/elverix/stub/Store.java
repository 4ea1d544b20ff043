package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in backend: in-memory data, one JSONArray per table, seeded fresh from /seed/<table>.json on the class path. */
public class Store {
	/*
	 * Seed date tokens, replaced in the seed text before parsing, relative to the day the server started:
	 * ${today}, ${today-3}, ${today+30} -> yyyy-MM-dd; ${todayc-3} -> yyyyMMdd; ${month}, ${month-1} -> yyyy-MM
	 * (offset in months); ${base} -> http://127.0.0.1:<port> (for absolute URLs). E.g. "${today-3} 08:30:00".
	 */
	private static final Pattern TOKEN = Pattern.compile("\\$\\{(today|todayc|month|base)([+-]\\d+)?\\}");

	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Date start = new Date();
	private final String base;
	private int fileNo;

	Store(int port) {
		base = "http://127.0.0.1:" + port;
	}

	/** The table's rows (live; add/modify in place). Loaded from /seed/<name>.json (an array) on first use, else empty. */
	public synchronized JSONArray table(String name) {
		JSONArray t = tables.get(name);
		if (t == null) {
			byte[] seed = resource("/seed/" + name + ".json");
			try {
				t = seed == null ? new JSONArray() : new JSONArray(expand(new String(seed, StandardCharsets.UTF_8)));
			} catch (Exception e) {
				throw new RuntimeException("bad seed " + name, e);
			}
			tables.put(name, t);
		}
		return t;
	}

	/** First row whose field equals value (compared as text), or null. */
	public JSONObject find(String table, String field, Object value) {
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject o = t.optJSONObject(i);
			if (o != null && String.valueOf(value).equals(o.optString(field, null))) {
				return o;
			}
		}
		return null;
	}

	public JSONObject byId(String table, int id) {
		return find(table, "id", id);
	}

	/** Max id + 1. */
	public synchronized int nextId(String table) {
		JSONArray t = table(table);
		int max = 0;
		for (int i = 0; i < t.length(); i++) {
			JSONObject o = t.optJSONObject(i);
			max = Math.max(max, o == null ? 0 : o.optInt("id"));
		}
		return max + 1;
	}

	/** Appends the row, giving it the next id when it has none; returns it. */
	public synchronized JSONObject add(String table, JSONObject row) throws Exception {
		if (!row.has("id")) {
			row.put("id", nextId(table));
		}
		table(table).put(row);
		return row;
	}

	/** Keeps the bytes and returns the path they are served at: "/files/<n>-<name>". */
	public synchronized String saveFile(String name, byte[] data) {
		String path = "/files/" + (++fileNo) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(path, data);
		return path;
	}

	/** Uploaded bytes at path, else the class-path file /seed/files/<rest>, else null. */
	public synchronized byte[] file(String path) {
		byte[] data = files.get(path);
		return data != null || path.contains("..") ? data : resource("/seed" + path);
	}

	/** Server now, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public String base() {
		return base;
	}

	String expand(String text) {
		Matcher m = TOKEN.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2).replace("+", ""));
			Calendar c = Calendar.getInstance();
			c.setTime(start);
			String v;
			if (m.group(1).equals("base")) {
				v = base;
			} else if (m.group(1).equals("month")) {
				c.add(Calendar.MONTH, n);
				v = new SimpleDateFormat("yyyy-MM").format(c.getTime());
			} else {
				c.add(Calendar.DAY_OF_MONTH, n);
				v = new SimpleDateFormat(m.group(1).equals("todayc") ? "yyyyMMdd" : "yyyy-MM-dd").format(c.getTime());
			}
			m.appendReplacement(out, Matcher.quoteReplacement(v));
		}
		m.appendTail(out);
		return out.toString();
	}

	private static byte[] resource(String name) {
		try (InputStream in = Store.class.getResourceAsStream(name)) {
			return in == null ? null : readAll(in);
		} catch (Exception e) {
			return null;
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
