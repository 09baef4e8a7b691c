package com.brinevik.ad.security;

import android.util.Base64;

/**
 * 广告账号 3DES 串用的 Base64（每 76 个字符换行的 MIME 格式）。
 */
public class CmCpBase64Util {

    public static byte[] encodeBySunB64(byte[] data) {
        return Base64.encode(data, Base64.DEFAULT);
    }

    public static byte[] decodeBySunB64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
