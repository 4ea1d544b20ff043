package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend, area E: the message center. Table "messages" (ids grow with time; status 0 = not
 * yet fetched by its receiver): the new ones for the session user, marking them, a conversation or the
 * system messages page by page (newest first), and sending.
 */
public class MsgApi {
	private static final String BASE = "/admin/messagecenter/";

	static void register(StubServer s, Store store) {
		s.get(BASE + "listmessage", r -> {
			int me = r.intParam("toUID", r.sessionUser());
			JSONArray out = new JSONArray();
			for (JSONObject m : rows(store)) {
				if (m.getInt("toUID") == me && m.optInt("status") == 0) {
					out.put(m);
				}
			}
			return out;
		});
		s.post(BASE + "setmessagestatus", r -> {
			List<String> ids = Arrays.asList(String.valueOf(r.param("ids")).split(","));
			for (JSONObject m : rows(store)) {
				if (ids.contains(m.getInt("id") + "") && m.getInt("toUID") == r.sessionUser()) {
					m.put("status", r.intParam("status", 1)).put("readDate", Store.now());
				}
			}
			return null;
		});
		s.get(BASE + "listmessagebypage", r -> {
			int me = r.sessionUser();
			int target = r.intParam("targetUID", -1);
			List<JSONObject> page = new ArrayList<JSONObject>();
			for (JSONObject m : rows(store)) {
				int from = m.getInt("fromUID");
				int to = m.getInt("toUID");
				boolean chat = m.getInt("type") == 1 || m.getInt("type") == 2;
				if (target != -1 ? chat && (from == me && to == target || from == target && to == me)
						: from == r.intParam("fromUID") && to == r.intParam("toUID")) {
					page.add(0, m);
				}
			}
			int offset = Math.min(r.intParam("pageIndex"), page.size());
			int end = Math.min(offset + r.intParam("pageSize", 30), page.size());
			return new JSONObject().put("datas", new JSONArray(page.subList(offset, end)));
		});
		s.post(BASE + "sendmessage", r -> store.add("messages", new JSONObject().put("type", r.intParam("type", 1))
				.put("title", "").put("content", r.param("content")).put("fromUID", r.intParam("fromUID"))
				.put("toUID", r.intParam("toUID")).put("status", 0).put("readDate", "").put("operateDate", Store.now())));
	}

	/** The rows in id order, which is time order. */
	private static List<JSONObject> rows(Store store) {
		JSONArray t = store.table("messages");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < t.length(); i++) {
			out.add(t.optJSONObject(i));
		}
		out.sort((a, b) -> a.optInt("id") - b.optInt("id"));
		return out;
	}
}
