package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend, area B (the part the home screen reads): the doctor's profiles in every audit state.
 * Table "doctorinfo", rows in the JSON shape of the client's DoctorBean.
 */
public class DoctorApi {
	static void register(StubServer s, Store store) {
		s.get("/admin/doctorsetting/listdoctorinfobyuid", r -> {
			// the newest first
			List<JSONObject> out = new ArrayList<JSONObject>();
			JSONArray t = store.table("doctorinfo");
			for (int i = 0; i < t.length(); i++) {
				JSONObject d = t.getJSONObject(i);
				if (d.optInt("doctorUID") == r.intParam("doctorUID")) {
					out.add(d);
				}
			}
			out.sort((a, b) -> b.optInt("id") - a.optInt("id"));
			return new JSONArray(out);
		});
	}
}
