/*
 * Wraps the organisation object of an answer; the getter returns whatever was parsed or set, or
 * null.
 */
package com.elverix.doctor.main.more;

import com.elverix.net.ArrayRequest;

/**
 * The organisation a user belongs to.
 */
public class UserOrg extends ArrayRequest<UserOrg> {
	private Org organization;

	public Org getOrganization() {
		return organization;
	}

	public void setOrganization(Org organization) {
		this.organization = organization;
	}
}
