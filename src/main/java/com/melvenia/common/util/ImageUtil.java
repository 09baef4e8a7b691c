/*
 * Decodes Base64 text into a Bitmap using android.util.Base64 and BitmapFactory.
 */
package com.melvenia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 把 Base64 编码的图片（如服务端返回的验证码图片）解码为 Bitmap；为空或无法解码时返回 null
     */
    public static Bitmap decodeBase64(String base64) {
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that form no supported image; only malformed
            // Base64 throws the exception caught below.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
