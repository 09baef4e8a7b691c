/*
 * Static getters and setters over one private SharedPreferences file named by SP_FILE. It holds
 * app settings (volume keys, status bar, night mode, sound), download bookkeeping (picture
 * version, check and order times, app size) and user data (mobile, token, ID, info, first-login
 * and first-open flags). Each setter opens the file, writes one key and calls commit(). Each
 * getter reads the same key with a fixed default, so a setter and its getter must use identical
 * key strings or reads silently fall back to the default.
 */
package com.android.zkyc.mss;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * @Description:
 * 		版本信息保存类
 */
public class AppVersionInfo {
    /**
     * Every method shares this file name; renaming it would make every getter return its default
     * for data saved under the old name.
     */
    private static final String SP_FILE = "MACF";
	
    // 图片版本号
	public static void setPicVersion(Context con,int num){
		// The file is fetched again on every call instead of kept in a field; the platform caches
		// SharedPreferences per name, so repeated calls reuse the same object.
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("picversion", num);
		// commit() writes synchronously on the calling thread before returning, and its boolean
		// success result is discarded here.
		edit.commit();
	}
	public static int getPicVersion(Context con){
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		// Unlike the other numeric values, the picture version defaults to 1 rather than 0 when
		// never saved.
		return sp.getInt("picversion", 1);
	}
	
	//	检查时间
	public static void setCheckTime(Context con,int time){
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("check_time", time);
		edit.commit();
	}
    public static int getCheckTime(Context con) {
        SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        return sp.getInt("check_time", 0);
    }

	public static void setOrderTime(Context con,int time){
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("order_time", time);
		edit.commit();
	}
    public static int getOrderTime(Context con) {
        SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        return sp.getInt("order_time", 0);
    }
    
	// app大小
	public static void setAppSize(Context con, long size) {
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putLong("app_size", size);
		edit.commit();
	}
    /**
     * Written by ComicService's binder whenever a download's total size is set; returns 0 if none
     * has been recorded.
     */
    public static long getAppSize(Context con) {
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return sp.getLong("app_size", 0);
    }
    
    /**
     * @Description:
     * 		第一次打开应用
     */
    public static void setFirstOpenApp(Context con, boolean isUse) {
        SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("use_app", isUse);
		edit.commit();
    }
    /**
     * Returns true until setFirstOpenApp stores false, so a fresh install reads as a first open.
     */
    public static boolean isFirstOpenApp(Context con) {
        SharedPreferences shared = con.getSharedPreferences(SP_FILE,
                Context.MODE_PRIVATE);
        return shared.getBoolean("use_app", true);
    }
    /**
     * @Description:
     * 		音量键设置
     */
    public static void setVolumeEnable(Context con, boolean values) {
        SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("volume", values);
		edit.commit();
    }
    /**
     * App.initSetting copies this into Config.isVolume at startup. Changing it here does not
     * update Config by itself, so the new value reaches Config on the next process start unless
     * the caller sets Config too.
     */
    public static boolean isVolumeEnable(Context con) {
		SharedPreferences shared = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        return shared.getBoolean("volume", false);
    }
    
    /**
     * @Description:
     * 		是否开启状态栏
     */
	public static void setStatusBarVisable(Context con, boolean values) {
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("status", values);
		edit.commit();
	}
	/**
	 * The status bar is the only setting that defaults to true; volume keys, night mode and audio
	 * default to false.
	 */
	public static boolean isStatusBarVisable(Context con) {
		SharedPreferences shared = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return shared.getBoolean("status", true);
	}
    
    /**
     * @Description:
     * 		日夜模式
     */
	public static void setNightMode(Context con, boolean values) {
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("night", values);
		edit.commit();
	}
	public static boolean isNightMode(Context con) {
		SharedPreferences shared = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return shared.getBoolean("night", false);
	}
	/**
     * @Description:
     * 		播放模式
     */
	public static void setAudioMode(Context con, boolean values) {
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("audio", values);
		edit.commit();
	}
	public static boolean isAudioMode(Context con) {
		SharedPreferences shared = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return shared.getBoolean("audio", false);
	}
	
    /**
     * @Description:
     * 		用户手机号
     */
    public static String getUserMobile(Context con) {
    	SharedPreferences shared = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        return shared.getString("usermobile", "");
    }
	public static void setUserMobile(Context context, String values) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("usermobile", values);
		edit.commit();
	}
	
    /**
     * @Description:
     * 		Token
     */
	public static void setUserToken(Context context, String values) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("usertoken", values);
		edit.commit();
	}
    public static String getUserToken(Context con) {
		SharedPreferences shared = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return shared.getString("usertoken", "");
	}
    
    /**
     * @Description: 用户ID
     */
    public static void setUserID(Context context, String result) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("userid", result);
		edit.commit();
	}
	public static String getUserID(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return shared.getString("userid", "");
	}
    /**
     * @Description: 用户信息
     */
    public static void saveUserInfo(Context context, String values) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("userinfo", values);
		edit.commit();
	}
	public static String getUserInfo(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return shared.getString("userinfo", "");
	}
    
    /**
     * @Description:
     * 		第一次登录
     */
	public static void setFirstLogin(Context con, boolean value) {
		SharedPreferences sp = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("firstLogin", value);
		edit.commit();
	}
	/**
	 * Defaults to true, so the user counts as logging in for the first time until
	 * setFirstLogin(false) is committed.
	 */
	public static boolean isFirstLogin(Context con) {
		SharedPreferences shared = con.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		return shared.getBoolean("firstLogin", true);
	}
}
