/*
 * Static Android helpers used across the SDK: hiding the soft keyboard, opening a URL in a
 * browser, finding the outermost Context, and reading the channel id from manifest meta-data.
 * Others check window-animation settings, look up installed packages, and decide whether downloads
 * may start. Package lookups return "" or false instead of throwing when the package is absent.
 * checkDownloadOnlyWifi combines a stored preference with the live network type.
 */
package com.brinevik.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.plugin.utils.NetworkUtils;

/**
 * 应用相关的工具方法
 */
public class AppUtil {

	/** AndroidManifest 中渠道号 meta-data 的名字 */
	public static final String CHANNEL_META_DATA = "HDM_CHANNEL_ID";

	/**
	 * 隐藏软键盘（当前获得焦点的控件）
	 */
	public static void hideSofeKeyBoard(Activity activity) {
		if (activity == null) {
			return;
		}
		// Only the focused view's window token is used, so nothing happens when no view in the
		// activity has focus.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 隐藏软键盘（整个窗口）
	 */
	public static void hideIme(Activity activity) {
		if (activity == null || activity.getWindow() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token covers the whole window, so this works even when no view holds
		// focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 用浏览器打开地址
	 */
	public static void openUrl(Context context, String url) {
		if (context == null || url == null || url.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
		// Android throws instead of opening the page.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A device with no browser only logs the failure; the caller gets no signal.
			PrintLog.w("AppUtil", "no activity for " + url);
		}
	}

	/**
	 * 取最外层的 Context：包装类取其 base context，子 Activity 取其最顶层的父 Activity
	 */
	public static Context getRootContext(Context context) {
		Context ctx = context;
		// Unwraps ContextWrapper layers until an Activity is reached or the base context is null;
		// an Activity is itself a ContextWrapper, so the Activity check stops the loop from
		// unwrapping past it.
		while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper
				&& ((ContextWrapper) ctx).getBaseContext() != null) {
			ctx = ((ContextWrapper) ctx).getBaseContext();
		}
		if (ctx instanceof Activity) {
			Activity activity = (Activity) ctx;
			// Climbs from an embedded child activity to its topmost parent, which is the one that
			// owns the real window.
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			return activity;
		}
		return ctx;
	}

	/**
	 * 读取 AndroidManifest 中的渠道号（meta-data HDM_CHANNEL_ID），没有时返回 ""
	 */
	public static String getChannelIdFromMainfest(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				// Numeric meta-data values are stored as numbers in the Bundle, so the value is
				// read as Object and converted with String.valueOf rather than fetched as a
				// String.
				Object value = ai.metaData.get(CHANNEL_META_DATA);
				if (value != null) {
					return String.valueOf(value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 系统设置中窗口动画是否打开
	 */
	@SuppressWarnings("deprecation")
	public static boolean isWindowAnimationEnabled(Context context) {
		float scale;
		// From API 17 the window animation scale lives in Settings.Global; earlier releases keep
		// it in Settings.System. Both default to 1.0 when the setting is absent.
		if (Build.VERSION.SDK_INT >= 17) {
			scale = Settings.Global.getFloat(context.getContentResolver(),
					Settings.Global.WINDOW_ANIMATION_SCALE, 1.0f);
		} else {
			scale = Settings.System.getFloat(context.getContentResolver(),
					Settings.System.WINDOW_ANIMATION_SCALE, 1.0f);
		}
		// Only an exact scale of 0 counts as disabled; any other value, such as 0.5, counts as
		// enabled.
		return scale != 0f;
	}

	/**
	 * 已安装应用的版本名，未安装时返回 ""
	 */
	public static String getPkgVersionName(String packageName) {
		try {
			// Uses the HdmManager instance's PackageManager, so this needs no Context argument but
			// does need HdmManager to have an instance.
			PackageInfo info = HdmManager.getInstance().getPackageManager()
					.getPackageInfo(packageName, 0);
			if (info != null && info.versionName != null) {
				return info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 未安装
		}
		return "";
	}

	/**
	 * 应用是否已安装
	 */
	public static boolean isPkgInstalled(Context context, String packageName) {
		if (context == null || packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 是否可以直接下载：没有打开“仅WiFi下载”，或者当前就是WiFi
	 */
	public static boolean checkDownloadOnlyWifi() {
		// Example: with the WiFi-only option off this is true on any network; with it on, it is
		// true only while NetworkUtils reports WiFi.
		return !SharedPreferencesHelp.getDownloadOnlyInWifi() || NetworkUtils.isWifi();
	}

	/**
	 * 退出 SDK：结束当前页面
	 */
	public static void exit(Context context) {
		// HdmManager.exit runs first; only an Activity context is finished afterwards, other
		// contexts just get the SDK exit.
		HdmManager.exit();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
