package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in backend, area G: community sections, topics, comments, praise, picture upload and
 * publishing; news channels and news by date. Tables "plates", "topics", "comments", "praises",
 * "newscats", "news".
 */
public class CircleApi {

	static void register(StubServer s, Store store) {
		s.get("/admin/plate/listPlate", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject p : rows(store, "plates", "bbsType", r.param("bbsType"))) {
				out.put(new JSONObject().put("id", p.getInt("id")).put("name", p.getString("name")));
			}
			return out;
		});
		// The client's GET with a JSON body reaches the server as a POST.
		s.prefix("/admin/community/listByChannelID/", r -> {
			List<JSONObject> topics = newestFirst(rows(store, "topics", "cid", r.tail));
			int from = Math.max(0, r.intParam("pageIndex", 0));
			int to = Math.min(topics.size(), from + Math.max(0, r.intParam("pageSize", 10)));
			JSONArray datas = new JSONArray();
			for (int i = from; i < to; i++) {
				JSONObject t = topics.get(i);
				datas.put(new JSONObject().put("id", t.getInt("id")).put("title", t.getString("title"))
						.put("content", t.getString("content")).put("picUrl", t.optString("picUrl"))
						.put("praiseCount", t.optInt("praiseCount")).put("author", t.getString("author"))
						.put("publishDate", t.getString("publishDate")));
			}
			return new JSONObject().put("offset", from).put("size", datas.length()).put("total", topics.size())
					.put("datas", datas);
		});
		s.prefix("/admin/community/comment/", r -> {
			topic(store, r.tail);
			JSONArray out = new JSONArray();
			for (JSONObject c : newestFirst(rows(store, "comments", "topicId", r.tail))) {
				out.put(new JSONObject().put("id", c.getInt("id")).put("comment", c.getString("comment"))
						.put("author", c.getString("author")).put("publishDate", c.getString("publishDate")));
			}
			return out;
		});
		s.prefix("/admin/community/comment/add/", r -> {
			JSONObject t = topic(store, r.tail);
			String text = r.param("comment");
			if (text == null || text.trim().isEmpty()) {
				throw new Fail("评论内容不能为空");
			}
			store.add("comments", new JSONObject().put("topicId", t.getInt("id")).put("comment", text)
					.put("author", String.valueOf(r.param("author"))).put("uid", r.sessionUser())
					.put("publishDate", dateOr(r.param("publishDate"))));
			return null;
		});
		// errMsg is toasted on success too, so this route writes its own envelope.
		s.prefix("/admin/community/praise/", r -> {
			JSONObject t = topic(store, r.tail);
			JSONArray praises = store.table("praises");
			for (int i = 0; i < praises.length(); i++) {
				JSONObject p = praises.getJSONObject(i);
				if (p.getInt("topicId") == t.getInt("id") && p.getInt("uid") == r.sessionUser()) {
					throw new Fail("您已经赞过了");
				}
			}
			store.add("praises", new JSONObject().put("topicId", t.getInt("id")).put("uid", r.sessionUser())
					.put("publishDate", dateOr(r.param("publishDate"))));
			t.put("praiseCount", t.optInt("praiseCount") + 1);
			return new StubServer.Raw("application/json;charset=UTF-8", new JSONObject().put("status", "success")
					.put("errMsg", "点赞成功").put("results", t.getInt("praiseCount")).toString()
					.getBytes(StandardCharsets.UTF_8));
		});
		s.post("/admin/community/upload", r -> {
			if (r.files.isEmpty()) {
				throw new Fail("请选择图片");
			}
			Req.Part p = r.files.values().iterator().next();
			return store.saveFile(p.filename, p.data);
		});
		s.post("/admin/community/publish", r -> {
			JSONObject plate = store.byId("plates", r.intParam("cid", -1));
			if (plate == null) {
				throw new Fail("话题版块不存在");
			}
			String title = r.param("title");
			String content = r.param("content");
			if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
				throw new Fail("标题和内容不能为空");
			}
			store.add("topics", new JSONObject().put("cid", plate.getInt("id")).put("title", title)
					.put("content", content).put("picUrl", r.param("picUrl") == null ? "" : r.param("picUrl"))
					.put("praiseCount", 0).put("author", String.valueOf(r.param("author")))
					.put("uid", r.sessionUser()).put("publishDate", dateOr(r.param("publishDate"))));
			return null;
		});
		s.get("/admin/channel/listCatalog/1", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : rows(store, "newscats", "catalog", "1")) {
				out.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")));
			}
			return out;
		});
		// The news of a channel with startDate < day(publishDate) <= endDate, newest first.
		s.prefix("/admin/topic/listByChannelIDAndDate/", r -> {
			String start = r.param("startDate");
			String end = r.param("endDate");
			if (start == null || end == null) {
				throw new Fail("请指定日期");
			}
			JSONArray out = new JSONArray();
			for (JSONObject n : newestFirst(rows(store, "news", "channelId", r.tail))) {
				String day = n.getString("publishDate").substring(0, 10);
				if (day.compareTo(start) > 0 && day.compareTo(end) <= 0) {
					out.put(new JSONObject(n, new String[] { "id", "title", "summary", "content", "picUrl", "refUrl",
							"author", "publishDate" }));
				}
			}
			return out;
		});
	}

	private static List<JSONObject> rows(Store store, String table, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray t = store.table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject o = t.optJSONObject(i);
			if (o != null && o.optString(field).equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	/** By publishDate, then id, both descending. */
	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		Collections.sort(rows, (a, b) -> {
			int c = b.optString("publishDate").compareTo(a.optString("publishDate"));
			return c != 0 ? c : b.optInt("id") - a.optInt("id");
		});
		return rows;
	}

	private static JSONObject topic(Store store, String id) throws Fail {
		JSONObject t = store.find("topics", "id", id);
		if (t == null) {
			throw new Fail("话题不存在");
		}
		return t;
	}

	private static String dateOr(String date) {
		return date == null || date.isEmpty() ? Store.now() : date;
	}
}
