package com.elverix.doctor.comment;

import com.elverix.doctor.main.more.Org;

/**
 * The organisation as Patient names it: an Org read with its short name.
 */
public class Orgnization extends Org {
	private String orgNameshort;

	public String getOrgNameshort() {
		return orgNameshort;
	}
}
