/*
 * Hashes bytes with SHA-1 and returns the 20-byte digest as 40 uppercase hex characters.
 */
package com.brinevik.framwork.encrypt.pbe;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要，结果为 40 位大写十六进制
 */
public class SHA1 {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public String getDigestOfString(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest(data);
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Masking after the shift drops the sign bits of negative bytes. For example, 0xA5
				// writes 'A' and then '5'.
				out[2 * i] = HEX[(digest[i] >> 4) & 0x0f];
				out[2 * i + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
