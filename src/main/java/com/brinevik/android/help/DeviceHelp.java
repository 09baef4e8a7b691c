/*
 * Static helpers that read device facts (external storage state, user agent, subscriber and device
 * ids, operator, screen metrics, brightness) through platform services obtained from
 * HdmManager.getInstance(). Two pieces of state are cached in static fields: the device id string,
 * which getIMEI fills once and persists through SharedPreferencesHelp, and the display metrics,
 * which initDensity fills once. isSDKVersionIsOver14 returns true until setSDKVersionIsOver14 has
 * run, so that setter must be called first for the flag to match the real SDK level.
 */
package com.brinevik.android.help;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.Utils;

/**
 * 硬件/手机/操作系统/相关信息封装类
 */
@SuppressWarnings("deprecation")
public class DeviceHelp {

	/**
	 * Operator codes returned by getMobileOperatorType.
	 */
	public static final int MOBILE = 1;
	public static final int UNICOM = 2;
	public static final int TELECOM = 3;
	
	/**
	 * Cached result of getIMEI; it stays empty until that method's first call.
	 */
	private static String imeiString = "";

	/**
	 * 判断是否拥有SDCard
	 * 
	 * @return boolean
	 */
	public static boolean isHasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 获取SDCard路劲
	 * 
	 * @return String
	 */
	public static String getSDCardPath() {
		if (isHasSDCard())
			return Environment.getExternalStorageDirectory().getPath();
		// Returns an empty string, not null, when no storage is mounted.
		return "";
	}

	
	
	/**
	 * 获取手机UA
	 * @return String
	 */
	public static String getUserAgent(){
		String ua = "";
		try{
			// Returns null if the http.agent property is unset, which replaces the initial empty
			// string.
			ua = System.getProperty("http.agent");
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return ua;
	}
	
	/**
	 * 获取IMSI号(判断SIM卡是否存在前需要获取IMSI，所以先获取IMSI)
	 * 
	 * @return
	 */
	public static String getIMSI() {
		TelephonyManager tm = (TelephonyManager) HdmManager.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	
	
	public static int getMobileOperatorType(){
		// Starts as UNICOM, so a null IMSI or any prefix not listed below yields 2, the same
		// result as the 46001 case.
		int nSp = UNICOM; //1:移动  2:联通 3:电信
		String strIMSI = getIMSI();
		if (strIMSI != null) {
			// Three prefixes map to MOBILE; for example, an IMSI beginning with 46007 returns 1.
			if (strIMSI.startsWith("46000") || strIMSI.startsWith("46002") || strIMSI.startsWith("46007")) {
				nSp = MOBILE;//移动
			} else if (strIMSI.startsWith("46001")) {
				nSp = UNICOM;//联通
			} else if (strIMSI.startsWith("46003")) {
				nSp = TELECOM;//电信
			}
		}
		return nSp;
	}

	public static String getIMEI() {
		// Lookup order is the cached field, then TelephonyManager.getDeviceId, then the stored
		// value. The last resort is a new value made from the current time in milliseconds, which
		// is stored so later runs reuse it.
		if (StringHelp.isEmpty(imeiString)) {
			TelephonyManager tm = (TelephonyManager) HdmManager.getInstance().getSystemService(
			Context.TELEPHONY_SERVICE);
			imeiString = tm.getDeviceId();
			if (TextUtils.isEmpty(imeiString)) {
				imeiString = SharedPreferencesHelp.getIMEIString();
				if (TextUtils.isEmpty(imeiString)) {
					imeiString = System.currentTimeMillis() + "";
					SharedPreferencesHelp.setIMEIString(imeiString);
				}
			}
		}
		return imeiString;
	}

	/**
	 * 判断SIM卡是否存在
	 * 
	 * @return
	 */
	public static boolean haveSIMCard() {
		TelephonyManager telMgr = (TelephonyManager) HdmManager.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// A SIM counts as present when the subscriber id is non-empty; the local variable is named
		// imei but holds that id.
		String imei = telMgr.getSubscriberId();
		return !Utils.isStringNullOrEmpty(imei);
	}

	/**
	 * 手机屏幕信息
	 */
	public static DisplayMetrics metrics = null;
	/**
	 * 获取手机屏幕密度
	 */
	public static int density = 0;

	/**
	 * Double-checked locking fills metrics and density only while metrics is still null. Later
	 * calls, even from another Activity, keep the first values.
	 */
	public static void initDensity(Activity activity) {
		if (DeviceHelp.metrics == null) {
			synchronized(DeviceHelp.class) {
				if (DeviceHelp.metrics == null) {
					metrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					DeviceHelp.density = metrics.densityDpi;
				}
			}
		}
	}
	
	/**
	 * SDK版本标记
	 * 
	 * @return boolean
	 */
	private static boolean SDKVersionIs14 = true;
	
	public static boolean isSDKVersionIsOver14() {
		return SDKVersionIs14;
	}

	public static void setSDKVersionIsOver14() {
		// True from API level 14 up; until this runs, the flag keeps its default of true.
		SDKVersionIs14 = Build.VERSION.SDK_INT >= 14;
	}
	
	public static int getScreenBrightness(Activity activity){
		// Returned unchanged, as 50, if the setting cannot be read.
		int oldScreenBrightness = 50;
        try { 
        	oldScreenBrightness = Settings.System.getInt( activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS ); 
        } catch ( Exception e ) { 
                e.printStackTrace();
        } 
		return oldScreenBrightness;
	}
	
	/**
	 * 不保存，应用设置,按活动生命周期设置（退出关闭该设置项）
	 * @param activity
	 * @param value
	 */
	public static void setScreenBrightness(Activity activity, int value){
		Window localWindow = activity.getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		// Values 16..255 become a window brightness of value/255, so 128 gives about 0.502. Values
		// 0..15 are raised to 15/255 (about 0.059), and negatives or values over 255 leave the
		// window untouched. Only this window's attributes change, not the system setting.
		if(value > 15 && value <= 255){
			localLayoutParams.screenBrightness = value / 255.0F;
			localWindow.setAttributes(localLayoutParams);
		}else if(value >= 0 && value <= 15){
			localLayoutParams.screenBrightness = 15 / 255.0F;
			localWindow.setAttributes(localLayoutParams);
		}
	}
}
