/*
 * Static helpers for the agent: a shared background Handler, manifest meta-data lookup for APPKEY
 * and APPSECRET with a fixed fallback, a permission check, the agent server URL, a network-type
 * probe and a compact timestamp. All state is static and is created when the class loads.
 */
package com.zenvira.android.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenvira.android.MobileAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AgentHelper {

	private static Handler handler;

	static {
		// The HandlerThread is started once when the class loads and is not quit here, so
		// Runnables posted through getHandler() run one at a time on that single background
		// thread.
		final HandlerThread handlerThread = new HandlerThread("MobileAgent");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public static Handler getHandler() {

		return handler;
	}

	/**
	 * 20 minutes in milliseconds; defaultTimeout below is 15 seconds.
	 */
	public static long sessionTimeout = 1200000L;
	public static final Long defaultTimeout = 15000L;

	/**
	 * Reads the APPKEY meta-data value. A missing key, or a null metaData bundle whose
	 * NullPointerException the catch absorbs, is logged and replaced by dummyKey.
	 */
	public static String getAppKey(final Context context) {
		String appKey = null;
		final String dummyKey = "00000000000000000000000000000000";
		try {
			final ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null) {
				appKey = ai.metaData.getString("APPKEY");
				if (appKey != null) {
					return appKey;
				} else {
					AgentLog.info("MobileAgent",
							"Could not read APPKEY meta-data from AndroidManifest.xml.");
				}
			}
		} catch (final Exception e) {
			AgentLog.info("MobileAgent",
					"Could not read APPKEY meta-data from AndroidManifest.xml.");
		}
		return dummyKey;
	}

	public static boolean hasPermission(final Context context,
			final String permission) {
		return context.getPackageManager().checkPermission(permission,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The host comes from MobileAgent.getServerAddress() and is wrapped as plain http with a
	 * trailing slash.
	 */
	public static String getServerUrl() {
		return "http://" + MobileAgent.getServerAddress()
				+ "/MobileAgentServer/";
	}

	/**
	 * Same lookup as getAppKey, for APPSECRET, with the same fallback.
	 */
	public static String getAppSecret(final Context context) {
		String appSecret = null;
		final String dummySecret = "00000000000000000000000000000000";
		try {
			final ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null) {
				appSecret = ai.metaData.getString("APPSECRET");
				if (appSecret != null) {
					return appSecret;
				} else {
					AgentLog.info("MobileAgent",
							"Could not read appSecret meta-data from AndroidManifest.xml.");
				}
			}
		} catch (final Exception e) {
			AgentLog.info("MobileAgent",
					"Could not read appSecret meta-data from AndroidManifest.xml.");
		}
		return dummySecret;
	}

	public static boolean isSupported() {
		return true;
	}

	/**
	 * Returns {type, subtype}, both "Unknown" by default and without ACCESS_NETWORK_STATE. Wi-Fi
	 * is checked first, so it wins when both are up; any connected mobile network is labeled
	 * "2G/3G" whatever its generation, with getSubtypeName() in the second slot.
	 */
	public static String[] getNetworkType(final Context context) {
		final String[] networkInfo = new String[2];
		networkInfo[0] = "Unknown";
		networkInfo[1] = "Unknown";
		if (context.getPackageManager().checkPermission(
				"android.permission.ACCESS_NETWORK_STATE",
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			networkInfo[0] = "Unknown";
			return networkInfo;
		}
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			networkInfo[0] = "Unknown";
			return networkInfo;
		} else {
			final NetworkInfo wifi = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.getState() == State.CONNECTED) {
				networkInfo[0] = "Wi-Fi";
				return networkInfo;
			} else {
				final NetworkInfo mobile = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.getState() == State.CONNECTED) {
					networkInfo[0] = "2G/3G";
					networkInfo[1] = mobile.getSubtypeName();
					return networkInfo;
				} else {
					return networkInfo;
				}
			}
		}
	}

	/**
	 * SimpleDateFormat is not thread-safe, so getTimestamp locks on this shared instance; the
	 * output is 14 digits, from year to seconds, in the default time zone.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	public static String getTimestamp() {
		synchronized (dateFormat) {
			return dateFormat.format(new Date());
		}
	}
}
