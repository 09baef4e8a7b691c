/*
 * Static shared state and helpers for the library: logging switches, the task-finished flag that
 * ComicUtil.startPlay polls, screen metrics filled by displaySize, a connectivity check and the
 * page image name format.
 */
package com.android.zkyc.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.zkyc.lib.http.ReadFileData;

/**
 * 工具类
 * 
 *
 */
public class F {

	/**
	 * isDebug gates outD, and isOpen gates out.
	 */
	public static boolean isDebug = true;
	public static boolean isOpen = true;
	//当前任务是否已结束
	public static boolean isOverTask = true; 

	public static byte isUpchapter;
	/**
	 * Stays zero until displaySize has run.
	 */
	public static int SCREENWIDTH;
	public static int SCREENHEIGHT;
	public static float Density;
	public static boolean isLocadFile;
	public static ReadFileData mCurrRunData;
	
	public static void out(String str) {
		if (isOpen) {
			Log.i("","----android.zkyc.mms ---" +str);
		}
		
	}

	/**
	 * 错误异常捕捉
	 * @param e
	 */
	public static void outD(Throwable e) {
		if (isDebug) {
			Log.e("",""+e);
		}
	}

	public static void displaySize(Activity cont) {
		DisplayMetrics dm = new DisplayMetrics();
		cont.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREENWIDTH = dm.widthPixels;
		SCREENHEIGHT = dm.heightPixels;
		Density = dm.density; // 屏幕密度
		out("screen="+SCREENWIDTH+":"+SCREENHEIGHT);
	}
	
	/**
	 * 网络检测
	 * @param context
	 * @return
	 */
	public static Boolean getNetworkState(Context context) {
		// Returns true only when there is an active network and it is connected; it returns false
		// when the service is unavailable.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Boolean netState = false;

		if (connectivityManager != null) {
			NetworkInfo mInfo = connectivityManager.getActiveNetworkInfo();// 检查网络

			if (mInfo != null && mInfo.isConnected()) {
				return netState = true;
			}
		}
		return netState;
	}
	
	/**
	 * @param chapterPageNum
	 */
	public static String findImgName(int chapterPageNum) {

		String imgName;
		// Pads the page number between "k" and a trailing "0": 5 → "k00050", 42 → "k00420", 123 →
		// "k01230". From 1000 up the number grows longer, so 1234 → "k012340".
		if (chapterPageNum < 10) {
			imgName = "k000" + chapterPageNum + "0";

		} else if (10 <= chapterPageNum  && chapterPageNum < 100) {
			imgName = "k00" + chapterPageNum  + "0";
		} else {
			imgName = "k0" + chapterPageNum  + "0";
		}
		return imgName;
	}
}
