package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend, area B (the part the home screen reads): the doctor's profile in force. Table
 * "doctorinfo", rows in the JSON shape of the client's DoctorBean.
 */
public class DoctorApi {
	/** auditStatus of a profile that passed the audit (the client's DocInfoData.AUDIT_STATUS_PASS). */
	static final int AUDIT_PASS = 2;

	static void register(StubServer s, Store store) {
		s.get("/admin/doctorsetting/listdoctorinfobyuid", r -> {
			// only an approved profile is in force; the newest first
			List<JSONObject> out = new ArrayList<JSONObject>();
			JSONArray t = store.table("doctorinfo");
			for (int i = 0; i < t.length(); i++) {
				JSONObject d = t.getJSONObject(i);
				if (d.optInt("doctorUID") == r.intParam("doctorUID") && d.optInt("auditStatus") == AUDIT_PASS) {
					out.add(d);
				}
			}
			out.sort((a, b) -> b.optInt("id") - a.optInt("id"));
			return new JSONArray(out);
		});
	}
}
