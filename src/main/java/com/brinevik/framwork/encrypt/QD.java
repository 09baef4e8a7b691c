/*
 * Wraps AESUtils with the fixed class key QD_KEY, turning its null (a failure or null input) into
 * an empty string.
 */
package com.brinevik.framwork.encrypt;

import java.io.UnsupportedEncodingException;

/**
 * 与门户交换的令牌加解密：登录返回的 user_time 令牌（"时间戳##用户ID##串"）和订购参数 order_msg。
 * 算法与 AESUtils 相同，密钥固定为 QD_KEY（服务端用同一个密钥）。
 */
public class QD {

	public static final String QD_KEY = "sdk-portal-qd-01";

	public String encrypt(String plain) throws UnsupportedEncodingException {
		String result = AESUtils.encrypt(QD_KEY, plain);
		// Callers cannot tell a failed encryption from encrypting to nothing, since both return
		// "".
		return result == null ? "" : result;
	}

	/**
	 * 无法解开时返回 ""
	 */
	public String decrypt(String encrypted) throws UnsupportedEncodingException {
		String result = AESUtils.decrypt(QD_KEY, encrypted);
		return result == null ? "" : result;
	}
}
