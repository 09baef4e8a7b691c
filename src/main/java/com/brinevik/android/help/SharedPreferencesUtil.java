/*
 * Reads and writes typed values in named SharedPreferences files, all opened in private mode
 * through the object returned by HdmManager.getInstance(). Every call looks the file up again, so
 * nothing is cached here and fileName picks the file on each call. Writers use commit, which
 * writes synchronously and ignores the boolean result. Readers supply a fixed or caller-given
 * default for missing keys.
 */
package com.brinevik.android.help;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.android.sdk.HdmManager;

/**
 * <p>SharedPreferences读写工具：第一个参数是文件名，第二个是键</p>
 */
public class SharedPreferencesUtil {

	/**
	 * Every public method goes through here, so all of them depend on HdmManager having an
	 * instance, except the string reader, which checks for it first.
	 */
	private static SharedPreferences getSp(String fileName) {
		return HdmManager.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void WriteSharedPreferences(String fileName, String key, String value) {
		// commit blocks the calling thread until the file is written; later reads in the same
		// process see the new value.
		getSp(fileName).edit().putString(key, value).commit();
	}

	public static void WriteSharedPreferences(String fileName, String key, boolean value) {
		getSp(fileName).edit().putBoolean(key, value).commit();
	}

	public static void WriteSharedPreferencesInt(String fileName, String key, int value) {
		getSp(fileName).edit().putInt(key, value).commit();
	}

	public static void WriteSharedPreferencesLong(String fileName, String key, long value) {
		getSp(fileName).edit().putLong(key, value).commit();
	}

	public static void WriteSharedPreferencesFloat(String fileName, String key, float value) {
		getSp(fileName).edit().putFloat(key, value).commit();
	}

	/**
	 * 没有保存过时返回 null；HdmManager.init 之前（宿主启动时 FileManager 就读下载地址）也返回 null
	 */
	public static String ReadSharedPreferencesString(String fileName, String key) {
		// The instance check must come before getSp, which would otherwise dereference a missing
		// instance.
		return HdmManager.getInstance() == null ? null : getSp(fileName).getString(key, null);
	}

	/**
	 * 没有保存过时返回 false
	 */
	public static boolean ReadSharedPreferencesBoolean(String fileName, String key) {
		return getSp(fileName).getBoolean(key, false);
	}

	public static boolean ReadSharedPreferencesBoolean(String fileName, String key, boolean defValue) {
		return getSp(fileName).getBoolean(key, defValue);
	}

	/**
	 * 没有保存过时返回 true
	 */
	public static boolean ReadSharedPreferencesBooleanTrue(String fileName, String key) {
		return getSp(fileName).getBoolean(key, true);
	}

	public static int ReadSharedPreferencesInt(String fileName, String key, int defValue) {
		return getSp(fileName).getInt(key, defValue);
	}

	/**
	 * 没有保存过时返回 0
	 */
	public static long ReadSharedPreferencesLong(String fileName, String key) {
		return getSp(fileName).getLong(key, 0L);
	}

	public static long ReadSharedPreferencesLong(String fileName, String key, long defValue) {
		return getSp(fileName).getLong(key, defValue);
	}

	public static float ReadSharedPreferencesFloat(String fileName, String key, float defValue) {
		return getSp(fileName).getFloat(key, defValue);
	}

	public static void registerListener(String fileName,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// SharedPreferences holds registered listeners weakly, so the caller must keep its own
		// reference or the listener may stop receiving changes.
		getSp(fileName).registerOnSharedPreferenceChangeListener(listener);
	}

	public static void unregisterListener(String fileName,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// Pass the same fileName used at registration, since each name is a separate preferences
		// object.
		getSp(fileName).unregisterOnSharedPreferenceChangeListener(listener);
	}
}
