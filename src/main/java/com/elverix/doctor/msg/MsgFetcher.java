package com.elverix.doctor.msg;

import android.os.Handler;

import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.msg.Msg;
import com.elverix.doctor.db.msg.MsgDBServer;
import com.elverix.doctor.gloable.GloableValue;
import com.elverix.net.EmptyRequest;
import com.elverix.net.HttpOperation;
import com.elverix.net.LoadConfig;
import com.elverix.net.Loader;

import java.util.List;

/**
 * Brings the doctor's new messages in: fetches them from URL_MSG_GET, stores them through
 * MsgDBServer (which tells its observers) and marks them fetched with URL_MSG_STATUS; again every
 * minute until the home screen that started it finishes.
 */
public class MsgFetcher extends Loader<Msg> implements Runnable {
	private static final long PERIOD = 60 * 1000L;
	private BaseActivity activity;
	private Handler handler = new Handler();

	public MsgFetcher(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			loadAssessByAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_GET + "?toUID="
					+ activity.getNowUser().getId(), null, LoadConfig.getInstance().setCheckLogin(true).setSaveCache(false));
		}
	}

	@Override
	public void onSuccess(List<Msg> msgs) {
		super.onSuccess(msgs);
		MsgDBServer.getInstance(activity).insert(msgs);
		if (!msgs.isEmpty()) {
			StringBuilder ids = new StringBuilder();
			for (Msg msg : msgs) {
				ids.append(ids.length() == 0 ? "" : ",").append(msg.getId());
			}
			new Loader<EmptyRequest>() {
			}.loadAssessByPostAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_STATUS, "ids=" + ids + "&status=1");
		}
		handler.postDelayed(this, PERIOD);
	}

	@Override
	public void onError(String error) {
		super.onError(error);
		handler.postDelayed(this, PERIOD);
	}
}
