/*
 * Keeps one process-wide Application instance that tracks open activities in a list so they can
 * all be finished together. It also registers a connectivity receiver once at startup and copies
 * four stored preferences into Config flags. putActivity and onStart rebuild the list on demand
 * after exit() has cleared it, so tracking works both before and after an exit.
 */
package com.android.zkyc.mss;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.utils.F;
import com.melvenia.common.FileManager;
import com.brinevik.android.sdk.HdmManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class App extends Application {
	private static App app;
	private IntentFilter mFilter;
	private NetStateReceiver netStateReceiver;
	private boolean alive = false;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// alive is false on a new instance, so the activity list is created here before any
		// activity can register.
		if (alive != true) {
			onStart();
		}
		FileManager.getSDCardPath();
		HdmManager.init(this);
		// The null check keeps the receiver from being registered twice for connectivity
		// broadcasts.
		if (netStateReceiver == null) {
			F.out("网络netStateReceiver");
			netStateReceiver = new NetStateReceiver();
			mFilter = new IntentFilter();
			mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(netStateReceiver, mFilter);
		}

		initSetting();
	}

	/**
	 * Defaults come from AppVersionInfo: volume keys off, status bar shown, night mode off and
	 * sound off, until the user stores otherwise.
	 */
	private void initSetting() {
		// 是否开启音量键
		Config.isVolume = AppVersionInfo.isVolumeEnable(getApplicationContext());
		// 是否显示状态栏
		Config.isStatusBar = AppVersionInfo.isStatusBarVisable(getApplicationContext());
		// 是否进入夜晚模式
		Config.isNightMode = AppVersionInfo.isNightMode(getApplicationContext());
		// 是否播放音效
		Config.isAudio = AppVersionInfo.isAudioMode(getApplicationContext());
	}

	public static App getInstance() {
		return app;
	}

	private void onStart() {
		if (activityStack == null) {
			activityStack = new LinkedList<Activity>();
		}
		alive = true;
	}

	public LinkedList<Activity> activityStack = null;

	/**
	 * 第一次打开界面store到activityStack中
	 * 
	 * @param activity
	 */
	public void putActivity(Activity activity) {
		if (alive != true) {
			onStart();
		}
		activityStack.add(activity);
	}

	/**
	 * 从store中remove
	 * 
	 * @param activity
	 */
	public boolean removeActivity(Activity activity) {
		if (activityStack != null) {
			return activityStack.remove(activity);
		}
		return false;
	}

	/**
	 * 程序退出调用该方法
	 */
	public void exit() {
		// Finishes activities oldest first. Afterwards the list is dropped and alive is cleared,
		// so the next putActivity rebuilds an empty list.
		if (activityStack != null) {
			while (activityStack.isEmpty() != true) {
				Activity activity = activityStack.removeFirst();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
		activityStack = null;
		alive = false;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		ImageLoader.getInstance().clearMemoryCache();
		super.onLowMemory();
	}

}
