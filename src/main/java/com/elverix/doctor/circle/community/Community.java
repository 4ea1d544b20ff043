/*
 * A community topic with its praise count and text, picture, author and date fields. It is built
 * with setters and carried inside a Parcel.
 */
package com.elverix.doctor.circle.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A community topic as listed in its section and shown on the detail screen.
 */
public class Community implements Parcelable {
	private int topicID;
	/**
	 * setPraiseCount overwrites the count rather than adding to it, so callers pass the new total.
	 */
	private int praiseCount;
	private String title;
	private String content;
	private String picUrl;
	private String author;
	private String publishDate;

	public Community() {
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
		dest.writeInt(praiseCount);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(picUrl);
		dest.writeString(author);
		dest.writeString(publishDate);
	}

	public static final Creator<Community> CREATOR = new Creator<Community>() {
		public Community createFromParcel(Parcel in) {
			// Fills the private fields of an empty instance directly, mirroring writeToParcel.
			Community c = new Community();
			c.topicID = in.readInt();
			c.praiseCount = in.readInt();
			c.title = in.readString();
			c.content = in.readString();
			c.picUrl = in.readString();
			c.author = in.readString();
			c.publishDate = in.readString();
			return c;
		}

		public Community[] newArray(int size) {
			return new Community[size];
		}
	};
}
