/*
 * Names a string by its hex MD5 digest, or by its decimal hashCode when making the digest fails.
 */
package com.syvovio.chuser.user;

import java.security.MessageDigest;

/**
 * Hash used to name cached files after their URL.
 */
public class MyHash {

	/**
	 * MD5 of the string as 32 lowercase hex digits.
	 */
	public static String mixHashStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a byte such as -1 print as ff, not ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(str.hashCode());
		}
	}
}
