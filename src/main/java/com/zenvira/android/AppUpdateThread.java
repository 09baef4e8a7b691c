/*
 * Runs on a background thread and, only when the database helper reports that an update check is
 * due, reads the app's versionName and versionCode from the package manager. It then posts a
 * getAppUpdate MessageThread carrying them to the shared handler.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.support.AgentHelper;

import org.json.JSONObject;

public final class AppUpdateThread extends Thread {
	private Context context;
	private String appKey;

	public AppUpdateThread(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	// 报告程序版本号
	private synchronized void reportAppVersion(Context context) {
		JSONObject packages = new JSONObject();
		try {
			int versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			String versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// Versions are joined as name, dot, code, so versionName 1.2 with versionCode 15 is
			// sent as "1.2.15".
			packages.put("app_version", versionName + "." + versionCode);
		} catch (Exception e) {
			// Any lookup or JSON failure drops the report without posting anything.
			return;
		}
		
		AgentHelper.getHandler().post(
				new MessageThread(context,
						MessageThread.OperationType.getAppUpdate, packages));
	}

	@Override
	public final void run() {
		super.run();
		// The whole check is skipped unless needCheckUpdate returns true.
		if (MobileAgentDBHelper.getInstance(context).needCheckUpdate()) {
			reportAppVersion(context);
		}
	}
}
