/*
 * Keeps one SQLite table of pending statistics rows, each with an event type, its JSON text, a
 * send status and the insert time. Callers write through saveEvent or saveUserEvent, MessageThread
 * reads NotSend rows by type and flips them to Sent, and the crash methods move Hold rows to
 * NotSend or delete them. Reads and writes are synchronized on the single instance from
 * getInstance.
 */
package com.zenvira.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvira.android.support.AgentLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 统计代理的本地数据库：待上传的会话事件、自定义事件、错误信息
final class MobileAgentDBHelper extends SQLiteOpenHelper {

	// 事件类型
	enum EventType {
		/**
		 * Stored by ordinal, so reordering or inserting constants changes what existing rows mean.
		 */
		LaunchEvent, CloseEvent, CustomEvent, UserEvent, CrashEvent
	}

	// 上传状态：Hold 等待应用决定是否上传（错误信息），NotSend 待上传，Sent 已上传
	enum SendStatus {
		/**
		 * Also stored by ordinal: Hold is 0, NotSend 1, Sent 2.
		 */
		Hold, NotSend, Sent
	}

	// 一条待上传的记录
	static final class Record {
		final long id;
		final JSONObject content;

		Record(long id, JSONObject content) {
			this.id = id;
			this.content = content;
		}
	}

	private static final String DB_NAME = "mobileagent.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "agent_event";

	// 检查更新的间隔：一天
	private static final long UPDATE_CHECK_INTERVAL = 24L * 60 * 60 * 1000;

	/**
	 * Created once with the application context, so it never holds on to an activity.
	 */
	private static MobileAgentDBHelper instance;

	private final Context appContext;

	private MobileAgentDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.appContext = context;
	}

	static synchronized MobileAgentDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MobileAgentDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
				+ "id integer primary key autoincrement, "
				+ "type integer not null, "
				+ "content text not null, "
				+ "status integer not null, "
				+ "time integer not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	// 距上次检查超过一天才需要检查更新；返回 true 时记下本次检查时间
	synchronized boolean needCheckUpdate() {
		SharedPreferences prefs = StateHelper.getPreferences(appContext, "state");
		long now = System.currentTimeMillis();
		// With no stored time, last is 0 and the first call passes; after a check at time T, every
		// call before T plus 86400000 ms returns false.
		long last = prefs.getLong("last_update_check", 0);
		if (now - last < UPDATE_CHECK_INTERVAL) {
			return false;
		}
		prefs.edit().putLong("last_update_check", now).commit();
		return true;
	}

	// 保存计数型的用户事件
	synchronized long saveUserEvent(String eventKey, int count, int value, long time) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "user_event");
			json.put("event_id", eventKey);
			json.put("count", count);
			json.put("value", value);
			json.put("time", time);
		} catch (JSONException e) {
			AgentLog.error("MobileAgent", "saveUserEvent: " + e);
			return -1;
		}
		return insert(EventType.UserEvent, json, SendStatus.NotSend);
	}

	// 保存事件；错误信息先为 Hold，由 SaveCrashRunnable 决定是否上传
	synchronized long saveEvent(JSONObject json, EventType type) {
		// Crash rows start as Hold; every other type is queued as NotSend right away.
		SendStatus status = type == EventType.CrashEvent ? SendStatus.Hold : SendStatus.NotSend;
		return insert(type, json, status);
	}

	private long insert(EventType type, JSONObject json, SendStatus status) {
		ContentValues cv = new ContentValues();
		cv.put("type", type.ordinal());
		cv.put("content", json.toString());
		cv.put("status", status.ordinal());
		cv.put("time", System.currentTimeMillis());
		try {
			// Returns the new row id, or -1 when SQLite reports failure or throws; recordCrash
			// passes this id on to the app.
			return getWritableDatabase().insert(TABLE, null, cv);
		} catch (Exception e) {
			AgentLog.error("MobileAgent", "save event failed: " + e);
			return -1;
		}
	}

	synchronized void setSendStatus(long[] ids, SendStatus status) {
		if (ids == null || ids.length == 0) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("status", status.ordinal());
		// All updates share one transaction, so a failure mid-way leaves none of the ids changed.
		db.beginTransaction();
		try {
			for (long id : ids) {
				db.update(TABLE, cv, "id = ?", new String[] { String.valueOf(id) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// 应用不上传的错误信息（仍为 Hold）删除
	synchronized void refreshCrashData() {
		getWritableDatabase().delete(TABLE, "type = ? and status = ?",
				new String[] { String.valueOf(EventType.CrashEvent.ordinal()),
						String.valueOf(SendStatus.Hold.ordinal()) });
	}

	// 新会话开始：上次进程结束前没来得及处理的错误信息（仍为 Hold）改为待上传
	synchronized void onSessionStart() {
		ContentValues cv = new ContentValues();
		cv.put("status", SendStatus.NotSend.ordinal());
		// Same match as refreshCrashData, but the rows are released for upload instead of deleted.
		getWritableDatabase().update(TABLE, cv, "type = ? and status = ?",
				new String[] { String.valueOf(EventType.CrashEvent.ordinal()),
						String.valueOf(SendStatus.Hold.ordinal()) });
	}

	// 删除已上传的记录
	synchronized void clearSentData() {
		getWritableDatabase().delete(TABLE, "status = ?",
				new String[] { String.valueOf(SendStatus.Sent.ordinal()) });
	}

	// 指定类型中待上传的记录
	synchronized List<Record> getNotSendRecords(EventType... types) {
		List<Record> records = new ArrayList<Record>();
		// One placeholder per type; for sendEvent's three types the clause becomes status = ? and
		// type in (?, ?, ?) with arguments 1, 0, 1, 2.
		StringBuilder where = new StringBuilder("status = ? and type in (");
		String[] args = new String[types.length + 1];
		args[0] = String.valueOf(SendStatus.NotSend.ordinal());
		for (int i = 0; i < types.length; i++) {
			where.append(i == 0 ? "?" : ", ?");
			args[i + 1] = String.valueOf(types[i].ordinal());
		}
		where.append(")");
		// Ordered by id, so records come back in insert order.
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "id", "content" },
				where.toString(), args, null, null, "id");
		try {
			while (c.moveToNext()) {
				// A row whose text is not valid JSON is logged and skipped, and stays NotSend.
				try {
					records.add(new Record(c.getLong(0), new JSONObject(c.getString(1))));
				} catch (JSONException e) {
					AgentLog.error("MobileAgent", "bad record " + c.getLong(0));
				}
			}
		} finally {
			c.close();
		}
		return records;
	}
}
