/*
 * Upgrades the database by rerunning DBHelper's onCreate on the given database, so only tables
 * that are absent get created.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.database.sqlite.SQLiteDatabase;

import com.brinevik.android.help.PrintLog;

/**
 * 数据库升级：补建旧版本数据库中缺少的表。
 * DBHelper.onCreate 的建表语句都带 IF NOT EXISTS，对已有的表没有影响。
 */
public class DBUpgradeHelp {

	public DBUpgradeHelp(SQLiteDatabase db) {
		PrintLog.d("DBUpgradeHelp", "upgrade to " + DBHelper.DATABASE_VERSION);
		DBHelper.getInstance().onCreate(db);
	}
}
