package com.elverix.doctor.db.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverix.doctor.db.DBHelper;
import com.elverix.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of table T_Message, and the observers told of new ones. Its class is also the lock of
 * every DB server's singleton.
 */
public class MsgDBServer {
	private static final String TABLE = "T_Message";
	private DBHelper dbHelper;
	private static volatile MsgDBServer instance;
	private final List<MsgObserver> observers = new ArrayList<MsgObserver>();

	private MsgDBServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	public static MsgDBServer getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new MsgDBServer(context);
				}
			}
		}
		return instance;
	}

	public void registerObserver(MsgObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterObserver(MsgObserver observer) {
		observers.remove(observer);
	}

	/** Answers the row id, or -1 when the message is already stored. */
	public long insert(Msg msg) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		DBBeanUtils.createValues(values, msg);
		long row = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		dbHelper.closedb();
		return row;
	}

	/** Stores the messages not yet stored and tells the observers of them. */
	public void insert(List<Msg> msgs) {
		List<Msg> added = new ArrayList<Msg>();
		for (Msg msg : msgs) {
			if (insert(msg) > 0) {
				added.add(msg);
			}
		}
		if (!added.isEmpty()) {
			for (MsgObserver observer : new ArrayList<MsgObserver>(observers)) {
				observer.update(added);
			}
		}
	}

	public List<Msg> queryUnreadMsgsByToUID(int toUid) {
		return query("toUID=? and status=0", toUid + "");
	}

	public List<Msg> queryUnreadMsgsByToUIDAndFromUID(int toUid, int fromUid) {
		return query("toUID=? and fromUID=? and status=0", toUid + "", fromUid + "");
	}

	public List<Msg> queryUnreadSysMsgsByToUID(int toUid) {
		return query("toUID=? and status=0 and type in (0,3,4)", toUid + "");
	}

	/** Marks the messages read, in the table and in the beans. */
	public void updateReadStatusList(List<Msg> msgs) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		values.put("status", 1);
		for (Msg msg : msgs) {
			db.update(TABLE, values, "id=?", new String[] { msg.getId() + "" });
			msg.setStatus(1);
		}
		dbHelper.closedb();
	}

	public void deleteAll() {
		SQLiteDatabase db = dbHelper.opendb();
		db.delete(TABLE, null, null);
		dbHelper.closedb();
	}

	/** Newest first: MsgPersonalFrg shows the first one as a patient's latest message. */
	private List<Msg> query(String where, String... args) {
		SQLiteDatabase db = dbHelper.opendb();
		List<Msg> msgs = new ArrayList<Msg>();
		Cursor cursor = db.query(TABLE, null, where, args, null, null, "id desc");
		while (cursor.moveToNext()) {
			msgs.add(DBBeanUtils.createBean(cursor, Msg.class));
		}
		cursor.close();
		dbHelper.closedb();
		return msgs;
	}
}
