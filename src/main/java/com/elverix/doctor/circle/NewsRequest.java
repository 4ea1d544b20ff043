/*
 * Fetches one channel's news for a date range from the server and turns the JSON reply into a flat
 * list for display. toGetNews sends startDate and endDate both in the query string and in a JSON
 * body built on getJsonObject(), then passes the raw reply to parseResult. parseResult inserts a
 * header entry before each new publish day and, when it builds any entries, replaces that
 * channel's rows in NewsListData with the new list.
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

/**
 * 频道新闻请求
 *
 */

public class NewsRequest extends BaseRequest {

    public NewsRequest(Context context) {
        super(context);
    }

    /**
     * Returns whatever parseResult gives: null when the reply is empty or its status is not
     * "success", otherwise the built list.
     */
    public List<News> toGetNews(int channelID, String start, String end) {
        JSONObject json = getJsonObject();
        try {
            // A failed put is only printed, so the request still goes out with the dates missing
            // from the body.
            json.put("startDate", start);
            json.put("endDate", end);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String params = json.toString();

        HttpOperation httpOper = new HttpOperation();
        // The same start and end values are also appended to the URL unencoded, so the server sees
        // them whether it reads the query or the body.
        String result = httpOper.getDatabyNet("GET",
                HttpOperation.BASE_URL + "/topic/listByChannelIDAndDate/" +
                        channelID +
                        "?startDate=" + start +
                        "&endDate=" + end,
                params);

        if (HealLog.DEBUG)
            HealLog.debugLog(result);

        return parseResult(result, start, channelID);
    }

    // 解析请求结果
    private List<News> parseResult(String result, String pDate, int cid) {
        // Stays null unless the status check passes, so callers must tell null (no usable reply)
        // apart from an empty list (success with no results).
        List<News> plist = null;
        if (HealLog.DEBUG)
            HealLog.debugLog("parseResult:" + result);

        if (result != null && result.length() > 0) {
            try {
                JSONObject jObject = new JSONObject(result);
                String resCode = jObject.getString("status");
                if (!TextUtils.isEmpty(resCode) && resCode.equals("success")) {
                    JSONArray jArray = jObject.getJSONArray("results");
                    int la = jArray.length();
                    plist = new ArrayList<News>();

                    String currentDate = null;
                    for (int i = 0; i < la; i++) {
                        JSONObject jo = (JSONObject) jArray.get(i);

                        // Any missing key or wrong type throws out of the loop; the partly filled
                        // list is still returned but is never written to the cache.
                        int topicID = jo.getInt("id");
                        String title = jo.getString("title");
                        String summary = jo.getString("summary");
                        String content = jo.getString("content");
                        String picUrl = jo.getString("picUrl");
                        String refUrl = jo.getString("refUrl");

                        String author = jo.getString("author");
                        String publishDate = jo.getString("publishDate");
                        // Uses the first ten characters of publishDate as the day key; a shorter
                        // value throws StringIndexOutOfBoundsException and ends parsing as above.
                        String subPdate = publishDate.substring(0, 10);

                        // Items are grouped only by runs of the same day in reply order. For three
                        // results on days A, A, B the list becomes header A, item type 1, item
                        // type 2, header B, item type 1.
                        if (currentDate == null || !currentDate.equals(subPdate)) {
                            News one = new News();
                            one.setTitle(subPdate);
                            // Type 0 marks a date header whose title holds only the day string.
                            one.setType(0);
                            plist.add(one);
                            currentDate = subPdate;

                            News n = new News();
                            n.setTopicID(topicID);
                            n.setTitle(title);
                            n.setAuthor(author);
                            n.setContent(content);
                            n.setPicUrl(HttpOperation.BASE_URL_RES + picUrl);
                            n.setPublishDate(publishDate);
                            n.setRefUrl(refUrl);
                            n.setSummary(summary);
                            n.setType(1);
                            plist.add(n);
                        } else if (currentDate.equals(subPdate)) {
                            News n = new News();
                            n.setTopicID(topicID);
                            n.setTitle(title);
                            n.setAuthor(author);
                            n.setContent(content);
                            n.setPicUrl(HttpOperation.BASE_URL_RES + picUrl);
                            n.setPublishDate(publishDate);
                            n.setRefUrl(refUrl);
                            n.setSummary(summary);
                            n.setType(2);
                            plist.add(n);
                        }
                    }

                    // An empty result leaves the old cached rows for this channel in place;
                    // otherwise they are deleted and then replaced with the new list, headers
                    // included.
                    if (plist.size() > 0) {
                        NewsListData.clearDataByChannelId(getContext(), cid);
                        NewsListData.addNews(getContext(), plist, cid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return plist;
    }

}
