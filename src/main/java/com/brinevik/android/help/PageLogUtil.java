/*
 * Forwards page resume and pause events to the StatService page tracker, to BaseStaticstics and,
 * for one channel id, to MobileAgent, and turns those events into app launch and quit events.
 * Static state links the two calls: onPause sets isBackground when the top task belongs to another
 * package, and the next onResume then records a launch and clears the flag. Both calls also keep a
 * weak reference to the latest context for getContextReference.
 */
package com.brinevik.android.help;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.zenvira.android.MobileAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 页面日志统计辅助
 */
public class PageLogUtil {
	
	//记录最近一次onResume/onPause时的context
	private static WeakReference<Context> contextReference;
	
	/**页面开始**/
	public static void onResume(Context context, String pageName) {
		try{
			if(!TextUtils.isEmpty(pageName)) {
				PrintLog.i("baidu", "onResume："+pageName);
				StatService.onPageStart(context, pageName);
			}
			
			/**记录打开页面**/
			BaseStaticstics.getInstance().onResumeStaticstics(context);
			
			// Held weakly so the stored context does not keep an Activity from being
			// garbage-collected.
			contextReference = new WeakReference<Context>(context);
			
			if("18076000".equals(SettingConfig.getChannelId())) {
				MobileAgent.onResume(context);
			}
			
			/**记录程序启动**/
			if(isBackground) {
				BaseStaticstics.getInstance().launchEvent(context);
				isBackground = false;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**页面结束或退出程序**/
	public static void onPause(Context context, String pageName) {
		try{
			if(!TextUtils.isEmpty(pageName)) {
				PrintLog.i("baidu", "onPause："+pageName);
				StatService.onPageEnd(context, pageName);
			}
			
			/**记录关闭页面**/
			BaseStaticstics.getInstance().onPauseStaticstics(context);
			
			contextReference = new WeakReference<Context>(context);
			
			if("18076000".equals(SettingConfig.getChannelId())) {
				MobileAgent.onPause(context);
			}
			
			if(context != null && isApplicationBroughtToBackground(context)){	
				long secondTime = System.currentTimeMillis();
				// Quit events closer than 300 ms apart are collapsed, and a firstTime of 0 means
				// no quit has been recorded yet. For example, pauses at t and t+200 record only
				// one quit, although firstTime still moves to the later time.
				if(firstTime == 0 || secondTime - firstTime > 300) {
					BaseStaticstics.getInstance().quitEvent(context);
					isBackground = true;
				}
				firstTime = secondTime;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onTouchEvent() {
	}
	
	public static WeakReference<Context> getContextReference() {
		return contextReference;
	}

	private static boolean isBackground = false;
	private static long firstTime = 0;
	
	/**
	 * 检测程序是否在前后台
	 * @return 
	 */  
	private static boolean isApplicationBroughtToBackground(Context context) {  
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Only the single most recent running task is checked, and an empty list counts as
        // foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);  
        if (!tasks.isEmpty()) {  
            ComponentName topActivity = tasks.get(0).topActivity;  
            if (!topActivity.getPackageName().equals(context.getPackageName())) {  
            	PrintLog.d("!!!", "...运行在后台...");
                return true;  
            }  
        }  
        PrintLog.d("!!!", "...运行在前台...");
        return false;  
    }
}
