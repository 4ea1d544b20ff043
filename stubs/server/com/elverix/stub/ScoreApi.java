package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in backend, area D: a doctor's score entries (table "scoredetail") and the score rules (table "scorerule"). */
public class ScoreApi {
	static void register(StubServer s, Store store) {
		s.get("/admin/scoremanager/listscoredetail", r -> {
			int uid = r.intParam("doctorUID");
			JSONArray all = store.table("scoredetail");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; i < all.length(); i++) {
				JSONObject d = all.getJSONObject(i);
				if (d.getInt("doctorUID") == uid) {
					JSONObject out = new JSONObject(d.toString());
					out.put("scoreRule", new JSONObject(store.byId("scorerule", d.getInt("ruleId")).toString()));
					rows.add(out);
				}
			}
			rows.sort((a, b) -> b.optString("scoreDate").compareTo(a.optString("scoreDate")));
			return new JSONArray(rows);
		});
		s.get("/admin/scoremanager/listscorerule", r -> {
			int userType = r.intParam("userType", 1);
			JSONArray all = store.table("scorerule");
			JSONArray out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("userType") == userType) {
					out.put(all.getJSONObject(i));
				}
			}
			return out;
		});
		s.open("/admin/scoremanager/listscorerule");
	}
}
