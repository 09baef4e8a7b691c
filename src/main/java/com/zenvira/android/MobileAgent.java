/*
 * Static front of the statistics agent: callers report page starts and ends, custom events and
 * crashes, and each piece is stored as a row in MobileAgentDBHelper before MessageThread or
 * SessionRecorder sends it. Switches live in the "state" preferences via StateHelper, while the
 * Wi-Fi, popup and mandatory-update flags are package-wide statics read by MessageThread.
 * appContext is set by onError or the first onResume, and the crash handler and handleErrorLog
 * fall back on it.
 */
package com.zenvira.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvira.android.support.AgentHelper;
import com.zenvira.android.support.AgentLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 自有统计代理的入口（静态接口）：会话（onResume/onPause）、自定义事件（onEvent）、
 * 错误采集（onError/handleErrorLog）和定时上传。数据先存入本地数据库，再由 MessageThread 上传到
 * http://&lt;服务器地址&gt;/MobileAgentServer/。服务器地址可用系统属性 mss.agent.host（host:port）覆盖。
 */
public class MobileAgent {

	/** 检查更新的结果：有新版本 */
	public static final int HAS_UPDATE = 0;
	/** 检查更新的结果：当前不是 WiFi，未检查 */
	public static final int NO_WIFI = 1;

	/** 服务器要求强制更新 */
	static boolean mandatoryUpdate = false;
	/** 只在 WiFi 下上传数据和检查更新 */
	static boolean updateOnlyWifi = false;
	/** 有新版本时自动弹出更新对话框 */
	static boolean updateAutoPopup = true;

	private static String serverAddress = "";
	private static boolean printLog = false;
	/**
	 * Five minutes by default; TimerService reads it through getUploadDurationMillis.
	 */
	private static long uploadDurationSeconds = 300;
	private static MobileAgentErrorCallback errorCallback;
	private static Context appContext;
	/**
	 * Keeps onError from wrapping the default handler more than once.
	 */
	private static boolean crashHandlerInstalled = false;

	private static final String KEY_STATISTIC = "statistic_function_enable";
	private static final String KEY_CRASH = "crash_function_enable";

	/**
	 * 设置上传服务器地址（host:port）。系统属性 mss.agent.host 有值时以它为准。
	 */
	public static void setServerAddress(String address) {
		serverAddress = address;
	}

	public static String getServerAddress() {
		// Whenever the system property mss.agent.host is set it wins; otherwise the value from
		// setServerAddress is returned.
		return System.getProperty("mss.agent.host", serverAddress);
	}

	public static void setStatisticFunctionEnable(Context context, boolean enable) {
		SharedPreferences prefs = StateHelper.getPreferences(context, "state");
		if (prefs != null) {
			prefs.edit().putBoolean(KEY_STATISTIC, enable).commit();
		}
	}

	/**
	 * 统计功能是否打开（默认打开）
	 */
	public static boolean statisticFunctionEnable(Context context) {
		SharedPreferences prefs = StateHelper.getPreferences(context, "state");
		// A null context yields no preferences and is treated as enabled, matching the default of
		// true for an unset key.
		return prefs == null || prefs.getBoolean(KEY_STATISTIC, true);
	}

	public static void setCrashFunctionEnable(Context context, boolean enable) {
		SharedPreferences prefs = StateHelper.getPreferences(context, "state");
		if (prefs != null) {
			prefs.edit().putBoolean(KEY_CRASH, enable).commit();
		}
	}

	/**
	 * 错误采集功能是否打开（默认打开）
	 */
	public static boolean crashFunctionEnable(Context context) {
		SharedPreferences prefs = StateHelper.getPreferences(context, "state");
		return prefs == null || prefs.getBoolean(KEY_CRASH, true);
	}

	/**
	 * 是否只在 WiFi 下上传
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setPrintLogEnabled(boolean enabled) {
		printLog = enabled;
	}

	public static boolean printLogEnabled() {
		return printLog;
	}

	/**
	 * 定时上传的间隔（秒）
	 */
	public static void setUploadDuration(int seconds) {
		// Zero or negative values are ignored and the previous interval stays.
		if (seconds > 0) {
			uploadDurationSeconds = seconds;
		}
	}

	static long getUploadDurationMillis() {
		// For example, 300 seconds gives 300000 ms.
		return uploadDurationSeconds * 1000L;
	}

	/**
	 * 打开错误采集：未捕获异常发生时记录下来并回调 callback，然后交给原来的处理器
	 */
	public static synchronized void onError(Context context, MobileAgentErrorCallback callback) {
		// Each call replaces the context and callback, so a later call redirects crash reports
		// without installing another handler.
		appContext = context.getApplicationContext();
		errorCallback = callback;
		if (crashHandlerInstalled) {
			return;
		}
		crashHandlerInstalled = true;
		// The handler in place before this one is kept and called after recording, so it still
		// runs; a failure while recording is only logged and cannot break that chain.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					recordCrash(thread, ex);
				} catch (Throwable t) {
					Log.e("MobileAgent", "record crash failed", t);
				}
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	private static void recordCrash(Thread thread, Throwable ex) throws JSONException {
		Context context = appContext;
		// Crashes are dropped when no context was saved or the crash switch is off in preferences.
		if (context == null || !crashFunctionEnable(context)) {
			return;
		}
		String detail = Log.getStackTraceString(ex);
		JSONObject crash = new JSONObject();
		crash.put("type", "crash");
		crash.put("thread", thread.getName());
		crash.put("detail", detail);
		crash.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// saveEvent stores crash rows as Hold, so they are not uploaded until the app answers
		// through handleErrorLog; id is -1 if the insert failed.
		long id = MobileAgentDBHelper.getInstance(context).saveEvent(crash,
				MobileAgentDBHelper.EventType.CrashEvent);
		// Read once into a local so a concurrent onError cannot swap it between the null check and
		// the call.
		MobileAgentErrorCallback callback = errorCallback;
		if (callback != null) {
			callback.onErrorDetected(id, detail);
		}
	}

	/**
	 * 应用整理好的错误信息：send 为 true 时上传 crashInfo（并放行该条错误记录），否则丢弃该条记录
	 */
	public static void handleErrorLog(Context context, long id, boolean send, JSONObject crashInfo) {
		// Falls back to the context saved by onError or onResume; with neither, the decision is
		// dropped.
		Context ctx = context != null ? context : appContext;
		if (ctx == null) {
			return;
		}
		// The database work runs on the agent's background handler, not on the caller's thread.
		AgentHelper.getHandler().post(new SaveCrashRunnable(id, send, ctx, crashInfo));
	}

	/**
	 * 页面开始：开始或延续会话
	 */
	public static void onResume(Context context) {
		if (context == null) {
			return;
		}
		// Only the first page start fills appContext, and only when onError has not already set
		// it.
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
		new SessionRecorder(context, AgentHelper.getAppKey(context), null, 1).start();
	}

	/**
	 * 页面结束：记录页面停留时间
	 */
	public static void onPause(Context context) {
		if (context == null) {
			return;
		}
		new SessionRecorder(context, 0).start();
	}

	/**
	 * 立即上传；timeout 为 true 时同时结束会话
	 */
	public static void sendTimely(Context context, boolean timeout) {
		if (context == null) {
			return;
		}
		new SessionRecorder(context, AgentHelper.getAppKey(context), null, 4, timeout).start();
	}

	/**
	 * 自定义事件：存入本地数据库，随下一次上传发送
	 */
	public static void onEvent(Context context, String eventKey, Map<String, String> params) {
		// Events without a context or key are ignored without a log entry.
		if (context == null || eventKey == null) {
			return;
		}
		if (!statisticFunctionEnable(context)) {
			AgentLog.warn("MobileAgent", "statistics function off, ignore event " + eventKey);
			return;
		}
		final Context ctx = context.getApplicationContext();
		final JSONObject event = new JSONObject();
		try {
			SharedPreferences prefs = StateHelper.getPreferences(ctx, "state");
			event.put("type", "event");
			event.put("event_id", eventKey);
			// Uses the session id stored in preferences, or an empty string before any session was
			// saved.
			event.put("session_id", prefs.getString("session_id", ""));
			event.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			JSONObject p = new JSONObject();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					p.put(e.getKey(), e.getValue());
				}
			}
			event.put("params", p);
		} catch (JSONException e) {
			AgentLog.error("MobileAgent", "onEvent: " + e);
			return;
		}
		// The JSON is built on the caller's thread but the insert is posted to the background
		// handler; the row is NotSend and goes out with the next sendEvent upload.
		AgentHelper.getHandler().post(new Runnable() {
			@Override
			public void run() {
				MobileAgentDBHelper.getInstance(ctx).saveEvent(event,
						MobileAgentDBHelper.EventType.CustomEvent);
			}
		});
	}

	/**
	 * 检查更新的结果（没有弹出对话框时）
	 */
	static void onUpdate(int status, JSONObject updateInfo) {
		// Only logs: any status other than NO_WIFI is treated as a found update.
		if (status == NO_WIFI) {
			AgentLog.info("MobileAgent", "not Wi-Fi, update check skipped");
		} else {
			AgentLog.info("MobileAgent", "new version: " + updateInfo);
		}
	}
}
