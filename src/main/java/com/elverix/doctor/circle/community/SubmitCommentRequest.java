/*
 * Posts a comment as a form-encoded body to the comment endpoint of one topic, and returns true
 * only when the server's JSON reply has status "success". The network call is synchronous, and
 * SubmitCommentLoader runs it on a background thread.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.elverix.doctor.circle.BaseRequest;
import com.elverix.net.HealLog;
import com.elverix.net.HttpOperation;

import org.json.JSONObject;

public class SubmitCommentRequest extends BaseRequest {

	public SubmitCommentRequest(Context context) {
		super(context);
	}

	/**
	 * 提交评论数据
	 */
	public boolean toSubmit(int communityID,String comment,String author, String date ) {
		// Values are URL-encoded (UTF-8), so '&', '=', '+' and Chinese text arrive as typed.
		StringBuilder sb=new StringBuilder();
		sb.append("comment=").append(Uri.encode(comment));
        sb.append("&author=").append(Uri.encode(author));
        sb.append("&publishDate=").append(Uri.encode(date));
		HttpOperation httpOper = new HttpOperation();
				
		// The topic id goes into the path; for example, id 42 posts to BASE_URL +
		// "/community/comment/add/42".
		String result = httpOper.connectPostbyForm(HttpOperation.BASE_URL
				+ "/community/comment/add/" + communityID, sb.toString());
		if (HealLog.DEBUG) {
			HealLog.debugLog(result);
		}

		return parseResult(result);
	}

	/**
	 * 解析结果
	 * 
	 * @return
	 */
	private boolean parseResult(String result) {
		boolean isok = false;

		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}

		// A null or empty reply, malformed JSON, a missing "status" key or any other status value
		// all yield false.
		if (result != null && result.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(result);
				String resCode = jObject.getString("status");
				if (!TextUtils.isEmpty(resCode) && resCode.equals("success")) {
					isok = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isok;
	}
}
