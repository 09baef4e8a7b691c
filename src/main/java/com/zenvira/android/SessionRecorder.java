/*
 * Records app usage sessions in the "state" SharedPreferences and queues upload work, choosing one
 * action by sessionType. Resume either extends the current session or, once the gap since the last
 * pause exceeds AgentHelper.defaultTimeout, saves a terminate event for the old session, writes a
 * new session id and start time, saves a launch event, uploads pending data and starts
 * TimerService. Pause adds the elapsed time to the session duration and the per-activity totals
 * and stamps end_millis. Close saves a terminate event, resets the keys, uploads and stops
 * TimerService; send-timely either closes or only uploads. Every run holds one static lock, so
 * concurrent recorders apply their changes one at a time.
 */
package com.zenvira.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zenvira.android.support.AgentHelper;
import com.zenvira.android.support.AgentLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SessionRecorder extends Thread {

	/**
	 * Static, so it is shared by all instances and recorder threads never interleave their
	 * preference reads and writes.
	 */
	private static final Object LOCK = new Object();

	private Context context;
	private int sessionType; // 1 - resume, 0 - pause, 3 - close, 4 - send timely,other - wrong.
	private boolean timely; // used when sessionType = 4: true - close session, false - upload only
	private String appKey;
	private String sessionId;

	// Pause session
	SessionRecorder(Context context, int sessionType) {
		this.context = context;
		// The sessionType argument is ignored; this constructor always produces a pause (0),
		// leaving appKey and sessionId null.
		this.sessionType = 0;
	}

	// Resume or close session
	SessionRecorder(Context context, String appKey, String sessionId, int sessionType) {
		this.context = context;
		this.sessionType = sessionType;
		this.appKey = appKey;
		this.sessionId = sessionId;
	}

	// Send timely
	SessionRecorder(Context context, String appKey, String sessionId,
			int send_timely, boolean timely) {
		this.context = context;
		this.appKey = appKey;
		// The send_timely argument is ignored and the type is fixed at 4.
		this.sessionType = 4;
		this.sessionId = sessionId;
		this.timely = timely;
	}

	/**
	 * Produces "yyyy-MM-dd HH:mm:ss" in the default time zone; callers split on its single space
	 * to get the date and time parts.
	 */
	private static String currentTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private synchronized void pauseSession(Context context) {
		AgentLog.info("MobileAgent", "pauseSession");
		if (this.context != context) {
			AgentLog
					.error("MobileAgent",
							"onPause() called without context from corresponding onResume()");
			return;
		} else {
			this.context = context;

			String colName;
			SharedPreferences prefs = StateHelper.getPreferences(context, "state");

			// Without preferences nothing is recorded for this pause.
			if (prefs == null) {
				return;
			}

			colName = "start_millis";
			long now = System.currentTimeMillis();
			// -1 marks that no session is running: resume writes a real start and pause resets it
			// to -1, so a second pause without a resume stops here.
			long millis = prefs.getLong(colName, -1);
			if (millis == -1) {
				AgentLog.info("MobileAgent","onEndSession called before onStartSession");
				return;
			} else {
				// Duration is in milliseconds; a start at 10000 and now at 75500 gives 65500 ms,
				// which becomes 65 s in the activity list.
				long duration = now - millis;

				colName = "duration";
				long sessionDuration = prefs.getLong(colName, 0);
				// record duration of session and activity
				SharedPreferences.Editor ed = prefs.edit();
				// With statistics off, neither activities nor duration change, but start_millis
				// and end_millis are still updated below.
				if (MobileAgent.statisticFunctionEnable(context) == true) {
					// activity
					String activities = prefs.getString("activities", "");
					AgentLog.info("MobileAgent", "read activities from cache ,content is :" + activities);
					String type = context.getClass().getName();
					String value;
					if (!"".equals(activities)) {
						String[] activity = activities.split(";");
						AgentLog.info("MobileAgent", "activityList.length = " + activity.length);
						// Only the last entry is parsed: brackets are stripped and the text is
						// split at the comma into class name and seconds.
						String[] type_seconds = activity[activity.length - 1].replaceAll("\\[", "").replaceAll("\\]", "").split(",");
						String lastType = type_seconds[0].trim();
						String seconds = type_seconds[1].trim();
						// If the same activity paused last, its seconds are raised in place. For
						// example, "[A,30]" with 12900 ms becomes "[A,42]", because lastIndexOf
						// finds the seconds at the end of the string.
						if (lastType.equals(type)) {
							long secondsValue = Long.parseLong(seconds);
							int start = activities.lastIndexOf(seconds);
							value = activities.substring(0, start) + (secondsValue + (duration / 1000)) + activities.substring(start + seconds.length(), activities.length());
						} else {
							// A different activity gets a new entry after a ';' separator.
							String activityList = activities + ";";
							value = activityList + "[" + type + "," + (duration / 1000) + "]";
						}
					} else {
						value = "[" + type + "," + (duration / 1000) + "]";
					}

					ed.remove("activities");
					AgentLog.info("MobileAgent", "write activities to cache ,content is : " + value);
					ed.putString("activities", value);
					// The session total accumulates in milliseconds, while the per-activity
					// seconds are truncated on every pause.
					ed.putLong("duration", sessionDuration + duration);
				} else {
					AgentLog.warn("MobileAgent","statistics function off, ignore page info");
				}
				colName = "start_millis";
				// Resetting start_millis and stamping end_millis lets the next resume measure the
				// gap since this pause.
				ed.putLong(colName, -1);
				colName = "end_millis";
				ed.putLong(colName, now);
				// A failed commit is only logged, so this pause's changes are lost.
				if (!ed.commit()) {
					AgentLog.error("MobileAgent","保存SharedPreferences文件失败");
				}
			}
		}
	}

	/**
	 * Saves a launch event with the session id, date and time as LaunchEvent. resumeSession calls
	 * it right after committing the new session id, so the id read here is the new one. It is
	 * skipped when statistics are off or session_id is absent.
	 */
	private void saveLaunchEvent(Context context, SharedPreferences prefs) {

		if (MobileAgent.statisticFunctionEnable(context) == false) {
			AgentLog.warn("MobileAgent","ignore start event, statistics funtion off");
			return;
		}

		String sessionID = prefs.getString("session_id", null);
		if (sessionID == null) {
			AgentLog.error("MobileAgent","Missing session_id, ignore message");
			return;
		}

		String date = currentTimestamp();
		// currentTimestamp contains exactly one space, so ss[0] is the date and ss[1] is the time.
		String[] ss = date.split(" ");
		String dat = ss[0];
		String time = ss[1];
		JSONObject launchInfo = new JSONObject();
		try {
			launchInfo.put("type", "launch");
			launchInfo.put("session_id", sessionID);
			launchInfo.put("date", dat);
			launchInfo.put("time", time);
		} catch (JSONException e) {
			AgentLog.info("MobileAgent", "save event encountered exception :" + e.toString());
			return;
		}
		AgentLog.info("MobileAgent", "launchInfo = " + launchInfo);
		AgentLog.info("MobileAgent", "==saveEvent.launchInfo==");
		MobileAgentDBHelper.getInstance(this.context).saveEvent(launchInfo,
						MobileAgentDBHelper.EventType.LaunchEvent);

		// 应用列表
		JSONObject currentSoft;
		try {
			currentSoft = new JSONObject();
			JSONArray jarray = new JSONArray();
			// Each installed package becomes an array of label, package name, versionName and
			// versionCode under "apps".
			for (PackageInfo info : StateHelper.getInstalledPackages(context)) {
				JSONArray localJSONArray = new JSONArray();
				ApplicationInfo appinfo = info.applicationInfo;
				String appName = context.getPackageManager().getApplicationLabel(appinfo)
						.toString();
				localJSONArray.put(appName);
				localJSONArray.put(info.packageName);
				localJSONArray.put(info.versionName);
				localJSONArray.put(info.versionCode);
				jarray.put(localJSONArray);
			}
			currentSoft.put("apps", jarray);
			currentSoft.put("type", "apps");
		} catch (JSONException e) {
			AgentLog.warn("MobileAgent", "onLaunch: JSONException." + e);
		}
	}

	/**
	 * Ends the current session. Its terminate event is saved first, while session_id, duration and
	 * activities still hold the session's values; then those keys are cleared, pending data is
	 * uploaded and TimerService is stopped. An empty session_id afterwards makes
	 * saveTerminateEvent skip until a new session starts.
	 */
	private synchronized void closeSession(Context context, String appKey) {
		AgentLog.info("MobileAgent", "closeSession");
		this.context = context;
		SharedPreferences prefs = StateHelper.getPreferences(context,
				"state");

		if (prefs == null) {
			return;
		}

		// 保存终止事件
		saveTerminateEvent(context, prefs);
		String colName;
		// 重置存储中的数据
		SharedPreferences.Editor ed = prefs.edit();
		colName = "appkey";
		ed.putString(colName, appKey);

		colName = "session_id";
		ed.putString(colName, "");

		colName = "start_millis";
		ed.putLong(colName, -1);

		colName = "end_millis";
		ed.putLong(colName, -1);

		colName = "duration";
		ed.putLong(colName, 0);
		
		// 清空activities
		ed.putString("activities", "");

		ed.commit();
		uploadPendingData();
		context.stopService(new Intent(context,
				TimerService.class));
	}

	/**
	 * Handles a timer-driven send: when timeout is true it closes the session exactly as
	 * closeSession does, otherwise it only uploads pending data.
	 */
	private synchronized void sendTimely(Context context, String appKey,
			String key, boolean timeout) {
		AgentLog.info("MobileAgent", "sendTimely");
		this.context = context;
		SharedPreferences prefs = StateHelper.getPreferences(context, "state");
		if (prefs == null) {
			return;
		}
		// 超时则关闭会话，否则只上传数据
		if (timeout) {
			closeSession(context, appKey);
		} else {
			uploadPendingData();
		}
		
	}
	
	//发送离线数据
	private void uploadPendingData(){
		// sessionType 3 (an explicit close) forces the upload even with statistics off; a timely
		// close, which is type 4, respects the flag.
		if (MobileAgent.statisticFunctionEnable(context) == false
				&& sessionType != 3) {
			AgentLog
					.info("MobileAgent",
							"do not send statistics data, statistics  funtion off");
		} else {
			AgentLog.info("MobileAgent",
					"send statistics data, statistics  funtion on");
			AgentHelper.getHandler().post(
					new MessageThread(context,
							MessageThread.OperationType.sendEvent));
		}

		if (MobileAgent.crashFunctionEnable(context) == false
				&& sessionType != 3) {
			AgentLog.info("MobileAgent",
					"do not send crash data, crash  funtion off");
		} else {
			// send crash data
			AgentLog.info("MobileAgent", " send crash data, crash  funtion on");
			AgentHelper.getHandler().post(
					new MessageThread(context,
							MessageThread.OperationType.sendCrashInfo));

		}
		// Feedback is posted regardless of either flag.
		AgentHelper.getHandler().post(
				new MessageThread(context,
						MessageThread.OperationType.sendUserFeedback));
		MobileAgentDBHelper.getInstance(context).clearSentData();
	}

	/**
	 * Saves a terminate event for the session in prefs: its id, date, time, whole-second duration
	 * and the activities list as a JSON array of [class, seconds] arrays. Callers must run it
	 * before resetting these keys. It is skipped for a missing or empty session_id, or for
	 * disabled statistics outside an explicit close.
	 */
	private void saveTerminateEvent(Context context, SharedPreferences prefs) {

		if (!MobileAgent.statisticFunctionEnable(context)
				&& sessionType != 3) {
			AgentLog.warn("MobileAgent",
					"ignore close event, statistics funtion off");
			return;
		}

		String sessionId = prefs.getString("session_id", null);
		if (sessionId == null || sessionId.length() == 0) {
			AgentLog
					.warn("MobileAgent", "Missing session_id, ignore message");
			return;
		}

		long duration = prefs.getLong("duration", -1);
		// A missing or negative duration is sent as 0; 65500 ms is sent as "65".
		if (duration <= 0) {
			duration = 0;
		}

		String date = currentTimestamp();
		String[] ss = date.split(" ");
		String dat = ss[0];
		String time = ss[1];
		JSONObject terminateInfo = new JSONObject();
		try {
			terminateInfo.put("type", "terminate");
			terminateInfo.put("session_id", sessionId);
			terminateInfo.put("date", dat);
			terminateInfo.put("time", time);
			terminateInfo.put("duration", String
					.valueOf(duration / 1000));
			
			String activities = prefs.getString("activities", "");
			JSONArray jArray = new JSONArray();
			if (!"".equals(activities)) {
				String[] activityList = activities.split(";");
				for (int i = 0; i < activityList.length; i++) {
					// If any entry fails to parse, the catch below abandons the whole terminate
					// event.
					jArray.put(new JSONArray(activityList[i]));
					AgentLog.warn("MobileAgent", "onTerminate: " + activityList[i]);
				}
			}
			terminateInfo.put("activities", jArray);
			
		} catch (JSONException e) {
			AgentLog.warn("MobileAgent", "onTerminate: JSONException." + e);
			return;
		}
		// 将该终止事件保存进数据库
		AgentLog.info("MobileAgent", "==saveEvent.terminateInfo==");
		MobileAgentDBHelper.getInstance(this.context).saveEvent(
				terminateInfo,
				MobileAgentDBHelper.EventType.CloseEvent);
	}

	/**
	 * Starts a new session or extends the current one, depending on how long ago the last pause
	 * was.
	 */
	private synchronized void resumeSession(Context context, String appKey) {
		AgentLog.info("MobileAgent", "resumeSession");
		this.context = context;
		SharedPreferences prefs = StateHelper.getPreferences(context, "state");

		if (prefs == null) {
			return;
		}

		// end_millis is -1 while a session runs, after a close and on first use; the gap is then
		// now minus -1 and is compared against the timeout like any other gap.
		long endMillis = prefs.getLong("end_millis", -1);
		long now = System.currentTimeMillis();
		AgentLog.info("MobileAgent", "Timeout:" + (now - endMillis));
		// 超期则保存原来的数据，并上传
		if ((now - endMillis) > AgentHelper.defaultTimeout) {
			AgentLog.error("MobileAgent", "session 超期，endMillis = " + endMillis);
		}
		// The old session's terminate event must be saved before its keys are overwritten below.
		if ((now - endMillis) > AgentHelper.defaultTimeout) {
			// 保存终止事件
			saveTerminateEvent(context, prefs);

			String colName;
			// 重置存储中的数据
			long millis = System.currentTimeMillis();
			// The new id is the appKey followed by the start time in ms; key "abc" at 1500 gives
			// "abc1500".
			String sessionId = appKey + String.valueOf(millis);
			SharedPreferences.Editor ed = prefs.edit();
			colName = "appkey";
			ed.putString(colName, appKey);

			colName = "session_id";
			ed.putString(colName, sessionId);

			colName = "start_millis";
			ed.putLong(colName, millis);

			colName = "end_millis";
			ed.putLong(colName, -1);

			colName = "duration";
			ed.putLong(colName, 0);

			ed.putString("activities", "");

			// Committed before saveLaunchEvent, which reads session_id back from prefs.
			ed.commit();

			saveLaunchEvent(context, prefs);
			MobileAgentDBHelper.getInstance(context).onSessionStart();
			AgentLog.info("MobileAgent", "==uploadClientData==");
			uploadPendingData();
			context.startService(new Intent(context,
					TimerService.class));
			AgentLog.info("MobileAgent", "Start new session: "
					+ sessionId);
		} else {
			// 该次启动与上次较近，延续当前session
			long millis = System.currentTimeMillis();
			String colName;
			String sessionId;

			// Update start_millis and end_millis
			SharedPreferences.Editor ed = prefs.edit();
			colName = "start_millis";
			ed.putLong(colName, millis);

			colName = "end_millis";
			ed.putLong(colName, -1);

			ed.commit();
			sessionId = prefs.getString("session_id", null);
			AgentLog.info("MobileAgent", "Extend current session: "
					+ sessionId);
		}
	}

	/**
	 * Dispatches on sessionType under the static lock; values other than 0, 1, 3 and 4 do nothing.
	 * Pause has its own exception log, and the outer catch keeps any other Exception from leaving
	 * the thread.
	 */
	@Override
	public final void run() {
		try {
			synchronized (LOCK) {
				// pause
				if (0 == this.sessionType) {
					try {
						if (this.context == null) {
							AgentLog.error("MobileAgent",
									"unexpected null context");
						} else {
							pauseSession(this.context);
						}
					} catch (Exception e) {
						AgentLog.error("MobileAgent",
								"Exception occurred in onPause(). ");
					}
					// resume
				} else if (1 == this.sessionType) {
					resumeSession(this.context, this.appKey);
					// close
				} else if (3 == this.sessionType) {
					closeSession(this.context, this.appKey);
					// send timely
				} else if (4 == this.sessionType) {
					AgentLog.error("MobileAgent", "send_timely");
					sendTimely(this.context, this.appKey, this.sessionId,
							this.timely);
				}
			}
		} catch (Exception e) {
			AgentLog.error("MobileAgent",
					"Exception occurred when recording usage." + e);
		}
	}

}
