package com.elverix.net;

/**
 * The logged-in account (username and password hash), used by Loader to log in again when the
 * server reports an expired session.
 */
public class Constant {
	public static String USERNAME;
	public static String PASSWORD;
}
