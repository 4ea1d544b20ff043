package com.elverix.doctor.archive.body.detail;

/**
 * One row of the detailed body archive: a measurement's name, value text, analysis hint and
 * whether it is in the normal range.
 */
public class BodySingleData {
	private String name;
	private String data;
	private String hint;
	private boolean normal;

	public BodySingleData() {
	}

	public BodySingleData(String name, String data, String hint, boolean normal) {
		this.name = name;
		this.data = data;
		this.hint = hint;
		this.normal = normal;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}

	public String getHint() {
		return hint;
	}

	public boolean isNormal() {
		return normal;
	}
}
