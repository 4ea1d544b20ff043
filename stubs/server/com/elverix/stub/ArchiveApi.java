package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in backend, area F (month archives): a patient's stored measurements filtered by uid (and
 * fid) and the date range startDate..endDate (yyyyMMdd, both days included), the wearable's month
 * data, and the code dictionary. Tables "bloodglucose", "bloodpressure", "bloodfat", "bloodoxygen",
 * "bodyconstitution", "blooduricacid" (check_date), "aqgheartrate", "aqgpedometer" (time_begin),
 * "codedic".
 */
public class ArchiveApi {

	static void register(StubServer s, Store store) {
		s.get("/admin/healthexam/bloodglucosedatagetallbydate", r -> measurements(store, "bloodglucose", r));
		s.get("/admin/healthexam/bloodpressuredatagetallbydate", r -> measurements(store, "bloodpressure", r));
		s.get("/admin/healthexam/bloodfatdatagetallbydate", r -> measurements(store, "bloodfat", r));
		s.get("/admin/healthexam/bloodoxygendatagetallbydate", r -> measurements(store, "bloodoxygen", r));
		s.get("/admin/healthexam/bodyconstitutiondatagetallbydate", r -> measurements(store, "bodyconstitution", r));
		s.get("/admin/healthexam/blooduricaciddatagetallbydate", r -> measurements(store, "blooduricacid", r));
		s.get("/admin/aqg/app/heartrate/databymonth", r -> {
			JSONArray list = inRange(store.table("aqgheartrate"), r, "time_begin", false);
			return month(r, list, summary(list, "heartrate"));
		});
		s.get("/admin/aqg/app/pedometer/databymonth", r -> {
			JSONArray stored = inRange(store.table("aqgpedometer"), r, "time_begin", false);
			JSONArray summary = summary(stored, "value");
			// One entry per day up to today: the stored record, else a day without _id and 0 steps.
			JSONArray days = new JSONArray();
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyyMMdd").parse(r.param("startDate")));
			String end = min(r.param("endDate"), new SimpleDateFormat("yyyyMMdd").format(new Date()));
			while (new SimpleDateFormat("yyyyMMdd").format(c.getTime()).compareTo(end) <= 0) {
				String date = day.format(c.getTime());
				JSONObject found = null;
				for (int i = 0; i < stored.length(); i++) {
					if (stored.getJSONObject(i).getString("time_begin").startsWith(date)) {
						found = stored.getJSONObject(i);
					}
				}
				days.put(found != null ? found : new JSONObject().put("time_begin", date + " 00:00:00").put("value", 0));
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			return month(r, days, summary);
		});
		s.get("/admin/codedic/listall", r -> store.table("codedic"));
	}

	private static JSONArray measurements(Store store, String table, Req r) throws Exception {
		return inRange(store.table(table), r, "check_date", true);
	}

	/** The rows of uid (and of fid, 0 when not sent, if withFid) whose date field falls in startDate..endDate. */
	private static JSONArray inRange(JSONArray rows, Req r, String dateField, boolean withFid) throws Exception {
		String uid = r.param("uid");
		String fid = r.param("fid") == null ? "0" : r.param("fid");
		String start = r.param("startDate");
		String end = r.param("endDate");
		if (uid == null || start == null || end == null) {
			throw new Fail("参数错误");
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String date = row.optString(dateField).replace("-", "");
			date = date.length() >= 8 ? date.substring(0, 8) : "";
			if (uid.equals(row.optString("uid")) && (!withFid || fid.equals(row.optString("fid", "0")))
					&& date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
				out.put(new JSONObject(row.toString()));
			}
		}
		return out;
	}

	/** [[max, min, average]] of the field over the rows, dashes when there are none. */
	private static JSONArray summary(JSONArray rows, String field) throws Exception {
		if (rows.length() == 0) {
			return new JSONArray().put(new JSONArray().put("-").put("-").put("-"));
		}
		int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE, sum = 0;
		for (int i = 0; i < rows.length(); i++) {
			int v = rows.getJSONObject(i).getInt(field);
			max = Math.max(max, v);
			min = Math.min(min, v);
			sum += v;
		}
		return new JSONArray().put(new JSONArray().put(String.valueOf(max)).put(String.valueOf(min))
				.put(String.valueOf(Math.round((double) sum / rows.length()))));
	}

	private static JSONObject month(Req r, JSONArray list, JSONArray summary) throws Exception {
		String start = r.param("startDate");
		return new JSONObject().put("month", start.substring(0, 4) + "-" + start.substring(4, 6)).put("dataStrs", summary)
				.put("listDto", list);
	}

	private static String min(String a, String b) {
		return a.compareTo(b) <= 0 ? a : b;
	}
}
