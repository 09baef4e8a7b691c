/*
 * Encodes bytes as standard padded Base64 on one line, returning null for null input.
 */
package com.brinevik.framwork.encrypt;

/**
 * 标准 Base64 编码（带 '=' 填充，不换行）
 */
public class Base64 {

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
