/*
 * Gives the agent its own private preferences files and lists the installed apps that are not
 * system apps.
 */
package com.zenvira.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

// 统计代理的本地状态（会话、开关）和设备信息
final class StateHelper {

	private StateHelper() {
	}

	// 统计代理自己的 SharedPreferences 文件，name 如 "state"
	static SharedPreferences getPreferences(Context context, String name) {
		if (context == null) {
			return null;
		}
		// A name of "state" opens the file mobileagent_state, kept apart from the app's own
		// preferences.
		return context.getSharedPreferences("mobileagent_" + name, Context.MODE_PRIVATE);
	}

	// 用户安装的应用（不含系统应用）
	static List<PackageInfo> getInstalledPackages(Context context) {
		List<PackageInfo> result = new ArrayList<PackageInfo>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			// Packages without applicationInfo are dropped along with those flagged as system
			// apps.
			if (info.applicationInfo != null
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				result.add(info);
			}
		}
		return result;
	}
}
