package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in backend, area C (and F1): the doctor's patient groups, doctor-patient relations with their
 * service periods, monthly health reports, patients' evaluations, and the per-kind archive counts of a
 * month. Tables "patientgroup", "doctorpatientrelation", "doctorpatientservice", "healthexamreport",
 * "servicecomment" (and, read only, "users" and the measurement tables).
 */
public class PatientApi {
	private static final Pattern LEGAL = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

	/** examType (as the archive tiles name it) -> table and the row field holding its date. */
	private static final Map<String, String[]> EXAM_TABLES = new LinkedHashMap<String, String[]>();

	static {
		exam("BloodGlucose", "bloodglucose", "check_date");
		exam("BloodPressure", "bloodpressure", "check_date");
		exam("BloodFat", "bloodfat", "check_date");
		exam("Electrocardiogram", "ecg", "recordingTime");
		exam("BloodUricAcid", "blooduricacid", "check_date");
		exam("AqgHeartRateArchive", "aqgheartrate", "time_begin");
		exam("BloodOxygen", "bloodoxygen", "check_date");
		exam("BodyConAnaly", "bodyconstitution", "check_date");
		exam("SskDate", "ssksleep", "medicineSleepQuality.goToBedTime");
		exam("SmwsArchive", "smwsnight", "queryDate");
		exam("AqgPedometerArchive", "aqgpedometer", "time_begin");
		exam("AssessmentReport", "assessmentreport", "reportDate");
		exam("MedicalRecord", "medicalrecord", "checkDate");
		exam("DetectReport", "detectreport", "reportTime");
	}

	private static void exam(String type, String table, String dateField) {
		EXAM_TABLES.put(type, new String[] { table, dateField });
	}

	static void register(StubServer s, Store store) {
		String base = "/admin/doctorpatient/";
		s.get(base + "listgroup", r -> {
			JSONArray out = new JSONArray();
			List<JSONObject> groups = groups(store, r.intParam("doctorUID"));
			// the default group first: the client treats the first one as the default
			for (JSONObject g : groups) {
				if (g.optInt("isDefault") == 1) {
					out.put(g);
				}
			}
			for (JSONObject g : groups) {
				if (g.optInt("isDefault") != 1) {
					out.put(g);
				}
			}
			return out;
		});
		s.post(base + "addgroup", r -> {
			int doctor = r.intParam("doctorUID");
			String name = checkGroupName(store, doctor, r.param("groupName"), 0);
			return store.add("patientgroup", new JSONObject().put("doctorUID", doctor).put("groupName", name).put("isDefault", 0)
					.put("opetateDate", Store.now()).put("doctor", JSONObject.NULL));
		});
		s.post(base + "updategroup", r -> {
			JSONObject g = group(store, r.intParam("groupID"), r.sessionUser());
			g.put("groupName", checkGroupName(store, g.getInt("doctorUID"), r.param("groupName"), g.getInt("id")));
			g.put("opetateDate", Store.now());
			return g;
		});
		s.post(base + "deletegroup", r -> {
			JSONObject g = group(store, r.intParam("groupID"), r.sessionUser());
			if (g.optInt("isDefault") == 1) {
				throw new Fail("默认分组不能删除");
			}
			if (store.find("doctorpatientrelation", "groupID", g.getInt("id")) != null) {
				throw new Fail("对不起,该组中有用户无法删除!");
			}
			remove(store.table("patientgroup"), g);
			return null;
		});
		s.get(base + "listdoctorpatientrelationv2", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject rel : relations(store, r.intParam("doctorUID"))) {
				out.put(new JSONObject().put("doctorPatientRelation", relation(store, rel)).put("organization", rel.opt("organization")));
			}
			return out;
		});
		s.get(base + "listpatientv2", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject rel : relations(store, r.intParam("doctorUID"))) {
				JSONArray services = new JSONArray();
				boolean serving = false;
				for (JSONObject sv : rows(store, "doctorpatientservice", "dprID", rel.getInt("id"))) {
					services.put(service(sv, null));
					serving |= sv.optString("serviceDateEnd").compareTo(Store.now()) >= 0;
				}
				// a patient whose services have all ended is no longer among the doctor's patients
				if (serving) {
					out.put(new JSONObject().put("doctorPatientRelation", relation(store, rel)).put("doctorPatientServices", services)
							.put("organization", rel.opt("organization")));
				}
			}
			return out;
		});
		s.get(base + "listreportoutstatus", r -> {
			// the doctor's reports on the current month: a patient without one still awaits it
			String month = new SimpleDateFormat("yyyy-MM").format(new Date());
			JSONArray out = new JSONArray();
			for (JSONObject rel : relations(store, r.intParam("doctorUID"))) {
				for (JSONObject rep : rows(store, "healthexamreport", "dprid", rel.getInt("id"))) {
					if (rep.optString("reportYearMonth").startsWith(month)) {
						out.put(rep);
					}
				}
			}
			return out;
		});
		s.get(base + "listhealthexamreport", r -> {
			List<JSONObject> reports = rows(store, "healthexamreport", "dprid", r.intParam("DPRID"));
			reports.sort((a, b) -> {
				int c = b.optString("reportYearMonth").compareTo(a.optString("reportYearMonth"));
				return c != 0 ? c : b.optInt("id") - a.optInt("id");
			});
			return new JSONArray(reports);
		});
		s.post(base + "addhealthexamreport", r -> {
			JSONObject rel = store.byId("doctorpatientrelation", r.intParam("DPRID"));
			if (rel == null || rel.getInt("doctorUID") != r.sessionUser()) {
				throw new Fail("患者信息错误");
			}
			JSONObject service = store.byId("doctorpatientservice", r.intParam("DPSID"));
			if (service == null || service.getInt("dprID") != rel.getInt("id")) {
				throw new Fail("服务信息错误");
			}
			String conclusion = text(r.param("conclusion"), "结论", 512);
			String suggestion = text(r.param("suggestion"), "建议", 512);
			String yearMonth = r.param("reportYearMonth");
			if (yearMonth == null || !yearMonth.matches("\\d{4}-\\d{2}-01")) {
				throw new Fail("报告月份错误");
			}
			store.add("healthexamreport", new JSONObject().put("dprid", rel.getInt("id")).put("dpsid", service.getInt("id"))
					.put("conclusion", conclusion).put("suggestion", suggestion).put("reportYearMonth", yearMonth)
					.put("reportDate", r.param("reportDate")).put("operateDate", Store.now()));
			return null;
		});
		s.get(base + "listservicecomment", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject rel : relations(store, r.intParam("doctorUID"))) {
				for (JSONObject sv : rows(store, "doctorpatientservice", "dprID", rel.getInt("id"))) {
					for (JSONObject c : rows(store, "servicecomment", "dpsID", sv.getInt("id"))) {
						out.put(new JSONObject(c.toString()).put("doctorPatientService", service(sv, relation(store, rel))));
					}
				}
			}
			return out;
		});
		s.post(base + "changecarelevel", r -> {
			int level = r.intParam("newCareLevel", -1);
			if (level != 0 && level != 1) {
				throw new Fail("关注状态错误");
			}
			relationOf(store, r).put("careLevel", level).put("operateDate", Store.now());
			return null;
		});
		s.post(base + "changepatientgroup", r -> {
			JSONObject rel = relationOf(store, r);
			JSONObject g = group(store, r.intParam("newGroupID"), rel.getInt("doctorUID"));
			rel.put("groupID", g.getInt("id")).put("operateDate", Store.now());
			return null;
		});
		s.post(base + "changepatientremark", r -> {
			String remark = text(r.param("remark"), "备注", 10);
			if (!LEGAL.matcher(remark).matches()) {
				throw new Fail("备注只能包含:中文汉字、英文字母、数字、下划线");
			}
			relationOf(store, r).put("remark", remark).put("operateDate", Store.now());
			return null;
		});
		s.get("/admin/healthexam/listEaxmTimesByDate", r -> {
			String uid = r.param("uid"), fid = r.param("fid") == null ? "0" : r.param("fid");
			String start = r.param("startDate"), end = r.param("endDate");
			JSONArray out = new JSONArray();
			for (Map.Entry<String, String[]> e : EXAM_TABLES.entrySet()) {
				JSONArray t = store.table(e.getValue()[0]);
				int n = 0;
				for (int i = 0; i < t.length(); i++) {
					JSONObject row = t.getJSONObject(i);
					String day = day(row, e.getValue()[1]);
					if (row.optString("uid").equals(uid) && row.optString("fid", "0").equals(fid) && day != null
							&& day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
						n++;
					}
				}
				out.put(new JSONObject().put("examType", e.getKey()).put("examTimes", n));
			}
			return out;
		});
	}

	/** The row's date as yyyyMMdd: from "yyyy-MM-dd ..." text or epoch milliseconds; field may be a dotted path. */
	private static String day(JSONObject row, String field) throws Exception {
		Object v = row;
		for (String part : field.split("\\.")) {
			v = v instanceof JSONObject ? ((JSONObject) v).opt(part) : null;
		}
		if (v instanceof Number) {
			return new SimpleDateFormat("yyyyMMdd").format(new Date(((Number) v).longValue()));
		}
		String s = v == null ? "" : v.toString();
		return s.matches("\\d{4}-\\d{2}-\\d{2}.*") ? s.substring(0, 10).replace("-", "") : null;
	}

	private static String checkGroupName(Store store, int doctor, String name, int selfId) throws Exception {
		name = name == null ? "" : name.trim();
		if (name.isEmpty()) {
			throw new Fail("请输入分组名称");
		}
		if (name.length() > 10) {
			throw new Fail("组名最多10个字");
		}
		if (!LEGAL.matcher(name).matches()) {
			throw new Fail("组名只能包含:中文汉字、英文字母、数字、下划线");
		}
		for (JSONObject g : groups(store, doctor)) {
			if (g.getInt("id") != selfId && g.optString("groupName").equals(name)) {
				throw new Fail("该组名已经存在");
			}
		}
		return name;
	}

	private static String text(String v, String what, int max) throws Exception {
		v = v == null ? "" : v.trim();
		if (v.isEmpty()) {
			throw new Fail(what + "不能为空");
		}
		if (v.length() > max) {
			throw new Fail(what + "最多" + max + "个字");
		}
		return v;
	}

	private static List<JSONObject> rows(Store store, String table, String field, int value) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray t = store.table(table);
		for (int i = 0; i < t.length(); i++) {
			if (t.getJSONObject(i).optInt(field, -1) == value) {
				out.add(t.getJSONObject(i));
			}
		}
		return out;
	}

	private static List<JSONObject> groups(Store store, int doctor) throws Exception {
		return rows(store, "patientgroup", "doctorUID", doctor);
	}

	private static List<JSONObject> relations(Store store, int doctor) throws Exception {
		return rows(store, "doctorpatientrelation", "doctorUID", doctor);
	}

	/** The doctor's group, or a failure. */
	private static JSONObject group(Store store, int id, int doctor) throws Exception {
		JSONObject g = store.byId("patientgroup", id);
		if (g == null || g.getInt("doctorUID") != doctor) {
			throw new Fail("分组不存在");
		}
		return g;
	}

	/** The relation of patientUID with doctorUID (the session's doctor), or a failure. */
	private static JSONObject relationOf(Store store, Req r) throws Exception {
		for (JSONObject rel : relations(store, r.intParam("doctorUID"))) {
			if (rel.getInt("patientUID") == r.intParam("patientUID") && rel.getInt("doctorUID") == r.sessionUser()) {
				return rel;
			}
		}
		throw new Fail("患者信息错误");
	}

	/** A relation as the client reads it, with the doctor, the patient and the group filled in. */
	private static JSONObject relation(Store store, JSONObject rel) throws Exception {
		return new JSONObject().put("id", rel.getInt("id")).put("careLevel", rel.optInt("careLevel"))
				.put("remark", rel.optString("remark")).put("operateDate", rel.optString("operateDate"))
				.put("doctor", user(store, rel.getInt("doctorUID"))).put("patient", user(store, rel.getInt("patientUID")))
				.put("patientGroup", store.byId("patientgroup", rel.getInt("groupID")));
	}

	private static JSONObject service(JSONObject sv, JSONObject relation) throws Exception {
		JSONObject out = new JSONObject(sv.toString());
		out.remove("dprID");
		return out.put("doctorPatientRelation", relation == null ? JSONObject.NULL : relation);
	}

	private static JSONObject user(Store store, int id) throws Exception {
		JSONObject u = new JSONObject(store.byId("users", id).toString());
		u.remove("password");
		return u;
	}

	private static void remove(JSONArray t, JSONObject row) throws Exception {
		for (int i = 0; i < t.length(); i++) {
			if (t.get(i) == row) {
				t.remove(i);
				return;
			}
		}
	}
}
