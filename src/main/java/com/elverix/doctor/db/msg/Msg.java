/*
 * Carries a message both as parsed from a list answer and as a T_Message row: ten annotated fields
 * with plain getters and setters. convertMsgSingle turns the single message a send answers into
 * this shape, so MsgDBServer can store sent and fetched messages alike.
 */
package com.elverix.doctor.db.msg;

import com.elverix.doctor.db.utils.DBFiledAnnotation;
import com.elverix.net.ArrayRequest;

/**
 * A message (table T_Message). Types 1 and 2 are chat, 0, 3 and 4 system messages; status 0 is
 * unread; local 1 marks a message sent from this device.
 */
public class Msg extends ArrayRequest<Msg> {
	/**
	 * MsgDBServer marks messages read by matching this id, and it returns its query results sorted
	 * by it, highest first.
	 */
	@DBFiledAnnotation()
	private int id;
	@DBFiledAnnotation()
	private int type;
	@DBFiledAnnotation()
	private String title;
	@DBFiledAnnotation()
	private String content;
	@DBFiledAnnotation()
	private int fromUID;
	@DBFiledAnnotation()
	private int toUID;
	/**
	 * updateReadStatusList sets this to 1 in the bean and in the row; the unread queries select
	 * only 0.
	 */
	@DBFiledAnnotation()
	private int status;
	@DBFiledAnnotation()
	private String readDate;
	@DBFiledAnnotation()
	private String operateDate;
	@DBFiledAnnotation()
	private int local;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFromUID() {
		return fromUID;
	}

	public void setFromUID(int fromUID) {
		this.fromUID = fromUID;
	}

	public int getToUID() {
		return toUID;
	}

	public void setToUID(int toUID) {
		this.toUID = toUID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public int getLocal() {
		return local;
	}

	public void setLocal(int local) {
		this.local = local;
	}

	/** The message a send answered, as the table keeps it. */
	public static Msg convertMsgSingle(MsgSingle single) {
		// Copies all ten fields one to one; a field added to both Msg and MsgSingle needs a line
		// here as well, or stored sent messages lose it.
		Msg msg = new Msg();
		msg.id = single.getId();
		msg.type = single.getType();
		msg.title = single.getTitle();
		msg.content = single.getContent();
		msg.fromUID = single.getFromUID();
		msg.toUID = single.getToUID();
		msg.status = single.getStatus();
		msg.readDate = single.getReadDate();
		msg.operateDate = single.getOperateDate();
		msg.local = single.getLocal();
		return msg;
	}
}
