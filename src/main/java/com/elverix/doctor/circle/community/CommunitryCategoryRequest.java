/*
 * Fetches the community categories from the server and turns the JSON reply into TabCategory
 * objects. A successful, non-empty reply also replaces the categories stored through CommCateData.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.text.TextUtils;

import com.elverix.doctor.circle.BaseRequest;
import com.elverix.doctor.circle.TabCategory;
import com.elverix.net.HealLog;
import com.elverix.net.HttpOperation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunitryCategoryRequest extends BaseRequest {
	
	public CommunitryCategoryRequest(Context icontext) {
		super(icontext);
	}
	
	/*
	 * 获取社区类别
	 */
	public List<TabCategory> toGetCommunitryCategory() {
		// No request body is sent; the category filter travels as the bbsType query parameter.
		String params =null;
		HttpOperation httpOper=new HttpOperation();
		String url=HttpOperation.BASE_URL+"/plate/listPlate?bbsType=1";
		String result=httpOper.getDatabyNet("GET", url,params);
		if(HealLog.DEBUG){
			HealLog.debugLog(result);
		}
		return parseResult(result);
	}

	
	/**
	 * Gives null for an empty reply, a missing or empty status, or any status other than
	 * "success"; a JSON error inside the loop is only logged, leaving a partly filled list that is
	 * returned but not stored.
	 */
	private List<TabCategory> parseResult(String result) {
		List<TabCategory> clist = null;
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}
		if (result != null && result.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(result);
				String resCode=jObject.getString("status");
				if(TextUtils.isEmpty(resCode)) return clist;
				if(resCode.equals("success")){
					JSONArray jArray = jObject.getJSONArray("results");
					int la = jArray.length();
					clist = new ArrayList<TabCategory>(la);
					for (int i = 0; i < la; i++) {
						JSONObject jo = (JSONObject) jArray.get(i);
						int cid = jo.getInt("id");
						String cname = jo.getString("name");
						TabCategory c = new TabCategory();
						c.setId(cid);
						c.setName(cname);
						clist.add(c);
					}
					// Clearing before adding makes the store match this reply alone; an empty
					// reply keeps the old categories.
					if (clist.size() > 0) {
						CommCateData.clearAllData(getContext());
						CommCateData.addTabCates(getContext(), clist);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return clist;
	}
}
