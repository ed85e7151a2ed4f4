package com.zm.cccharge.util;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {
	/** Lower-case hex MD5 of the string's UTF-8 bytes. */
	public static String getStringMd5(String str) {
		// Always 32 hex characters, the empty string included.
		return DigestUtils.md5Hex(str);
	}
}
