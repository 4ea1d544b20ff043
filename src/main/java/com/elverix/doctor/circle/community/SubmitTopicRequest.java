/*
 * Publishes a topic in one or two blocking HTTP steps, depending on whether a picture is attached.
 * With an empty file path it posts the form fields straight to the publish endpoint with an empty
 * picUrl. Otherwise it first uploads the file and reads the returned "results" string through
 * parseUploadResult. Only after a successful upload does it post the form, with that string as
 * picUrl. Each reply counts as a success only when its JSON status is "success".
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.elverix.doctor.circle.BaseRequest;
import com.elverix.net.HealLog;
import com.elverix.net.HttpOperation;

import org.json.JSONObject;

/**
 * 发表话题请求
 * 
 */
public class SubmitTopicRequest extends BaseRequest {

	public SubmitTopicRequest(Context context) {
		super(context);
	}

	/**
	 * 提交话题数据
	 */
	public boolean toSubmit(int cid, String title, String content, String filepath, String author, String publishDate) {
		// 有两种
		HttpOperation httpOper = new HttpOperation();
		HealLog.debugLog("submit topic result:" + filepath);
		String result = "";
		boolean parseResult;
		// Only an exactly empty path takes the no-picture branch; any other value is treated as a
		// file to upload.
		if ("".equalsIgnoreCase(filepath)) {
			// no upload pic
			StringBuilder sb=new StringBuilder();
			sb.append("cid=").append(cid);
			sb.append("&title=").append(Uri.encode(title));
			sb.append("&content=").append(Uri.encode(content));
			// picUrl is still sent, empty, so the publish form has the same fields in both
			// branches.
			sb.append("&picUrl=").append("");
			sb.append("&author=").append(Uri.encode(author));
			sb.append("&publishDate=").append(Uri.encode(publishDate));
			result = httpOper.connectPostbyForm(HttpOperation.BASE_URL
					+ "/community/publish", sb.toString());
			if (HealLog.DEBUG) {
				HealLog.debugLog("submit topic result:" + result);
			}
			parseResult = parseResult(result);
		}else{
			result = httpOper.uploadFile(HttpOperation.BASE_URL
					+ "/community/upload",  filepath);
			if (HealLog.DEBUG) {
				HealLog.debugLog("upload result:" + result);
			}
			BaseResult bre=parseUploadResult(result);
			// A failed upload stops here: false is returned and the topic is never posted.
			if(bre.isSuccess()){
				StringBuilder sb=new StringBuilder();
				sb.append("cid=").append(cid);
				sb.append("&title=").append(Uri.encode(title));
				sb.append("&content=").append(Uri.encode(content));
				// The upload's result string is encoded like the other values because it goes into
				// the same form body.
				sb.append("&picUrl=").append(Uri.encode(bre.getResults()));
				sb.append("&author=").append(Uri.encode(author));
				sb.append("&publishDate=").append(Uri.encode(publishDate));
				result = httpOper.connectPostbyForm(HttpOperation.BASE_URL
						+ "/community/publish", sb.toString());
				if (HealLog.DEBUG) {
					HealLog.debugLog("submit topic result:" + result);
				}
				parseResult = parseResult(result);
			}else{
				parseResult = false;
			}
			
		}

		return parseResult;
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

		// A null, empty or malformed reply, or one whose status is not "success", returns false.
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
	
	/**
	 * 解析结果
	 * 
	 * @return
	 */
	private BaseResult parseUploadResult(String result) {
		// Carries both the success flag and the "results" string; setResults is called only when
		// the status is "success".
		BaseResult br=new BaseResult();
		boolean isok = false;
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}

		if (result != null && result.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(result);
				String resCode = jObject.getString("status");
				if (!TextUtils.isEmpty(resCode) && resCode.equals("success")) {
					isok = true;
					String resu = jObject.getString("results");
					br.setResults(resu);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		br.setSuccess(isok);
		return br;
	}
}
