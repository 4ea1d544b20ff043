package com.elverix.doctor.circle.community;

/**
 * Outcome of a picture upload: whether it succeeded and the path the server answered.
 */
public class BaseResult {
	private boolean success;
	private String results;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results = results;
	}
}
