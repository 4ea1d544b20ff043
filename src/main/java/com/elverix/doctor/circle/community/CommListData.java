/*
 * Stores community list pages in the local "communitries" table, keyed by channel id and page
 * index, so a page can be shown when the device is offline. addCommunitys writes one page in a
 * single transaction, loadCommListByPageIndex reads one page back into Community objects, and the
 * two clear methods delete either everything or one channel's rows.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elverix.doctor.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区列表存储
 *
 */
public class CommListData {

    /**
     * 加载社区列表
     *
     * @param pindex 页下标
     * @param cid    分类id
     */
    public static ArrayList<Community> loadCommListByPageIndex(Context con, int pindex, int cid) {
        // Null is returned both when no rows match and when the query fails, so callers cannot
        // tell the two apart.
        ArrayList<Community> communitys = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DBHelper.getReadDatabase(con);
            // Both columns must match, so a page is found only under the same channel id and page
            // index it was stored with.
            String selections = "channelID" + "=? and " + "pindex" + "=?";
            String[] ags = new String[]{String.valueOf(cid), String.valueOf(pindex)};
            // Passing null columns selects every column; the fields are then looked up by name on
            // each row.
            cursor = db.query("communitries", null,
                    selections, ags, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                communitys = new ArrayList<Community>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String author = cursor.getString(cursor.getColumnIndex("author"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String picurl = cursor.getString(cursor.getColumnIndex("picUrl"));
                    String publishDate = cursor.getString(cursor.getColumnIndex("publishDate"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    // Channel id and page index are not copied back into the Community, only the
                    // display fields and topic id.
                    int topicId = cursor.getInt(cursor.getColumnIndex("topicID"));
                    int praiseCount = cursor.getInt(cursor.getColumnIndex("praiseCount"));

                    Community ne = new Community();
                    ne.setTopicID(topicId);
                    ne.setAuthor(author);
                    ne.setContent(content);
                    ne.setPicUrl(picurl);
                    ne.setPublishDate(publishDate);
                    ne.setPraiseCount(praiseCount);
                    ne.setTitle(title);
                    communitys.add(ne);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally whether or not reading succeeded.
            if (cursor != null)
                cursor.close();
        }

        return communitys;
    }


    /**
     * channelId and pIndex are bound to every row, so the whole list is stored as one page of one
     * channel.
     */
    public static void addCommunitys(Context con, List<Community> communities, int channelId, int pIndex) {
        SQLiteDatabase db = DBHelper.getWriteDb(con);
        try {
            db.beginTransaction();
            StringBuilder sql = new StringBuilder();
            // Column order here fixes the bind positions below: 1 channelID, 2 author, 3 content,
            // 4 picUrl, 5 publishDate, 6 praiseCount, 7 title, 8 pindex, 9 topicID.
            sql.append("INSERT INTO ")
                    .append("communitries")
                    .append(" (")
                    .append("channelID")
                    .append(",")
                    .append("author")
                    .append(",")
                    .append("content")
                    .append(",")
                    .append("picUrl")
                    .append(",")
                    .append("publishDate")
                    .append(",")
                    .append("praiseCount")
                    .append(",")
                    .append("title")
                    .append(",")
                    .append("pindex")
                    .append(",")
                    .append("topicID")
                    .append(") VALUES(?,?,?,?,?,?,?,?,?)");
            SQLiteStatement stmt = db.compileStatement(sql.toString());

            for (int i = 0; i < communities.size(); i++) {
                Community community = communities.get(i);
                // Clears the previous row's values from the reused statement before binding the
                // next.
                stmt.clearBindings();
                stmt.bindLong(1, channelId);
                // Android's bindString throws IllegalArgumentException on null, so any community
                // with a null author, content, picUrl, publishDate or title aborts the loop and
                // rolls back the whole page.
                stmt.bindString(2, community.getAuthor());
                stmt.bindString(3, community.getContent());
                stmt.bindString(4, community.getPicUrl());
                stmt.bindString(5, community.getPublishDate());
                stmt.bindLong(6, community.getPraiseCount());
                stmt.bindString(7, community.getTitle());
                stmt.bindLong(8, pIndex);
                stmt.bindLong(9, community.getTopicID());
                stmt.executeInsert();
            }

            // Only marked successful after every row is inserted; endTransaction in finally
            // commits or rolls back accordingly.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
        }
    }

    public static void clearAllData(Context con) {
        SQLiteDatabase db = DBHelper.getWriteDb(con);
        // Deletes every stored page of every channel, outside any transaction.
        db.execSQL("delete from communitries");
    }

    public static void clearDataByChannelId(Context con, int cid) {
        SQLiteDatabase db = DBHelper.getWriteDb(con);
        // Deletes all pages of one channel, whatever their page index.
        db.delete("communitries", "channelID" + "=?",
                new String[]{String.valueOf(cid)});
    }
}
