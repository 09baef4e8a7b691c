/*
 * Building a ChangeAPN reads the active network once and writes its label into the static netName,
 * so the shared value only changes when another instance is constructed.
 */
package com.android.zkyc.mss.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 取当前网络的名称：WIFI，或移动网络的运营商名（取不到时为网络类型名），无网络时为空。
 * 结果放在静态的 netName 中，阅读界面的状态栏显示它。
 */
public class ChangeAPN {

	/**
	 * Empty until the first construction, and reset to empty when no network is available.
	 */
	public static String netName = "";

	public ChangeAPN(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			netName = "";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netName = "WIFI";
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm == null ? null : tm.getNetworkOperatorName();
			// A null or empty operator name falls back to the network type name.
			netName = operator == null || operator.length() == 0 ? info.getTypeName() : operator;
		}
	}
}
