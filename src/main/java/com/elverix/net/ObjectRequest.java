package com.elverix.net;

import android.content.Context;

/**
 * An answer whose results is one JSON object T; T is the subclass itself.
 */
public class ObjectRequest<T> {
	private transient T results;
	private transient String json;

	public T getResults() {
		return results;
	}

	void setResults(T results, String json) {
		this.results = results;
		this.json = json;
	}

	/** Stores the answer in the URL cache under the config's save key. */
	public void save(Context ctx, LoadConfig config) {
		Loader.saveUrlCache(ctx, config, json, false);
	}

	/** Refreshes the existing URL cache entry of a paged request. */
	public void add(Context ctx, LoadConfig config) {
		Loader.saveUrlCache(ctx, config, json, true);
	}
}
