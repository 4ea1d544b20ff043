/*
 * One row of a news list, built with setters and carried inside a Parcel. The type field chooses
 * how the row is treated, and the other fields hold the article's text, picture, link, author and
 * publish date as strings.
 */
package com.elverix.doctor.circle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a news channel: type 0 is a day header (its title is the day), 1 the first item of a
 * day, 2 the other items.
 */
public class News implements Parcelable {
	private int topicID;
	/**
	 * Only 0, 1 and 2 have a meaning, and setType accepts any int without checking it.
	 */
	private int type;
	private String title;
	private String summary;
	private String content;
	private String picUrl;
	private String refUrl;
	private String author;
	private String publishDate;

	public News() {
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(topicID);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(content);
		dest.writeString(picUrl);
		dest.writeString(refUrl);
		dest.writeString(author);
		dest.writeString(publishDate);
	}

	public static final Creator<News> CREATOR = new Creator<News>() {
		public News createFromParcel(Parcel in) {
			// Reads straight into the private fields of an empty instance, in writeToParcel's
			// order.
			News n = new News();
			n.topicID = in.readInt();
			n.type = in.readInt();
			n.title = in.readString();
			n.summary = in.readString();
			n.content = in.readString();
			n.picUrl = in.readString();
			n.refUrl = in.readString();
			n.author = in.readString();
			n.publishDate = in.readString();
			return n;
		}

		public News[] newArray(int size) {
			return new News[size];
		}
	};
}
