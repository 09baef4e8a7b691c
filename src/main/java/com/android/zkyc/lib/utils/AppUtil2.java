/*
 * Static helpers: out logs through Log.i with tag AppUtil2, and displaySize hands the activity on
 * to F.displaySize.
 */
package com.android.zkyc.lib.utils;

import android.app.Activity;
import android.util.Log;

/**
 * 阅读库的小工具: 调试输出和屏幕尺寸。
 */
public class AppUtil2 {

	public static void out(String str) {
		Log.i("AppUtil2", "----android.zkyc.mms ---" + str);
	}

	/**
	 * 读取屏幕尺寸, 记到 F.SCREENWIDTH / F.SCREENHEIGHT / F.Density。
	 */
	public static void displaySize(Activity cont) {
		F.displaySize(cont);
	}
}
