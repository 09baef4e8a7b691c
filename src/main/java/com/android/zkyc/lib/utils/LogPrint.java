/*
 * Writes info-level log lines under a fixed tag while isInfo is true.
 */
package com.android.zkyc.lib.utils;

import android.util.Log;

/**
 * 日志打印信息
 * 
 *
 */
public class LogPrint {

	public static boolean isInfo = true;

	public static void i(String str) {
		if (isInfo) {
			Log.i("---Macflib---", str);
		}
	}
}
