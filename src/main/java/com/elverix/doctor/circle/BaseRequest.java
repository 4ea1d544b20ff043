package com.elverix.doctor.circle;

import android.content.Context;

import org.json.JSONObject;

/**
 * Base of the circle's hand-written requests: keeps the context their local caches need and gives
 * each request a fresh JSON object for its parameters.
 */
public abstract class BaseRequest {

	private Context context;

	public BaseRequest(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public JSONObject getJsonObject() {
		return new JSONObject();
	}
}
