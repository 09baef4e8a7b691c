/*
 * Computes MD5 digests as lowercase hex and converts hex strings back to bytes. A single shared
 * instance comes from getInstance, though only getMD532 is an instance method.
 */
package com.brinevik.framwork.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static MD5 instance;

	public static synchronized MD5 getInstance() {
		if (instance == null) {
			instance = new MD5();
		}
		return instance;
	}

	/**
	 * 字符串（UTF-8）的 32 位小写 MD5
	 */
	public String getMD532(String str) {
		if (str == null) {
			return null;
		}
		try {
			// UTF-8 and MD5 are charsets and algorithms that Java requires, so their checked
			// exceptions are only rethrown unchecked.
			return getMessageDigest(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 字节数据的 32 位小写 MD5
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(buffer);
			return toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 十六进制字符串转字节，例如 "0aff" → {0x0a, 0xff}
	 */
	public static byte[] hex2byte(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			// Odd-length or null input throws, because each byte needs exactly two hex characters.
			throw new IllegalArgumentException("hex string must have an even length");
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Each pair is parsed in base 16 and narrowed, so "ff" gives 255, stored as byte -1. A
			// non-hex character throws NumberFormatException.
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift removes sign extension. For byte -1 (0xff), -1 >> 4 is -1,
			// and masked it gives 15, which maps to 'f'. Each byte therefore gives two characters,
			// high nibble first.
			out[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
			out[2 * i + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
