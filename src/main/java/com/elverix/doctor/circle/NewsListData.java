/*
 * Stores and reads cached news rows in the news table of the database opened through DBHelper.
 * Reads filter by channel only and rebuild News objects column by column. Writes insert a batch
 * for one channel in a single transaction. Two helpers delete either all rows or the rows of one
 * channel. Every method is static and runs on the calling thread.
 */
package com.elverix.doctor.circle;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elverix.doctor.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作本地数据库相关类
 * 资讯列表数据库相关操作,方便获取不同时间段的值
 */
public class NewsListData {
	
	/**
	 * Returns null, not an empty list, when the channel has no rows or the query fails. Rows come
	 * in the query's default order with no date filter, and the channelID column is not copied
	 * into News.
	 */
	public static ArrayList<News> loadNewsListByPublicDate(Context context,int cid) {
		ArrayList<News> news = null;  
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DBHelper.getReadDatabase(context);
			// cid is an int, so the concatenated selection is a plain numeric filter such as
			// channelID=3.
			String section = "channelID=" + cid;
			cursor = db.query("news", null, section, null,null, null, null);  
			if(cursor!=null && cursor.getCount()>0) {
				news = new ArrayList<News>();
				cursor.moveToFirst(); 
				News ne = null;
				// moveToFirst followed by a loop until isAfterLast visits each row once.
				while(!cursor.isAfterLast()) { 
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					String author = cursor.getString(cursor.getColumnIndex("author"));
					String content = cursor.getString(cursor.getColumnIndex("content"));
					String picurl = cursor.getString(cursor.getColumnIndex("picUrl"));
					String publishDate = cursor.getString(cursor.getColumnIndex("publishDate"));
					String refurl = cursor.getString(cursor.getColumnIndex("refUrl"));
					String summary = cursor.getString(cursor.getColumnIndex("summary"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					int topicId = cursor.getInt(cursor.getColumnIndex("topicID")); 
					ne= new News();
					ne.setTopicID(topicId);
					ne.setAuthor(author);
					ne.setContent(content);
					ne.setPicUrl(picurl);
					ne.setPublishDate(publishDate);
					ne.setRefUrl(refurl);
					ne.setSummary(summary);
					ne.setTitle(title);
					ne.setType(type);
					news.add(ne);
					cursor.moveToNext();
				}			
			}
		} catch (Exception e) {
			// If an exception happens partway through, the rows read so far are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return news;
	}

	/**
	 * All rows are inserted in one transaction through one reused statement; a null field (as in
	 * the day rows) is stored as NULL. If any insert throws, setTransactionSuccessful is skipped and
	 * the whole batch rolls back.
	 */
	public static void addNews(Context context,List<News> newsList,int channelId) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		SQLiteStatement stmt = null;
		try {
			db.beginTransaction();
			StringBuilder sb = new StringBuilder("INSERT INTO ");
			// The column order here fixes the placeholder indexes below: 1 is channelID, 2 to 8
			// are the text fields, 9 is type and 10 is topicID.
			sb.append("news").append(" (").
			append("channelID").append(",").
			append("author").append(",").
			append("content").append(",").
			append("picUrl").append(",").
			append("publishDate").append(",").
			append("refUrl").append(",").
			append("summary").append(",").
			append("title").append(",").
			append("type").append(",").//类型,0为标题
			append("topicID").append(")").
			append(" VALUES(?,?,?,?,?,?,?,?,?,?)");
			
			stmt = db.compileStatement(sb.toString());

			// An empty list commits an empty transaction.
			for (int i = 0; i < newsList.size(); i++) {
				News item = newsList.get(i);
				// Bindings are cleared for each row so that no value from the previous row carries
				// over.
				stmt.clearBindings();
				stmt.bindLong(1, channelId);
				DatabaseUtils.bindObjectToProgram(stmt, 2, item.getAuthor());
				DatabaseUtils.bindObjectToProgram(stmt, 3, item.getContent());
				DatabaseUtils.bindObjectToProgram(stmt, 4, item.getPicUrl());
				DatabaseUtils.bindObjectToProgram(stmt, 5, item.getPublishDate());
				DatabaseUtils.bindObjectToProgram(stmt, 6, item.getRefUrl());
				DatabaseUtils.bindObjectToProgram(stmt, 7, item.getSummary());	
				DatabaseUtils.bindObjectToProgram(stmt, 8, item.getTitle());	
				stmt.bindLong(9, item.getType());
				stmt.bindLong(10, item.getTopicID());
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			// endTransaction commits only if setTransactionSuccessful ran and rolls back
			// otherwise; it has to run even after an exception to end the transaction.
			if (db != null) 
				db.endTransaction();  
		} 
	}

	public static void clearAllData(Context context) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		// Deletes the rows of every channel.
		db.execSQL("delete from "+"news");
	}
	
	public static void clearDataByChannelId(Context context,int cid) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		// The channel id is passed as a bound argument.
		db.delete("news", "channelID=?", new String[]{ String.valueOf(cid) });
	}
}
