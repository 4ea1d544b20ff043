/*
 * Posts a JSON body with the topic id, author and publish date to the praise endpoint for that
 * topic, and returns the raw reply text for the caller to parse.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;

import com.elverix.doctor.circle.BaseRequest;
import com.elverix.net.HealLog;
import com.elverix.net.HttpOperation;

import org.json.JSONObject;

/**
 * 点赞
 * 
 */
public class SubmitPraiseRequest extends BaseRequest {

	public SubmitPraiseRequest(Context context) {
		super(context);
	}

	/**
	 * 提交点赞
	 * 
	 * @param topicid
	 * @return
	 */
	public String toSubmit(int topicid, String author, String date) {
		String result = "";
		// Starts from the object returned by the inherited getJsonObject and adds the praise
		// fields to it.
		JSONObject postParams = getJsonObject();
		try {
			postParams.put("id", topicid);
			postParams.put("author", author);
			postParams.put("publishDate", date);
		} catch (Exception e) {
			// A failed put is only logged, and the request is still sent with whatever fields were
			// added.
			e.printStackTrace();
		}
		HttpOperation httpOper = new HttpOperation();
		String params = postParams.toString();
		// The topic id is sent both in the path and in the JSON body.
		result = httpOper.getDatabyNet("POST", HttpOperation.BASE_URL
				+ "/community/praise/" + topicid, params);
		if (HealLog.DEBUG) {
			HealLog.debugLog(result);
		}

		return result;
	}

}
