/*
 * Plain holder that pairs a patient's cached user record with that patient's message list,
 * described here as unread; both fields are set by constructor or setter and returned unchanged.
 */
package com.elverix.doctor.msg;

import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.user.cache.UserCache;

import java.util.List;

/**
 * 包装了未读消息的病人的用户信息
 */
public class UnreadUser {
    private UserCache user;
    private List<Msg> msgs;

    public UnreadUser() {

    }

    public UnreadUser(UserCache user, List<Msg> msgs) {
        super();
        this.user = user;
        this.msgs = msgs;
    }

    public UserCache getUser() {
        return user;
    }

    public void setUser(UserCache user) {
        this.user = user;
    }

    public List<Msg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<Msg> msgs) {
        this.msgs = msgs;
    }

}
