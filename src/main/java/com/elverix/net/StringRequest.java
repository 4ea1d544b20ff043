package com.elverix.net;

/**
 * An answer whose results is a plain string.
 */
public class StringRequest {
	private String results;

	public String getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results = results;
	}
}
