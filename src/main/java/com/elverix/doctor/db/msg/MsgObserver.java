package com.elverix.doctor.db.msg;

import java.util.List;

/**
 * Told of the messages newly stored in T_Message.
 */
public interface MsgObserver {
	void update(List<Msg> msgs);
}
