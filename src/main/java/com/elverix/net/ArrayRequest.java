package com.elverix.net;

import android.content.Context;

import java.util.List;

/**
 * An answer whose results is a JSON array of T; T is the subclass itself.
 */
public class ArrayRequest<T> {
	private transient List<T> results;
	private transient String json;

	public List<T> getResults() {
		return results;
	}

	void setResults(List<T> results, String json) {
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
