/*
 * Static helpers: out logs through Log.i with tag AppUtil and a fixed prefix, and SCREENWIDTH
 * holds the system display width in pixels.
 */
package com.android.zkyc.lib.utils;

import android.content.res.Resources;
import android.util.Log;

/**
 * 阅读库的小工具: 调试输出和屏幕宽度。
 */
public class AppUtil {

	/** 屏幕宽度 (像素) */
	public static int SCREENWIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

	public static void out(String str) {
		Log.i("AppUtil", "----android.zkyc.mms ---" + str);
	}
}
