/*
 * Computes MD5 digests of strings as lowercase hexadecimal text.
 */
package com.zenlenix.utils;

import java.security.MessageDigest;

public class DigestUtils {
	public static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public DigestUtils() {
		// Throwing here stops instantiation even though the constructor is public.
		throw new AssertionError();
	}

	public static char[] encodeHex(byte[] data) {
		int l = data.length;
		char[] out = new char[l << 1];
		int i;
		int j;
		for (i = 0, j = 0; i < l; i++) {
			// High nibble first: byte 0x3C becomes '3' then 'c', so the output is twice the input
			// length.
			out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
			out[j++] = hexDigits[0x0F & data[i]];
		}

		return out;
	}

	public static String md5(String str) {
		if (str != null) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII text hashes according
                // to it; null input returns null instead.
                digest.update(str.getBytes());
                return new String(encodeHex(digest.digest()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

		return null;
	}


}
