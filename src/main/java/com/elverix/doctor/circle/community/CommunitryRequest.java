/*
 * Requests one page of community posts for a channel and converts the JSON reply into Community
 * objects. The channel id goes in the URL path and the paging values go in the query string; the
 * same values are also put in a JSON body sent with the GET. Only a page requested with pageIndex
 * 0 refreshes the channel's rows stored through CommListData.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.text.TextUtils;

import com.elverix.doctor.circle.BaseRequest;
import com.elverix.net.HealLog;
import com.elverix.net.HttpOperation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunitryRequest extends BaseRequest {
	
	public CommunitryRequest(Context icontext) {
		super(icontext);
	}

	/*
	 * 获取社区列表
	 */
	public List<Community> toGetCommunitries(int catalogid,int pageIndex,
			int pageSize) {
		// A failed put is only logged; the query string still carries the paging values, so the
		// request goes out either way.
		JSONObject jo = getJsonObject();
		try {
			jo.put("pageIndex", pageIndex);
			jo.put("pageSize", pageSize);
		} catch (Exception e) {

			e.printStackTrace();
		}
		String params = jo.toString();
		HttpOperation httpOper=new HttpOperation();
		String url=HttpOperation.BASE_URL+"/community/listByChannelID/"+catalogid+"?pageIndex="+pageIndex+"&pageSize="+pageSize;
		String result=httpOper.getDatabyNet("GET", url,params);
		if(HealLog.DEBUG){
			HealLog.debugLog(result);
		}
		return parseResult(result,catalogid, pageIndex);
	}


	/**
	 * Returns null for an empty reply, a missing or empty status, or a status other than
	 * "success"; a JSON error partway through the loop is only logged, and the rows built so far
	 * are returned.
	 */
	private List<Community> parseResult(String result,int cid, int pindex) {
		List<Community> plist = null;
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}
		if (result != null && result.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(result);
				String resCode=jObject.getString("status");
				if(TextUtils.isEmpty(resCode)) return plist;
				if(resCode.equals("success")){
					JSONObject jresult = jObject.getJSONObject("results");
					JSONArray jArray = jresult.getJSONArray("datas");
					int la = jArray.length();
					plist = new ArrayList<Community>(la);
					for (int i = 0; i < la; i++) {
						JSONObject jo = (JSONObject) jArray.get(i);
						int tid= jo.getInt("id");
						String title = jo.getString("title");
						String content = jo.getString("content");
						String picUrl =  jo.getString("picUrl");
						int praiseCount = jo.getInt("praiseCount");
						String author = jo.getString("author");
						String publishDate = jo.getString("publishDate");
						
						Community c = new Community();
						c.setTopicID(tid);
						c.setTitle(title);
						c.setAuthor(author);
						c.setContent(content);
						// The stored picUrl already carries the BASE_URL_RES prefix, so code
						// reading a Community gets the joined path.
						c.setPicUrl(HttpOperation.BASE_URL_RES+picUrl);
						c.setPublishDate(publishDate);
						c.setPraiseCount(praiseCount);
						
						plist.add(c);
					}
					// Only a first page that has rows replaces the channel's stored posts, after
					// clearing them; a call with pageIndex 10 returns its rows without touching
					// the store, and a missing field earlier throws and skips this step.
					if (pindex==0 && plist.size() > 0) {
						CommListData.clearDataByChannelId(getContext(),cid);
						CommListData.addCommunitys(getContext(), plist, cid,
								pindex);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return plist;
	}
}
