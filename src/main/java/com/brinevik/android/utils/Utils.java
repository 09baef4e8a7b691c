/*
 * Mixed SDK helpers: screen size, version checks against stored values, server-time offset, number
 * and file-name formatting, keyboard show and hide, and appending text to log files. Stored state
 * comes from SharedPreferencesHelp and OrderValueDP, and log files are placed under the folder
 * given by FileManager.
 */
package com.brinevik.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melvenia.common.FileManager;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.framwork.encrypt.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * SDK 通用工具方法
 */
public class Utils {

	public static boolean isStringNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 本应用的版本名，取不到时返回 ""
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 服务器时间（本地时间加上登录令牌中得到的时差）
	 */
	public static long getServiceTime() {
		// The offset from OrderValueDP.getT is added to the local clock on every call; it is not
		// cached here.
		return System.currentTimeMillis() + OrderValueDP.getT();
	}

	/**
	 * 当前版本是否第一次出现 type 对应的引导（记录的版本号与当前版本不同）
	 */
	public static boolean isFirstLogin(String type) {
		String current = AppUtil.getPkgVersionName(com.brinevik.android.sdk.HdmManager.getInstance().getPackageName());
		String checked = SharedPreferencesHelp.getCheckVersion(type);
		// getPkgVersionName never returns null, so equals is always called on a real string; a
		// type never recorded gives a null checked value and so reads as first time.
		return !current.equals(checked);
	}

	/**
	 * 去掉输入框中的空白字符
	 */
	public static void cleanEditTextSpace(EditText editText) {
		if (editText == null) {
			return;
		}
		String text = editText.getText().toString();
		// Removes every whitespace character, including inner spaces and line breaks, not only
		// leading or trailing ones.
		String clean = text.replaceAll("\\s", "");
		if (!text.equals(clean)) {
			editText.setText(clean);
			// Text is reset only when something changed, which avoids re-triggering text watchers;
			// the cursor is then moved to the end.
			editText.setSelection(clean.length());
		}
	}

	/**
	 * 数量显示：不足一万直接显示，万以上显示“x.x万”，亿以上显示“x.x亿”
	 */
	public static String formatNumber(int number) {
		DecimalFormat df = new DecimalFormat("0.#");
		// "0.#" keeps at most one decimal and drops a trailing zero; example: 12345 gives 1.2345,
		// shown as "1.2万", and 100000000 gives "1亿".
		if (number >= 100000000) {
			return df.format(number / 100000000.0) + "亿";
		} else if (number >= 10000) {
			return df.format(number / 10000.0) + "万";
		}
		return String.valueOf(number);
	}

	/**
	 * 以地址的 MD5 作为文件名，保留原扩展名（如 .jpg）
	 */
	public static String getNameWithSuffix(String url) {
		String name = MD5.getInstance().getMD532(url);
		if (url == null) {
			return name;
		}
		String path = url;
		// The query string is cut off first so a '.' or '/' inside parameters cannot be mistaken
		// for the extension.
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		// The dot must follow the last '/' and leave at most four characters after it; example:
		// ".../b.jpg?x=1" keeps ".jpg", while ".../v1.2/page" keeps none because the dot comes
		// before the last slash.
		if (dot > slash && path.length() - dot <= 5) {
			name = name + path.substring(dot);
		}
		return name;
	}

	/**
	 * 一键登录用的本机唯一标识（设备号加时间的 MD5），每次调用都会生成新的标识
	 */
	public static String getOnlyFlag(Context context) {
		// The current time is part of the input, so calls in different milliseconds give different
		// flags.
		return MD5.getInstance().getMD532(DeviceHelp.getIMEI() + System.currentTimeMillis());
	}

	public static void showInputMethod(View view) {
		if (view == null) {
			return;
		}
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideInputMethod(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 软键盘是否显示：窗口可见区域比根视图矮出屏幕高度的四分之一以上
	 */
	public static boolean isInputMetodShow(Activity activity) {
		if (activity == null || activity.getWindow() == null) {
			return false;
		}
		View root = activity.getWindow().getDecorView();
		Rect r = new Rect();
		root.getWindowVisibleDisplayFrame(r);
		int rootHeight = root.getRootView().getHeight();
		// Example: root height 1920 and visible bottom 1100 leave 820 hidden pixels, more than
		// 1920 / 4 = 480, so the keyboard counts as shown.
		return rootHeight - r.bottom > rootHeight / 4;
	}

	/**
	 * 把文字追加到 SDK 目录 Log 子目录下的文件中（没有存储卡时不写）
	 */
	public static void writeFile(String fileName, String content) {
		String appFolder = FileManager.getAppFolderPath();
		// A null app folder, meaning no usable storage, or null content makes this a silent no-op.
		if (appFolder == null || content == null) {
			return;
		}
		File dir = new File(appFolder, FileManager.LOG_FOLDER);
		// mkdirs is attempted only when the folder is missing; if creation fails nothing is
		// written.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		FileOutputStream out = null;
		try {
			// The true flag opens in append mode, so repeated calls add to the file and never
			// replace it.
			out = new FileOutputStream(new File(dir, fileName), true);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
