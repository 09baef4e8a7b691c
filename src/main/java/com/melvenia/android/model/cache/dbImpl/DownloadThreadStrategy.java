/*
 * Keeps per-thread download positions for a content item in the downloadthread table. insert adds
 * one row for a content id and thread id. updateThreadDownloadDate later rewrites the position of
 * each thread listed in a map, matching rows on both ids. getEntity turns the cursor's current row
 * into a DownloadthreadTableDto.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.table.DownloadthreadTableDto;

import java.util.HashMap;
import java.util.Map;

public class DownloadThreadStrategy extends IDBStrategy<DownloadthreadTableDto> {

	private static final String tableName = "downloadthread";
	private static final String[] columns = { "autoid", "content_autoid",
			"threadid", "position" };

	public DownloadThreadStrategy() {
		super.tableName = tableName;
		super.columns = columns;
	}

	/**
	 * @param cursor
	 *            -数据库读取的对象
	 * @return 返回实体model类型
	 */
	@Override
	public DownloadthreadTableDto getEntity(Cursor cursor) {
		try {
			// Returns null for a null or empty cursor, or when any column read fails; unlike
			// DownloadListInfoStrategy, no partly filled object is returned.
			if (cursor != null && cursor.getCount() > 0) {
				DownloadthreadTableDto tt = new DownloadthreadTableDto();
				tt.setAutoid(cursor.getInt(cursor.getColumnIndexOrThrow("autoid")));
				tt.setContentAutoId(cursor.getString(cursor
						.getColumnIndexOrThrow("content_autoid")));
				tt.setThreadid(cursor.getInt(cursor
						.getColumnIndexOrThrow("threadid")));
				tt.setPosition(cursor.getInt(cursor
						.getColumnIndexOrThrow("position")));
				return tt;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param dm
	 *            插入数据
	 * @return 如果成功则返回true反之false
	 */
	@Override
	public boolean insert(DownloadthreadTableDto dm) {
		String sql;
		boolean result = false;
		try {

			String content_autoid = "'" + dm.getContentAutoId() + "', ";
			String threadid = "'" + dm.getThreadid() + "', ";
			String position = "'" + dm.getPosition() + "'";

			// Values are quoted and joined the same way as in DownloadListInfoStrategy, with a
			// trailing semicolon inside the statement text.
			sql = ("insert into downloadthread (content_autoid, threadid, position) "
					+ "values( "
					+ content_autoid
					+ threadid
					+ position
					+ ");");

			result = this.db.insert(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void updateThreadDownloadDate(String contentAutoId,
			HashMap<Integer, Integer> threadList) {
		// Issues one update per map entry: key is the thread id, value the new position. An empty
		// map does nothing, and an entry with no matching row changes no rows.
		for (Map.Entry<Integer, Integer> entry : threadList.entrySet()) {
			ContentValues cv = new ContentValues();
			cv.put("position", entry.getValue());
			String strWhere = "content_autoid = ? and threadid = ?";
			// The thread id is bound as text, in the same order as the two placeholders.
			String[] strArgs = { contentAutoId, entry.getKey().toString() };
			db.update(tableName, cv, strWhere, strArgs);
		}
	}
}
