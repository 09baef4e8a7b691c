/*
 * Turns a server timestamp given in seconds into "yyyy-MM-dd HH:mm" text. It uses the device's
 * default time zone, and input it cannot parse is passed through unchanged.
 */
package com.android.zkyc.mss.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

	/**
	 * 服务器的时间戳 (秒) 转成 "yyyy-MM-dd HH:mm"; 不是数字时原样返回。
	 */
	public static String convertTimeStamp(String timeStamp) {
		try {
			// Surrounding spaces are allowed: " 60 " parses to 60 seconds, which is 60000 ms after
			// the epoch.
			long seconds = Long.parseLong(timeStamp.trim());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			return format.format(new Date(seconds * 1000L));
		} catch (Exception e) {
			// Non-numeric text, an empty string or a null argument (whose NullPointerException is
			// caught too) comes back exactly as given, so null returns null.
			return timeStamp;
		}
	}
}
