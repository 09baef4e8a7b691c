/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding and passes the ciphertext
 * as Base64 on one line. A string key is first turned into 16 bytes, and a package-level overload
 * takes raw key bytes directly. Each exception is printed and returned as null rather than thrown.
 */
package com.brinevik.framwork.encrypt;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节（补 0 或截取到 16 字节），
 * 密文为标准 Base64（不换行）。服务端用同样的密钥解开客户端发来的手机号、密码、设备号等。
 */
public class AESUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static byte[] keyBytes(String key) {
		// The key's UTF-8 bytes are fitted to exactly 16. A 5-byte key gets 11 zero bytes
		// appended, and a 20-byte key loses its last 4.
		return Arrays.copyOf(key.getBytes(UTF8), 16);
	}

	/**
	 * 明文为 null 或加密失败时返回 null
	 */
	public static String encrypt(String key, String plain) {
		if (key == null || plain == null) {
			return null;
		}
		return encrypt(keyBytes(key), plain);
	}

	/**
	 * 用 16 字节原始密钥加密，失败时返回 null
	 */
	static String encrypt(byte[] key, String plain) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The raw key length sets the AES key size. A length AES rejects (not 16, 24 or 32
			// bytes) makes init throw, so the method returns null.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return android.util.Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)),
					android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 密文为 null 或解密失败时返回 null
	 */
	public static String decrypt(String key, String encrypted) {
		if (key == null || encrypted == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
			// DEFAULT decoding also accepts Base64 with line breaks, so both output from encrypt
			// and wrapped text can be decoded.
			byte[] plain = cipher.doFinal(android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT));
			return new String(plain, UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
