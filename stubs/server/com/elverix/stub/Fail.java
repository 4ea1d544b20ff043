package com.elverix.stub;

/** Stand-in backend: thrown by a Route to answer {"status":"fail","errMsg":msg,"results":null}. */
public class Fail extends RuntimeException {
	public Fail(String msg) {
		super(msg);
	}
}
