package com.android.zkyc.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * WebP 图片转成 JPEG 数据（用系统 BitmapFactory 解码）
 */
public class WebpToByte {

	/**
	 * 解码 WebP 数据并重新压缩为 JPEG
	 * 
	 * @param webpData
	 * @return JPEG 数据；无法解码时为 null
	 */
	public byte[] webpToBitmap(byte[] webpData) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(webpData, 0, webpData.length);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bitmap.recycle();
		return bos.toByteArray();
	}
}
