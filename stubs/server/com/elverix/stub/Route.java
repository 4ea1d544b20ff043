package com.elverix.stub;

/** Stand-in backend: one handler; returns the "results" payload (JSONObject, JSONArray, String, Number, null or StubServer.Raw) or throws Fail. */
public interface Route {
	Object handle(Req r) throws Exception;
}
