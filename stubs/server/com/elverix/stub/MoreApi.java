package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in backend, area B: the doctor's profile submission (table "doctorinfo", DoctorBean's shape; audit state 1
 * pending, 2 approved, 3 refused), organisations (table "organization") and the user's organisation (table "userorg").
 */
public class MoreApi {
	private static final String[] TEXT = { "realName", "brithday", "province", "city", "county", "hospital", "officeID",
			"specialty", "doctorPaperNO", "doctorPaperRA", "doctorPaperRegNO" };
	private static final String[] NUMBER = { "sex", "professionaltitleID", "docType" };

	static void register(StubServer s, Store store) {
		s.post("/admin/doctorsetting/updatedoctorinfo", r -> {
			int uid = r.intParam("doctorUID");
			JSONObject old = store.find("doctorinfo", "doctorUID", uid);
			if (old != null && old.optInt("auditStatus") == 1) {
				throw new Fail("正在审核中，无法再次提交");
			}
			// the submission replaces the doctor's profile, under a new id
			JSONObject row = new JSONObject().put("id", store.nextId("doctorinfo")).put("doctorUID", uid);
			JSONArray t = store.table("doctorinfo");
			for (int i = t.length() - 1; i >= 0; i--) {
				if (t.getJSONObject(i).optInt("doctorUID") == uid) {
					t.remove(i);
				}
			}
			for (String f : TEXT) {
				row.put(f, r.param(f) == null ? "" : r.param(f));
			}
			for (String f : NUMBER) {
				row.put(f, r.intParam(f));
			}
			for (Map.Entry<String, Req.Part> e : r.files.entrySet()) {
				Req.Part p = e.getValue();
				row.put(e.getKey(), p.filename);
				row.put(e.getKey() + "URL", store.saveFile(p.filename, p.data));
			}
			row.put("auditStatus", 1).put("auditSuggestion", "").put("auditDate", "").put("operateDate", Store.now());
			store.add("doctorinfo", row);
			return new JSONObject(row.toString());
		});
		s.get("/admin/user/getOrganizationUser", r -> {
			JSONArray out = new JSONArray();
			JSONObject link = store.find("userorg", "uid", r.intParam("uid"));
			if (link != null) {
				out.put(new JSONObject().put("organization", new JSONObject(store.byId("organization", link.getInt("orgId")).toString())));
			}
			return out;
		});
		s.get("/org/listorganizationbylevel", r -> {
			JSONArray all = store.table("organization");
			JSONArray out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).optString("orgLevel").equals(r.param("orgLevel"))) {
					out.put(all.getJSONObject(i));
				}
			}
			return out;
		});
		s.post("/admin/user/updateuserorg", r -> {
			int uid = r.intParam("uid");
			if (store.byId("organization", r.intParam("orgId")) == null) {
				throw new Fail("机构不存在");
			}
			JSONObject link = store.find("userorg", "uid", uid);
			if (link == null) {
				link = store.add("userorg", new JSONObject().put("uid", uid));
			}
			link.put("orgId", r.intParam("orgId")).put("userType", r.intParam("userType"));
			return null;
		});
	}
}
