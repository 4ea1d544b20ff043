/*
 * A response object whose only content is the list of Aio reports on that page.
 */
package com.elverix.doctor.archive.aio;

import com.elverix.net.ObjectRequest;

import java.util.List;

/**
 * One page of all-in-one-machine reports.
 */
public class AioPage extends ObjectRequest<AioPage> {
	private List<Aio> datas;

	public List<Aio> getDatas() {
		return datas;
	}
}
