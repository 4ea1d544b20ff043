package com.elverix.doctor.main.more;

import com.elverix.net.ArrayRequest;

/**
 * An organisation (hospital or institution) a user belongs to.
 */
public class Org extends ArrayRequest<Org> {
	private int id;
	private String orgName;

	public int getId() {
		return id;
	}

	public String getOrgName() {
		return orgName;
	}
}
