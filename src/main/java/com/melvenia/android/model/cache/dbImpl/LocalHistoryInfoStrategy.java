/*
 * Keeps the local_history_info table of watch records, reading rows into HistoryOpusInfoTableDto
 * entities and building id strings from them. List queries filter by channel, put the newest
 * add_date first, and map each row through getEntityWithNoWatchCount. The record-string methods
 * join opus ids within a channel with "@@" and ",", and join channels with "##". Inserting a
 * record flagged for online viewing first trims that channel's online-only rows against a cap of
 * 20. Every query method closes its cursor and then calls db.close() in a finally block, so each
 * call opens and releases the database on its own.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.common.ChannelEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地历史表
 */
public class LocalHistoryInfoStrategy extends IDBStrategy<HistoryOpusInfoTableDto> {

	/**
	 * Handed to the base class by the constructor; several SQL strings below spell
	 * local_history_info out literally, so a rename must change both.
	 */
	private static final String tableName = "local_history_info";

	/**
	 * Cap on online-only rows per channel; deleteOldOnlineOpus removes the oldest such row when a
	 * channel's count equals this value.
	 */
	private static final int onlineCount = 20;

	/**
	 * Passed to the base class. insert writes every column here except autoid, is_update and
	 * add_date, and sets is_only_online only for online records. getEntityWithNoWatchCount reads
	 * all of them except is_update, is_only_online and local_index_id.
	 */
	private static final String columns[] = {
			"autoid",
			"channel_id",
			"opus_id",
			"opus_name",
			"content_id",
			"content_name",
			"opus_url",
			"opus_wap_url",
			"last_content_name",
			"is_update",
			"is_recommend",
			"watch_type",
			"is_only_online",
			"current_obj",
			"total",
			"plugin_type",
			"quality",
			"next_content_id",
			"url",
			"index_id",
			"local_index_id",
			"last_index",
			"is_free",
			"first_content_id",
			"add_date"
			};

	public LocalHistoryInfoStrategy() {
		super.tableName = tableName;
		super.columns = columns;
	}

	/**
	 * 根据频道id获取观看记录
	 * 
	 * @param channelId
	 * @return
	 */
	public ArrayList<HistoryOpusInfoTableDto> getListByChannelId(String channelId) {
		// A null map gives the same rows, newest first; the result is null if the query throws.
		return getListWithNoWatchByChannelId(channelId, null);
	}
	
	/**
	 * 根据频道id获取观看记录，全部频道时不按频道过滤
	 * 
	 * @param channelId
	 * @param noWatchMap
	 * @return
	 */
	public ArrayList<HistoryOpusInfoTableDto> getListWithNoWatchByChannelId(String channelId,
			HashMap<String, Integer> noWatchMap) {
		// Returns an empty list when no rows match and null when an exception reaches the catch
		// below, so callers must handle both.
		ArrayList<HistoryOpusInfoTableDto> list = new ArrayList<HistoryOpusInfoTableDto>();

		StringBuilder sql = new StringBuilder();
		sql.append(" select *");
		sql.append(" from local_history_info");
		// channelId must be non-null because equals is called on it. The text form of
		// ChannelEnum.ALL skips the where clause so rows of every channel come back. Other ids are
		// escaped first, e.g. a'b is written as 'a''b'.
		if (!channelId.equals(String.valueOf(ChannelEnum.ALL.toInt()))) {
			sql.append(" where channel_id = '" + escapeSql(channelId) + "'");
		}
		sql.append(" order by add_date desc");

		Cursor cursor = null;
		try {
			cursor = db.queryBySql(sql.toString());
			if (cursor != null) {
				// On an empty result the cursor reports isAfterLast at once, so the loop adds
				// nothing and an empty list is returned.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					HistoryOpusInfoTableDto entity = getEntityWithNoWatchCount(cursor, noWatchMap);
					list.add(entity);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs after the cursor is closed, whether the query succeeded or threw, including on
			// the return-null path.
			db.close();
		}

		return list;
	}
	
	/**
	 * 获取追看或推荐的观看记录（漫画、动画、故事、书籍频道）
	 * 
	 * @return
	 */
	public ArrayList<HistoryOpusInfoTableDto> getWatchList() {
		ArrayList<HistoryOpusInfoTableDto> list = new ArrayList<HistoryOpusInfoTableDto>();

		StringBuilder sql = new StringBuilder();
		sql.append(" select *");
		sql.append(" from local_history_info");
		// Keeps rows whose watch_type is 0 or more or that are marked recommended, and only in the
		// cartoon, animation, story and qbook channels. The channel ids are compared as quoted
		// text.
		sql.append(" where (watch_type > -1 or is_recommend = 1) and ((channel_id = '" + ChannelEnum.CARTOON.toInt() + "')"
				+ " or (channel_id = '" + ChannelEnum.ANIMATION.toInt() + "') or (channel_id = '" + ChannelEnum.STORY.toInt() + "') or (channel_id = '"
						+ ChannelEnum.QBOOK.toInt() + "'))");
		sql.append(" order by add_date desc");

		Cursor cursor = null;
		try {
			cursor = db.queryBySql(sql.toString());
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					HistoryOpusInfoTableDto entity = getEntityWithNoWatchCount(
							cursor, null);
					// A row that getEntityWithNoWatchCount cannot map comes back null and is left
					// out of the list.
					if (entity != null) {
						list.add(entity);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the caller gets null rather than a partial list.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return list;
	}

	/**
	 * 获取指定频道记录的opus_id，格式为 channelId@@opusId,opusId
	 * 
	 * @param channelId
	 * @return
	 */
	private String getChannelListRecord(String channelId) {
		StringBuilder sb = new StringBuilder();

		StringBuilder sql = new StringBuilder();
		sql.append(" select *");
		sql.append(" from local_history_info");
		// There is no order by, so opus ids come in whatever order the database returns them.
		sql.append(" where channel_id = '" + escapeSql(channelId) + "'");

		Cursor cursor = null;
		try {
			cursor = db.queryBySql(sql.toString());
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String opusId = getEntityToString(cursor);
					// Each row adds "opusId," to sb, so the text always ends with a comma when any
					// row was read.
					sb.append(opusId);
					cursor.moveToNext();
				}
			}
			String result = sb.toString();
			// Worked example: rows with opus ids a1 and b2 in channel 5 give "a1,b2,", then
			// "5@@a1,b2,", and the substring drops the trailing comma to give "5@@a1,b2".
			if (!isNullOrEmpty(result)) {
				result = channelId + "@@" + result;
				return result.substring(0, result.length() - 1);
			} else {
				// No rows gives "", which getAllListRecord treats as a channel to leave out.
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		// Reached only after an exception, so a failed query also reads as an empty record.
		return "";
	}

	private boolean isNullOrEmpty(String value) {
		return (value == null || "".equals(value));
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private String escapeSql(String value) {
		// Doubles each single quote, so a'b becomes a''b and stays inside one SQL string literal;
		// null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 获取全部记录，各频道之间以##分隔
	 * 
	 * @return
	 */
	public String getAllListRecord() {
		// The four channels are read in this fixed order (cartoon, animation, story, qbook), and
		// that order fixes the order of the output.
		String cartoonListRecord = getChannelListRecord(String
				.valueOf(ChannelEnum.CARTOON.toInt()));
		String animationListRecord = getChannelListRecord(String
				.valueOf(ChannelEnum.ANIMATION.toInt()));
		String storyListRecord = getChannelListRecord(String
				.valueOf(ChannelEnum.STORY.toInt()));
		String qBookListRecord = getChannelListRecord(String
				.valueOf(ChannelEnum.QBOOK.toInt()));

		StringBuilder sb = new StringBuilder();
		cartoonListRecord = isNullOrEmpty(cartoonListRecord) ? ""
				: cartoonListRecord;
		sb.append(cartoonListRecord);

		// "##" is put in front of a record only when sb already holds text, so empty channels
		// leave no stray separator. For example, empty cartoon, animation "A@@x", empty story and
		// qbook "B@@y" give "A@@x##B@@y".
		if (isNullOrEmpty(animationListRecord)) {
			animationListRecord = "";
		} else {
			if (!isNullOrEmpty(sb.toString())) {
				animationListRecord = "##" + animationListRecord;
			}
		}
		sb.append(animationListRecord);

		if (isNullOrEmpty(storyListRecord)) {
			storyListRecord = "";
		} else {
			if (!isNullOrEmpty(sb.toString())) {
				storyListRecord = "##" + storyListRecord;
			}
		}
		sb.append(storyListRecord);
		
		if (isNullOrEmpty(qBookListRecord)) {
			qBookListRecord = "";
		} else {
			if (!isNullOrEmpty(sb.toString())) {
				qBookListRecord = "##" + qBookListRecord;
			}
		}
		sb.append(qBookListRecord);

		// When all four channels are empty the result is "".
		return sb.toString();
	}

	/**
	 * 根据频道获取观看记录的opus_id
	 * 
	 * @param channelId
	 * @return
	 */
	public String getListRecordByChannelId(String channelId) {
		String result = "";
		
		// channelId must be non-null. The text form of ChannelEnum.ALL returns the combined record
		// of the four channels; any other id returns only that channel's record.
		if (channelId.equals(String.valueOf(ChannelEnum.ALL.toInt()))) {
			// 全部频道
			result = getAllListRecord();
		} else {
			// 根据channel_id
			result = getChannelListRecord(channelId);
		}

		return result;
	}

	private String getEntityToString(Cursor cursor) {
		try {
			// An empty cursor or a caught exception yields "", which adds nothing to the caller's
			// builder.
			if (cursor != null && cursor.getCount() > 0) {
				String opusId = "";
				// This trailing comma is the one getChannelListRecord strips at the end.
				opusId = cursor.getString(cursor.getColumnIndex("opus_id")) + ",";
				return opusId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Maps the current row like getEntityWithNoWatchCount but leaves firstContentId unset. Returns
	 * null on an empty cursor, or when autoid, last_index or index_id is missing, since
	 * getColumnIndexOrThrow's exception is caught.
	 */
	@Override
	public HistoryOpusInfoTableDto getEntity(Cursor cursor) {
		try {
			if (cursor != null && cursor.getCount() > 0) {
				HistoryOpusInfoTableDto entity = new HistoryOpusInfoTableDto();

				entity.autoid = cursor.getInt(cursor.getColumnIndexOrThrow("autoid"));
				entity.channelId = cursor.getInt(cursor.getColumnIndex("channel_id"));
				entity.opusId = cursor.getString(cursor.getColumnIndex("opus_id"));
				entity.opusName = cursor.getString(cursor.getColumnIndex("opus_name"));
				entity.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
				entity.contentName = cursor.getString(cursor.getColumnIndex("content_name"));
				entity.opusUrl = cursor.getString(cursor.getColumnIndex("opus_url"));
				entity.opusWapUrl = cursor.getString(cursor.getColumnIndex("opus_wap_url"));
				// watch_type is held in viewMode, the same field insert writes back to watch_type.
				entity.viewMode = cursor.getInt(cursor.getColumnIndex("watch_type"));
				int last_index = cursor.getInt(cursor.getColumnIndexOrThrow("last_index"));
				int index_id = cursor.getInt(cursor.getColumnIndexOrThrow("index_id"));
				String last_content_name = cursor.getString(cursor.getColumnIndex("last_content_name"));
				entity.isRecommend = cursor.getInt(cursor.getColumnIndex("is_recommend"));
				entity.current = cursor.getString(cursor.getColumnIndex("current_obj"));
				entity.total = cursor.getString(cursor.getColumnIndex("total"));
				entity.pluginType = cursor.getInt(cursor.getColumnIndex("plugin_type"));
				entity.quality = cursor.getInt(cursor.getColumnIndex("quality"));
				entity.nextContentId = cursor.getString(cursor.getColumnIndex("next_content_id"));
				entity.url = cursor.getString(cursor.getColumnIndex("url"));
				entity.indexId = index_id;
				entity.lastIndex = last_index;
				entity.isFree = cursor.getInt(cursor.getColumnIndex("is_free"));
				entity.lastContentName = last_content_name;
				entity.addDate = cursor.getString(cursor
						.getColumnIndex("add_date"));
				return entity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same row mapping as getEntity with first_content_id added. Both list queries use it, and it
	 * returns null on an empty cursor or a caught exception.
	 */
	public HistoryOpusInfoTableDto getEntityWithNoWatchCount(Cursor cursor,
			HashMap<String, Integer> noWatchMap) {
		try {
			if (cursor != null && cursor.getCount() > 0) {
				HistoryOpusInfoTableDto entity = new HistoryOpusInfoTableDto();

				entity.autoid = cursor.getInt(cursor.getColumnIndexOrThrow("autoid"));
				entity.channelId = cursor.getInt(cursor.getColumnIndex("channel_id"));
				entity.opusId = cursor.getString(cursor.getColumnIndex("opus_id"));
				entity.opusName = cursor.getString(cursor.getColumnIndex("opus_name"));
				entity.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
				entity.contentName = cursor.getString(cursor.getColumnIndex("content_name"));
				entity.opusUrl = cursor.getString(cursor.getColumnIndex("opus_url"));
				entity.opusWapUrl = cursor.getString(cursor.getColumnIndex("opus_wap_url"));
				entity.viewMode = cursor.getInt(cursor.getColumnIndex("watch_type"));
				int last_index = cursor.getInt(cursor.getColumnIndexOrThrow("last_index"));
				int index_id = cursor.getInt(cursor.getColumnIndexOrThrow("index_id"));
				String last_content_name = cursor.getString(cursor.getColumnIndex("last_content_name"));
				entity.isRecommend = cursor.getInt(cursor.getColumnIndex("is_recommend"));
				entity.current = cursor.getString(cursor.getColumnIndex("current_obj"));
				entity.total = cursor.getString(cursor.getColumnIndex("total"));
				entity.pluginType = cursor.getInt(cursor.getColumnIndex("plugin_type"));
				entity.quality = cursor.getInt(cursor.getColumnIndex("quality"));
				entity.nextContentId = cursor.getString(cursor.getColumnIndex("next_content_id"));
				entity.url = cursor.getString(cursor.getColumnIndex("url"));
				entity.indexId = index_id;
				entity.lastIndex = last_index;
				entity.isFree = cursor.getInt(cursor.getColumnIndex("is_free"));
				entity.lastContentName = last_content_name;
				// This is the one field getEntity does not fill.
				entity.firstContentId = cursor.getString(cursor.getColumnIndex("first_content_id"));
				entity.addDate = cursor.getString(cursor
						.getColumnIndex("add_date"));
				return entity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 查询当前频道下仅仅是在线的记录
	 * 
	 * @param channelId
	 * @return
	 */
	private int getOnlineOpusCount(int channelId) {
		// count stays 0 when the cursor is null or the read throws.
		int count = 0;
		
		Cursor cursor = null;
		try{
			
			String sql = " select count(1) from " + tableName;
			// channelId is an int but is compared as quoted text, the same way the list queries
			// compare channel_id.
			String where = " where channel_id = '" + channelId + "' and is_only_online = 1";
			sql += where;
			cursor = db.queryBySql(sql);
			if (cursor == null) {
				return count;
			}
			count = cursor.getInt(0);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return count;
	}
		
	/**
	 * 在线记录达到上限时，删除该频道最旧的一条在线记录
	 * 
	 * @param channelId
	 */
	private void deleteOldOnlineOpus(int channelId){
		// getOnlineOpusCount closes the database in its own finally before this query runs.
		// Trimming happens only when the count equals onlineCount: with 20 online-only rows in the
		// channel, the oldest by add_date is deleted, leaving 19 before the new row goes in.
		if (getOnlineOpusCount(channelId) == onlineCount) {
			Cursor cursor = null;
			try{
			
				String sql = "select autoid from " + tableName;
				String where = " where channel_id = '" + channelId + "' and is_only_online = 1";
				// Ascending add_date with limit 1 picks the oldest online-only row.
				sql += where + " order by add_date limit 1";
				cursor = db.queryBySql(sql);
				if(cursor != null) {
					int autoid = cursor.getInt(0);
					String whereClause = "autoid=?";
					String whereArgs[] = { String.valueOf(autoid) };
					// Deletes that single row by autoid, passed as a selection argument.
					delete(whereClause, whereArgs);
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
	}
	
	@Override
	public boolean insert(HistoryOpusInfoTableDto t) {
		boolean result = true;
		try {
			ContentValues cv = new ContentValues();
			
			// 在线观看的记录：超出上限时先删除最旧一条，并标记为仅在线
			if( t.contentId != null && !"".equals(t.contentId) && t.viewMode == 1) {
				deleteOldOnlineOpus(t.channelId);
				cv.put("is_only_online", 1);
			}
			
			cv.put("channel_id", t.channelId);
			cv.put("opus_id", t.opusId);
			cv.put("opus_name", t.opusName);
			cv.put("content_id", t.contentId);
			cv.put("content_name", t.contentName);
			cv.put("opus_url", t.opusUrl);
			cv.put("opus_wap_url", t.opusWapUrl);
			cv.put("last_content_name", t.lastContentName);
			cv.put("is_recommend", t.isRecommend);
			cv.put("watch_type", t.viewMode);
			cv.put("current_obj", t.current);
			cv.put("total", t.total);
			cv.put("plugin_type", t.pluginType);
			cv.put("quality", t.quality);
			cv.put("next_content_id", t.nextContentId);
			cv.put("url", t.url);
			cv.put("index_id", t.indexId);
			// local_index_id receives the same indexId value as index_id.
			cv.put("local_index_id", t.indexId);
			cv.put("last_index", t.lastIndex);
			cv.put("is_free", t.isFree);
			cv.put("first_content_id", t.firstContentId);
			insert(cv, tableName);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		// result turns false only when an exception is caught above.
		return result;
	}
	
	
	/**
	 * 将opus_info中漫画、动画频道的作品同步到历史表
	 */
	public void DataSynchronizationOldOpusInfo() {
		// opus_info's thumbnail_url is copied into opus_url; only channel, id, name, url and
		// add_date are filled in the new rows.
		String sql = "insert into local_history_info (channel_id, opus_id, opus_name, opus_url, add_date)"
				 		+ " select channel_id, opus_id, opus_name, thumbnail_url, add_date"
				 		+ " from opus_info as a";
		// The not exists test on channel_id and opus_id skips works already in the history, so
		// repeat runs add no duplicates. Channel ids are compared here as unquoted numbers.
		String where = " where (channel_id = " + ChannelEnum.CARTOON.toInt() + " or channel_id = " 
						+ ChannelEnum.ANIMATION.toInt() + ")" 
						+ " and not exists(select channel_id from local_history_info"
						+ " where channel_id=a.channel_id and opus_id=a.opus_id)";

		sql += where;
		// No try/catch here, so an exception thrown by db.excute reaches the caller.
		db.excute(sql);
	}

	/**
	 * 主题频道以外的本地记录数
	 */
	public int getLocalCount() {
		int count = 0;

		Cursor cursor = null;
		try {
			// Counts rows of every channel except the theme channel. The result is 0 when the
			// cursor is null or an exception is caught.
			String sql = "select count(1) from " + tableName + " where channel_id != " + ChannelEnum.THEME.toInt();
			cursor = db.queryBySql(sql);
			if (cursor == null) {
				return count;
			}

			count = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return count;
	}
}
