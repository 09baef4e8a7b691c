/*
 * Stores rows of channel id, package name and class name in need_plugin_info. Rows map back to
 * PluginInfo with channel_id held in type. insert builds a literal SQL statement and stamps
 * add_date with SQLite's datetime(). Both methods swallow exceptions without logging, giving null
 * or false.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.database.Cursor;

import com.melvenia.android.model.bean.plugin.PluginInfo;

public class NeedPluginInfoStrategy extends IDBStrategy<PluginInfo> {

	private static final String TAG = NeedPluginInfoStrategy.class.getSimpleName();
	
	private static final String tableName = "need_plugin_info";
	
	private static final String columns[] = {
		"autoid",
		"channel_id",
		"package_name",
		"class_name",
		"add_date",
	};
	
	public NeedPluginInfoStrategy() {
		super.tableName = tableName;
		super.columns = columns;
	}
	
	@Override
	public PluginInfo getEntity(Cursor cursor) {
		try {
			if (cursor != null && cursor.getCount() > 0) {
				PluginInfo entity = new PluginInfo();
				// channel_id is read into type, the same field insert writes back as channel_id.
				entity.type = cursor.getInt(cursor.getColumnIndex("channel_id"));
				entity.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
				entity.className = cursor.getString(cursor.getColumnIndex("class_name"));
				return entity;
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public boolean insert(PluginInfo t) {
		boolean result = false;
		try {
			// Each value is wrapped in single quotes with a trailing separator so the pieces join
			// straight into the values list. For example, package name a'b becomes 'a''b', here.
			String channelId = "'" + t.type + "', ";
			String packageName = "'" + escapeSql(t.packageName) + "', ";
			String className = "'" + escapeSql(t.className) + "', ";
			String sqlStr = "insert into " + tableName + " ("
					+ "channel_id" + ", "
					+ "package_name" + ","
					+ "class_name" + ", "
					+ "add_date" + ") values( "
					+ channelId
					+ packageName
					+ className
					+ "datetime())";
			// result comes from db.insert; it stays false if anything before this throws.
			result = db.insert(sqlStr);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
