/*
 * Fetches the comments of one community topic with a GET request and turns the JSON reply into
 * Comment objects. toGetComments builds the URL from the topic id and hands the raw reply to
 * parseResult, which keeps results only when the status field is "success".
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

/**
 * 评论请求
 *
 */
public class CommentRequest extends BaseRequest {

    public CommentRequest(Context context) {
        super(context);
    }

    /**
     * Sends no request body; the topic id is the last path segment of the URL.
     */
    public List<Comment> toGetComments(int topicid) {
        HttpOperation httpOper = new HttpOperation();
        String result = httpOper.getDatabyNet("GET", HttpOperation.BASE_URL
                + "/community/comment/" + topicid, null);
        if (HealLog.DEBUG)
            HealLog.debugLog(result);

        return parseResult(result);
    }

    // 解析请求结果
    private List<Comment> parseResult(String result) {
        // Remains null for an empty reply, a non-success status or a JSON error before the array
        // is read, so callers receive null rather than an empty list.
        List<Comment> clist = null;
        if (HealLog.DEBUG)
            HealLog.debugLog("parseResult:" + result);

        if (result != null && result.length() > 0) {
            try {
                JSONObject jObject = new JSONObject(result);
                String resCode = jObject.getString("status");
                if (!TextUtils.isEmpty(resCode) && resCode.equals("success")) {
                    JSONArray jArray = jObject.getJSONArray("results");
                    int la = jArray.length();
                    // Sized to the number of results, as every element becomes one Comment.
                    clist = new ArrayList<Comment>(la);

                    for (int i = 0; i < la; i++) {
                        JSONObject jo = (JSONObject) jArray.get(i);

                        // A missing key or wrong type throws here, and the comments parsed so far
                        // are returned as a partial list.
                        int commentID = jo.getInt("id");
                        String comment = jo.getString("comment");
                        String author = jo.getString("author");
                        String date = jo.getString("publishDate");

                        Comment c = new Comment();
                        c.setCommentID(commentID);
                        c.setComment(comment);
                        c.setAuthor(author);
                        c.setDate(date);
                        clist.add(c);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return clist;
    }

}
