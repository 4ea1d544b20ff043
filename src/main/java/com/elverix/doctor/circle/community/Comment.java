/*
 * A plain holder for one comment's id, author, text and date, filled through setters.
 */
package com.elverix.doctor.circle.community;

/**
 * One comment on a community topic.
 */
public class Comment {
	private int commentID;
	private String author;
	private String comment;
	private String date;

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
