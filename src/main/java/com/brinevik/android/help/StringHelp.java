/*
 * Small string helpers: load a resource string from the HdmManager instance, with optional format
 * arguments, and test strings for emptiness and null-tolerant equality.
 */
package com.brinevik.android.help;

import com.brinevik.android.sdk.HdmManager;

/**
 * 字符串帮助类
 */
public class StringHelp {

	/**
	 * 读取资源字符串（可带格式化参数）
	 */
	public static String getResourcesString(int resId, Object... formatArgs) {
		// With no arguments the plain getString is used, so a '%' in the resource text is returned
		// literally instead of being run through formatting.
		if (formatArgs == null || formatArgs.length == 0) {
			return HdmManager.getInstance().getString(resId);
		}
		return HdmManager.getInstance().getString(resId, formatArgs);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 可比较 null：两者都为 null 时相等
	 */
	public static boolean equals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}
}
