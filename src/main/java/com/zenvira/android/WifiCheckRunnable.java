/*
 * Decides whether an update check may run. If updates are Wi-Fi only and the first network-type
 * entry is not "Wi-Fi", it reports NO_WIFI through MobileAgent.onUpdate, unless updates pop up
 * automatically; otherwise it starts an AppUpdateThread.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.support.AgentHelper;

final class WifiCheckRunnable implements Runnable {
	private final Context context;

	WifiCheckRunnable(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		if (!AgentHelper.getNetworkType(context)[0]
				.equals("Wi-Fi")
				&& MobileAgent.updateOnlyWifi == true) {

			// In auto-popup mode the non-Wi-Fi case ends without any callback.
			if (MobileAgent.updateAutoPopup) {
				// 自动弹出更新时不通知
			} else {
				// 非Wi-Fi环境，通知无Wi-Fi
				MobileAgent.onUpdate(MobileAgent.NO_WIFI, null);
			}
		} else {
			new AppUpdateThread(context, AgentHelper.getAppKey(context))
					.start();
		}
	}
}
