/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, wrapping the
 * ciphertext in Base64. toKey turns a key string into a DESede key when check accepts it.
 * getEncString and getDesString then reuse that key, and the static encrypt builds a one-off
 * instance for a single call. Errors are printed, and the methods return null instead of throwing.
 */
package com.brinevik.ad.security;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CmCpEncrypt3DesUtil {
	private static final String KEY_ALGORITHM = "DESede";
	private static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS5Padding";
	
	private Key key;

    public static String encrypt(String key,String str){
        return new CmCpEncrypt3DesUtil(key).getEncString(str);
    }
	public CmCpEncrypt3DesUtil() {
		
	}

	/*
	 * 
	 * @param: stryKey，至少24位的秘钥
	 */
	public CmCpEncrypt3DesUtil(String stryKey) {
		toKey(stryKey);

	}

	/**
	 * 将字符串秘钥转换为秘钥形式，默认采用DESede
	 * 
	 * @param stryKey
	 */
	public void toKey(String stryKey) {
	    // Keys shorter than 24 characters after trimming are skipped and key stays null, so cipher
	    // init later fails and the callers return null.
	    if(check(stryKey))
	        try {
	            // DESedeKeySpec reads only the first 24 bytes of the key, so extra characters do
	            // not change the key.
	            DESedeKeySpec dks = new DESedeKeySpec(stryKey.getBytes());
	            SecretKeyFactory keyFactory = SecretKeyFactory
	                .getInstance(KEY_ALGORITHM);
	            key = keyFactory.generateSecret(dks);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
    
    public boolean check(String stryKey){
        boolean isCor=false;
        if(stryKey!=null&&!"".equals(stryKey.trim())&&stryKey.trim().length()>=24){
            isCor=true;
        }
        return isCor;
    }
	/**
	 * 加密
	 * 
	 * @param 加密前的串（UTF8）
	 * @return 加密后的串（Base64 编码），失败时为null
	 */
	public  String getEncString(String strMing){
	    try {
            String strMi = null;
                try {
                    Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    // The plaintext is encoded as UTF-8 before encryption, and the Base64 bytes
                    // become the returned string.
                    strMi = new String(CmCpBase64Util.encodeBySunB64(cipher
                        .doFinal(strMing.getBytes("UTF8"))));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            return strMi;
        } finally {
        }

	}

	/**
	 * 解密
	 * 
	 * @param encrypString Base64 编码的密文
	 * @return 解密后的串，失败时为null
	 */
	public  String getDesString(String encrypString) {
	    try {
            String s = null;
            try {
                Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, key);
                s = new String(cipher.doFinal(CmCpBase64Util.decodeBySunB64(encrypString)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        } finally {
        }
	}

	

}
