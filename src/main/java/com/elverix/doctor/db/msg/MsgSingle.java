/*
 * Holds the one message a send answers. Nothing here sets its fields, so they are read through
 * getters only; Msg.convertMsgSingle copies all ten into a Msg so it can be stored, and the names
 * and types match Msg one for one.
 */
package com.elverix.doctor.db.msg;

import com.elverix.net.ObjectRequest;

/**
 * One message as the server answers a send.
 */
public class MsgSingle extends ObjectRequest<MsgSingle> {
	private int id;
	private int type;
	private String title;
	private String content;
	private int fromUID;
	private int toUID;
	private int status;
	private String readDate;
	private String operateDate;
	private int local;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getFromUID() {
		return fromUID;
	}

	public int getToUID() {
		return toUID;
	}

	public int getStatus() {
		return status;
	}

	public String getReadDate() {
		return readDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public int getLocal() {
		return local;
	}
}
