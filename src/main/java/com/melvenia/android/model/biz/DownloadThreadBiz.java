/*
 * Stores and reads per-thread download positions for one content item, keyed by content autoid and
 * thread id. getThreadDownloadData rebuilds a threadid-to-position map from the stored rows,
 * saveThreadDownloadDate inserts one row per map entry, and updateThreadDownloadDate rewrites the
 * position of rows that already match. Rows must be saved first; updating a thread with no row
 * changes nothing.
 */
package com.melvenia.android.model.biz;

import android.content.ContentValues;

import com.melvenia.android.model.bean.table.DownloadthreadTableDto;
import com.melvenia.android.model.cache.dbImpl.DownloadThreadStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 多线程下载逻辑处理
 */
public class DownloadThreadBiz {

	/**
	 * 获取多线程下载的数据
	 * 
	 * @param contentAutoid
	 * @return
	 */
	public HashMap<Integer, Long> getThreadDownloadData(String contentAutoid) {
		// Stays null when no rows match, so callers must check for null rather than an empty map.
		HashMap<Integer, Long> data = null;
		String selection = "content_autoid = ?";
		String[] selectionArgs = { String.valueOf(contentAutoid) };

		DownloadThreadStrategy strategy = new DownloadThreadStrategy();
		ArrayList<DownloadthreadTableDto> arrayList = strategy.getListByFilter(
				selection, selectionArgs);

		if (arrayList != null && arrayList.size() > 0) {
			data = new HashMap<Integer, Long>();
			for (int i = 0; i < arrayList.size(); i++) {
				// If two rows share a threadid, the later row's position wins.
				data.put(arrayList.get(i).getThreadid(), arrayList.get(i)
						.getPosition());
			}
		}
		return data;
	}

	/**
	 * 保存多线程下载开始的数据
	 * 
	 * @param contentAutoid
	 * @param logData
	 */
	public void saveThreadDownloadDate(String contentAutoid,
			HashMap<Integer, Long> logData) {
		// A null map throws inside the try and is only printed; rows inserted before a failure are
		// kept.
		try {
			DownloadThreadStrategy strategy = new DownloadThreadStrategy();
			for (Map.Entry<Integer, Long> entry : logData.entrySet()) {
				DownloadthreadTableDto dto = new DownloadthreadTableDto();
				dto.setContentAutoId(contentAutoid);
				dto.setThreadid(entry.getKey());
				dto.setPosition(entry.getValue());

				strategy.insert(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新多线程下载数据
	 * 
	 * @param contentAutoid
	 * @param logData
	 */
	public void updateThreadDownloadDate(String contentAutoid,
			HashMap<Integer, Long> logData) {
		// A null or empty content autoid skips every update.
		if (contentAutoid != null && !"".equals(contentAutoid)) {
			try {
				DownloadThreadStrategy strategy = new DownloadThreadStrategy();
				for (Map.Entry<Integer, Long> entry : logData.entrySet()) {
					ContentValues values = new ContentValues();
					values.put("position", entry.getValue());

					String whereClause = "content_autoid=? and threadid=?";
					// The thread id is passed as its decimal string to match the threadid column.
					String[] whereArgs = { contentAutoid + "",
							entry.getKey().toString() };

					strategy.update(values, whereClause, whereArgs);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
