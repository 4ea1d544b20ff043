package com.elverix.doctor.msg;

import com.elverix.doctor.db.msg.Msg;
import com.elverix.net.ObjectRequest;

import java.util.List;

/**
 * One page of messages (a conversation's history or the system messages), newest first.
 */
public class MsgPage extends ObjectRequest<MsgPage> {
	private List<Msg> datas;

	public List<Msg> getDatas() {
		return datas;
	}
}
