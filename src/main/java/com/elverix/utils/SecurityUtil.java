package com.elverix.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

	/** Lower-case hex MD5 of the username followed by the password: what the server stores. */
	public static String md5(String username, String pwd) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest;
		try {
			digest = md.digest((username + pwd).getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
