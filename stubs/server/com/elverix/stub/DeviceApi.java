package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in backend, health archive of devices and reports: ECG ("ecg", by recordingTime), medical records
 * ("medicalrecord", by checkDate), all-in-one-machine reports ("detectreport", reportTime in epoch ms), health
 * assessments ("assessmentreport", by reportDate), SSK nights ("ssksleep", by sleepDate, the day the night ends) and
 * SMWS nights ("smwsnight", by queryDate, the day the night starts).
 */
public class DeviceApi {

	static void register(StubServer s, Store store) throws Exception {
		// Seed times of the all-in-one reports are written as dates; the client reads epoch milliseconds.
		JSONArray reports = store.table("detectreport");
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < reports.length(); i++) {
			JSONObject o = reports.getJSONObject(i);
			if (o.opt("reportTime") instanceof String) {
				o.put("reportTime", full.parse(o.getString("reportTime")).getTime());
			}
		}

		s.get("/admin/healthexam/electrocardiogramdatagetbypage", r -> {
			List<JSONObject> rows = ofUser(store.table("ecg"), r.intParam("uid"));
			sortDesc(rows, "id");
			int sinceid = r.intParam("sinceid", Integer.MIN_VALUE);
			int maxid = r.intParam("maxid", Integer.MAX_VALUE);
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject o : rows) {
				if (o.getInt("id") >= sinceid && o.getInt("id") <= maxid && out.size() < r.intParam("pageSize", 10)) {
					out.add(o);
				}
			}
			return page(out, r.intParam("pageIndex"), rows.size());
		});

		s.get("/admin/medicalrecord/medicalrecorddownload", r -> {
			List<JSONObject> rows = ofUser(store.table("medicalrecord"), r.intParam("uid"));
			sortDesc(rows, "id");
			int maxid = r.intParam("maxid", Integer.MAX_VALUE);
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject o : rows) {
				if (o.getInt("id") <= maxid && out.size() < r.intParam("pageSize", 20)) {
					out.add(o);
				}
			}
			return page(out, r.intParam("pageIndex"), rows.size());
		});

		s.get("/admin/healthexam/detectreportdatagetbypage", r -> {
			int uid = r.intParam("uid");
			List<JSONObject> rows = ofUser(store.table("detectreport"), uid);
			sortDesc(rows, "reportTime");
			JSONObject user = store.byId("users", uid);
			JSONObject patient = user == null ? new JSONObject() : new JSONObject(user.toString());
			patient.remove("password");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject o : slice(rows, r.intParam("pageIndex"), r.intParam("pageSize", 5))) {
				out.add(new JSONObject(o.toString()).put("patientUser", patient));
			}
			return page(out, r.intParam("pageIndex"), rows.size());
		});

		s.get("/admin/healthassessreportmgr/gethealthassessreportbyuid", r -> {
			List<JSONObject> rows = ofUser(store.table("assessmentreport"), r.intParam("uid"));
			sortDesc(rows, "reportDate");
			return page(slice(rows, r.intParam("pageIndex"), r.intParam("pageSize", 5)), r.intParam("pageIndex"), rows.size());
		});

		// The report page is opened in a web view, which carries no session.
		s.open("/admin/healthreportmobile/tohealthreport");
		s.get("/admin/healthreportmobile/tohealthreport", r -> {
			JSONObject a = store.byId("assessmentreport", r.intParam("hasid"));
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
			if (a == null) {
				html.append("<p>报告不存在</p>");
			} else {
				JSONObject user = store.byId("users", a.optInt("uid"));
				html.append("<h2>健康评估报告</h2><p>").append(user == null ? "" : user.optString("nickname")).append("</p>")
						.append("<p>编号：").append(a.optString("serialNO")).append("</p>")
						.append("<p>评估日期：").append(a.optString("reportDate")).append("</p>")
						.append("<p>数据周期：").append(a.optString("reportPeriodStart")).append(" 至 ").append(a.optString("reportPeriodEnd")).append("</p>")
						.append("<p>评估医生：").append(a.optString("reportDoctorName", "")).append("</p>")
						.append("<p>").append(a.optString("summary")).append("</p>");
			}
			html.append("</body></html>");
			return new StubServer.Raw("text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
		});

		s.get("/admin/sskappdata/getsleepfileByDate", r -> {
			String day = String.valueOf(r.param("queryDate")).trim();
			day = day.length() >= 10 ? day.substring(0, 10) : day;
			for (JSONObject o : ofUser(store.table("ssksleep"), r.intParam("uid"))) {
				if (day.equals(o.optString("sleepDate"))) {
					return o;
				}
			}
			throw new Fail("该日暂无睡眠报告");
		});

		s.get("/admin/sleepguardian/app/info/all", r -> {
			String date = String.valueOf(r.param("date"));
			for (JSONObject o : ofUser(store.table("smwsnight"), r.intParam("uid"))) {
				if (o.optString("queryDate").replace("-", "").startsWith(date)) {
					return o;
				}
			}
			throw new Fail("该日暂无睡眠数据");
		});

		s.get("/admin/sleepguardian/app/history/bodystatus", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject o : lastNights(store, r.intParam("uid"), r.intParam("period", 7))) {
				JSONObject breath = o.optJSONObject("breathStatus");
				JSONObject heart = o.optJSONObject("heartBeatStatus");
				out.put(new JSONObject().put("recordDate", o.optString("queryDate"))
						.put("avgBreath", breath == null ? JSONObject.NULL : breath.opt("avgBreath"))
						.put("avgHeartbert", heart == null ? JSONObject.NULL : heart.opt("avgHeartbeat"))
						.put("apneaTime", breath == null ? JSONObject.NULL : breath.opt("noBreathNum")));
			}
			return out;
		});

		s.get("/admin/sleepguardian/app/history/sleepquality", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject o : lastNights(store, r.intParam("uid"), r.intParam("period", 7))) {
				out.put(new JSONObject().put("recordDate", o.optString("queryDate")).put("sleepQuilty", o.opt("sleepQuilty")));
			}
			return out;
		});
	}

	private static List<JSONObject> ofUser(JSONArray table, int uid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < table.length(); i++) {
			JSONObject o = table.optJSONObject(i);
			if (o != null && o.optInt("uid") == uid) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** Largest first; numbers compared as numbers, anything else as text. */
	private static void sortDesc(List<JSONObject> rows, String field) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				Object x = a.opt(field), y = b.opt(field);
				if (x instanceof Number && y instanceof Number) {
					return Double.compare(((Number) y).doubleValue(), ((Number) x).doubleValue());
				}
				return String.valueOf(y).compareTo(String.valueOf(x));
			}
		});
	}

	private static List<JSONObject> slice(List<JSONObject> rows, int offset, int size) {
		int from = Math.max(0, Math.min(offset, rows.size()));
		return rows.subList(from, Math.min(rows.size(), from + Math.max(0, size)));
	}

	private static JSONObject page(List<JSONObject> datas, int offset, int total) throws Exception {
		return new JSONObject().put("size", datas.size()).put("offset", offset).put("total", total).put("datas", new JSONArray(datas));
	}

	/** The user's nights that started within the last period days (today included). */
	private static List<JSONObject> lastNights(Store store, int uid, int period) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1 - period);
		String from = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		String to = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : ofUser(store.table("smwsnight"), uid)) {
			String day = o.optString("queryDate");
			day = day.length() >= 10 ? day.substring(0, 10) : day;
			if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
				rows.add(o);
			}
		}
		sortDesc(rows, "queryDate");
		return rows;
	}
}
