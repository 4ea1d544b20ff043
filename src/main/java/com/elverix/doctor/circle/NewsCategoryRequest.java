/*
 * Fetches the category list of a channel from the server and parses the JSON into TabCategory
 * objects. When at least one category parses, it also replaces the local newscate cache through
 * NewsCateData. NewsCategoryLoader calls it from its worker thread.
 */
package com.elverix.doctor.circle;

import android.content.Context;
import android.text.TextUtils;

import com.elverix.net.HealLog;
import com.elverix.net.HttpOperation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCategoryRequest {

	private Context context;

	public NewsCategoryRequest(Context context) {
		this.context = context;
	}

	public List<TabCategory> toGetNewsCategory(String channelID) {
		
		HttpOperation httpOper = new HttpOperation();
		// Synchronous: getDatabyNet returns the response string directly to this thread.
		String result = httpOper.getDatabyNet("GET",
				HttpOperation.BASE_URL + "/channel/listCatalog/" + channelID,
				null);
		if (HealLog.DEBUG) {
			HealLog.debugLog(result);
		}
		
		return parseResult(result);
	}

	private List<TabCategory> parseResult(String result) {
		List<TabCategory> clist = null;

		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}

		// A null or empty response returns null, and the cache is left alone.
		if (result == null || result.length() <= 0) {
			return clist;
		}
		try {
			JSONObject jObject = new JSONObject(result);
			String resCode = jObject.getString("status");
			// The expected shape is {"status":"success","results":[{"id":3,"name":"..."}]}; any
			// other status returns null.
			if (!TextUtils.isEmpty(resCode) && resCode.equals("success")) {
				JSONArray jArray = jObject.getJSONArray("results");
				int la = jArray.length();
				clist = new ArrayList<TabCategory>(la);
				JSONObject jo = null;
				for (int i = 0; i < la; i++) {
					jo = (JSONObject) jArray.get(i);
					int cid = jo.getInt("id");
					String cname = jo.getString("name");
					TabCategory c = new TabCategory();
					c.setId(cid);
					c.setName(cname);
					clist.add(c);
				}

				// The cache is replaced only when at least one category parsed. An empty results
				// array leaves the cache as it was and returns an empty list.
				if (clist.size() > 0) {
					NewsCateData.clearAllData(context);
					NewsCateData.addTabCates(context, clist);
				}
			}
		} catch (Exception e) {
			// If the JSON fails after clist is created, the entries parsed so far are returned,
			// and the cache is not updated, since that update comes after the loop.
			e.printStackTrace();
		}

		return clist;
	}
}
