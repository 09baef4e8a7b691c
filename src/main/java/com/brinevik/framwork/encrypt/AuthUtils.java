package com.brinevik.framwork.encrypt;

/**
 * 门户请求签名。
 * <ul>
 * <li>doEncryptProcess：请求头 msg 的主体。明文 "userId##t##action"，用签名串 key（32 位十六进制）
 * 转成的 16 字节作 AES/ECB/PKCS5Padding 密钥加密，结果 Base64。服务端按 msg 中 "位置_字符" 核对 key 后解开，得到 t。</li>
 * <li>doEncryptProcesss：订购参数。结果为 "参数##md5(参数##t)"，服务端用请求头 msg 中的 t 校验。</li>
 * </ul>
 */
public class AuthUtils {

	private static AuthUtils instance;

	public static synchronized AuthUtils getInstance() {
		if (instance == null) {
			instance = new AuthUtils();
		}
		return instance;
	}

	public String doEncryptProcess(String userId, long t, String key, String action) {
		String plain = userId + "##" + t + "##" + action;
		return AESUtils.encrypt(MD5.hex2byte(key), plain);
	}

	public String doEncryptProcesss(String params, String t) {
		return params + "##" + MD5.getInstance().getMD532(params + "##" + t);
	}
}
