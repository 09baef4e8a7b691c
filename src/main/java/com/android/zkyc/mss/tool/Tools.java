/*
 * Holds two static helpers with no shared state. One asks the user at runtime for just the
 * permissions not yet granted; the other prints a line to standard output.
 */
package com.android.zkyc.mss.tool;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * 小工具: 运行时权限申请和控制台输出。
 */
public class Tools {

	/**
	 * 运行时权限
	 */
	public static class PermissionUtils {

		/** 申请结果回到 Activity.onRequestPermissionsResult 的 requestCode */
		public static final int REQUEST_CODE = 123;

		/**
		 * 只申请还没有得到的权限; 都已得到时不弹出申请。
		 */
		public static void apply(Activity activity, String[] permissions) {
			// Collects only the missing permissions. For {CAMERA, STORAGE} with CAMERA already
			// granted, only STORAGE is requested.
			ArrayList<String> need = new ArrayList<String>();
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					need.add(permission);
				}
			}
			// An empty array, or one where every permission is granted, shows no dialog and so
			// produces no onRequestPermissionsResult callback.
			if (need.size() > 0) {
				// The result arrives in the activity's onRequestPermissionsResult with
				// REQUEST_CODE, and lists only the permissions requested here.
				ActivityCompat.requestPermissions(activity, need.toArray(new String[need.size()]), REQUEST_CODE);
			}
		}
	}

	/**
	 * 控制台输出
	 */
	public static class SystemOut {

		public static void out(String str) {
			System.out.println(str);
		}
	}
}
