/*
 * The server's answer to a version check, holding the version text, its description and a url, all
 * as strings.
 */
package com.elverix.doctor.bean;

import com.elverix.net.ObjectRequest;

/**
 * The newest app version the server offers.
 */
public class VersionBean extends ObjectRequest<VersionBean> {
	private String version;
	private String verDesc;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public String getUrl() {
		return url;
	}
}
