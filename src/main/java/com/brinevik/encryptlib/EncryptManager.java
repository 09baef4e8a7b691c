package com.brinevik.encryptlib;

/**
 * SDK 的 AES 密钥（16 字节）。
 * getUserKey：客户端与门户之间传输的字段（手机号、密码、设备号、令牌等），服务端用同一个密钥；
 * getLocalKey：只在本机 SharedPreferences 中保存的账号、密码、登录串。
 */
public class EncryptManager {

	private static final String USER_KEY = "sdk-portal-user1";

	private static final String LOCAL_KEY = "sdk-local-store1";

	public static String getUserKey() {
		return USER_KEY;
	}

	public static String getLocalKey() {
		return LOCAL_KEY;
	}
}
