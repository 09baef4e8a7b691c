/*
 * Reads and writes the content_info table in the app's SQLite store. Most queries left-join it to
 * downloadlist on content_autoid, and some also join opus_info. The rows come back as
 * ContentInfoTableDto or DownloadingListTableDto objects. The constructor hands the table name and
 * column list to the IDBStrategy base, and the base's db helper runs every statement. The cursor
 * readers follow one pattern: build an SQL string, query, walk the cursor, then in finally close
 * the cursor and call db.close(). Any exception is printed and swallowed, so callers get an empty,
 * partial or null result. String arguments pass through quote, while int channel ids are pasted
 * inside single quotes.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.util.DataUtil;
import com.brinevik.android.help.PrintLog;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 章节信息表
 *
 * Comments: 
 *    content_autoid    ChannelId+OpusId+ContentId
 *    channel_id        频道ID(参考ChannelEnum)
 *    opus_autoid       作品auto id
 *    opus_id           作品id
 *    content_id        章节id 
 *    content_name      章节名称
 *    download_url      下载地址
 *    quality           质量
 *    mark_page         标记页
 *    total_page        总页
 *    add_date          插入时间
 */
public class ContentInfoStrategy extends IDBStrategy<ContentInfoTableDto> {
	/**
	 * Used both by the base class and directly as the target of db.insert in insertReturnRowId.
	 */
	private static final String tableName = "content_info";
	/**
	 * Column list handed to the base class; it goes beyond the class comment, adding index_id,
	 * watch_type, plugin_type, content_length, is_old and is_free.
	 */
	private static final String[] columns = { "content_autoid", "channel_id", 
		"opus_autoid", "opus_id", "content_id", "content_name", "download_url",
		"quality","mark_page", "total_page","index_id","watch_type","plugin_type",
		"content_length","add_date","is_old","is_free"};
	
	/**
	 * Binds this strategy to content_info by overwriting the base class fields with this class's
	 * constants.
	 */
	public ContentInfoStrategy()
	{
		// Both assignments must run before any base-class code that reads tableName or columns.
		super.tableName = tableName;
		super.columns = columns;
	}

	/**
	 * 根据作品获取列表
	 * @return
	 */
	public ArrayList<ContentInfoTableDto> getListByOpusId(int channelId, String opusId) {
		// Stays empty, not null, when nothing matches or the query throws before the first row is
		// added.
		ArrayList<ContentInfoTableDto> lst = new ArrayList<ContentInfoTableDto>();

		StringBuilder sbSql = new StringBuilder();
		// The downloadlist columns are aliased to plain names so the extra setters below can find
		// them with getColumnIndexOrThrow. The content_info columns named here cover every column
		// getEntity(Cursor) looks up by name.
		sbSql.append(" select a.content_autoid, channel_id, opus_autoid, opus_id, content_id, content_name, a.download_url, quality, mark_page, total_page, a.index_id, a.plugin_type, a.add_date, b.status as status, b.finish_date as finish_date, b.save_path as save_path");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		// channelId is written as a quoted literal, so 3 becomes '3'. opusId goes through quote,
		// which escapes single quotes.
		sbSql.append(" where a.opus_id = " + quote(opusId) + " and a.channel_id = '" + channelId + "'");
		// Filtering on b.status in WHERE drops content rows with no downloadlist match, because
		// their b.status is NULL, so this left join keeps only matched rows.
		sbSql.append(" and b.status='5'");
		// The most recently finished content comes first in the returned list.
		sbSql.append(" order by b.finish_date desc");

		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null){
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// getEntity fills the shared content_info fields from the current row; the
					// following lines add the download fields that getEntity does not read.
					ContentInfoTableDto dto = this.getEntity(c);
					dto.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
					dto.setFinishDate(c.getString(c.getColumnIndexOrThrow("finish_date")));
					dto.setSavePath(c.getString(c.getColumnIndexOrThrow("save_path")));
					dto.setQuality(c.getInt(c.getColumnIndexOrThrow("quality")));
					lst.add(dto);
					c.moveToNext();
				}
			}
		}catch(Exception ex){
			// Rows already added before a failure stay in the returned list.
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			// db.close() runs after every query in this class, whether it succeeded or not.
			db.close();
		}

		return lst;
	}
	
	/**
	 * 获取下一话的content_id
	 * @param channelId
	 * @param opusId
	 * @param indexId
	 * @return
	 */
	public String getNextContentId(int channelId, String opusId, int indexId){
		// Stays "" when no row matches or the query fails.
		String contentId = "";
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select *");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		// Matches index_id equal to the given indexId, so the caller must pass the index of the
		// wanted content rather than the current one.
		sbSql.append(" where a.opus_id = " + quote(opusId) + " and a.channel_id = '" + channelId + "' and a.index_id = '" + indexId + "'");
		sbSql.append(" and b.status='5'");
		
		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null){
				c.moveToFirst();
				// The loop also stops at the first row whose second result column is null.
				while (!c.isAfterLast()
						&& c.getString(1) != null) {
					// If several rows match, the content_id of the last row read is the one
					// returned.
					contentId = c.getString(c.getColumnIndex("content_id"));
					c.moveToNext();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
	
		return contentId;
	}
	
	/**
	 * 根据漫画获取上一话
	 * @param channelId
	 * @param opusId
	 * @param indexId
	 * @return
	 */
	public String[] getPrevDownloadContentInfo(int channelId, String opusId, int indexId){
		String contentId = "";
		String contentIndex = "";
		
		// Result layout is {contentId, indexId as text}; both stay "" when nothing qualifies.
		String[] inforString = {"",""};
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select *");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		// Takes indexes below the given one; ordering descending with limit 1 keeps the nearest.
		// For example, with status '5' rows at index 3, 5 and 9 and indexId 7, the result is the
		// content at index 5.
		sbSql.append(" where a.opus_id = " + quote(opusId) + " and a.channel_id = '" + channelId + "' and a.index_id < '" + indexId + "'");
		sbSql.append(" and b.status='5'");
		sbSql.append(" order by a.index_id desc");
		sbSql.append(" limit 1");
		
		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null){
				c.moveToFirst();
				while (!c.isAfterLast()
						&& c.getString(1) != null) {
					contentId = c.getString(c.getColumnIndex("content_id"));
					contentIndex = c.getString(c.getColumnIndex("index_id"));
					c.moveToNext();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		// The array is filled after the finally block, so a failed query still returns the pair of
		// empty strings.
		inforString[0] = contentId;
		inforString[1] = contentIndex;
		
		return inforString;
	}
	
	/**
	 * 获取已下载的下一个内容信息
	 * @param channelId
	 * @param opusId
	 * @param indexId
	 * @return
	 */
	public String[] getNextDownloadContentInfo(int channelId, String opusId, int indexId){
		String contentId = "";
		String contentIndex = "";
		
		// Same {contentId, indexId} layout as getPrevDownloadContentInfo, with "" for both when
		// nothing is found.
		String[] inforString = {"",""};
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select *");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		// Mirror of the previous-content query: index_id above the given one, ordered ascending,
		// limit 1. With status '5' rows at 3, 5 and 9 and indexId 7, it yields index 9.
		sbSql.append(" where a.opus_id = " + quote(opusId) + " and a.channel_id = '" + channelId + "' and a.index_id > '" + indexId + "'");
		sbSql.append(" and b.status='5'");
		sbSql.append(" order by a.index_id asc");
		sbSql.append(" limit 1");
		
		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null){
				c.moveToFirst();
				while (!c.isAfterLast()
						&& c.getString(1) != null) {
					contentId = c.getString(c.getColumnIndex("content_id"));
					contentIndex = c.getString(c.getColumnIndex("index_id"));
					c.moveToNext();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		inforString[0] = contentId;
		inforString[1] = contentIndex; 
		
		return inforString;
	}
	
	/**
	 * 根据作品和章节获取章节相关信息
	 * @param channelId    频道ID
	 * @param opusId       
	 * @param contentId
	 * @return
	 */
	public ContentInfoTableDto getEntity(int channelId, String opusId, String contentId) {
		// A fresh dto is returned even when no row matches, so callers cannot test for null to
		// detect a missing content.
		ContentInfoTableDto dto = new ContentInfoTableDto();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select a.content_autoid, a.content_name, channel_id, opus_autoid, opus_id, content_id, content_name, a.download_url, a.quality as quality, a.plugin_type as plugin_type, mark_page, total_page, a.add_date, a.index_id, b.status as status, b.finish_date as finish_date, b.save_path as save_path, a.is_free as is_free");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		// Both ids pass through quote, so a content id containing a single quote is escaped rather
		// than ending the literal.
		sbSql.append(" where a.opus_id = " + quote(opusId) + " and a.channel_id = '" + channelId + "' and a.content_id=" + quote(contentId));

		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null){
				c.moveToFirst();
				while (!c.isAfterLast()
						&& c.getString(1) != null) {
					// Only the nine fields set here are filled; channel, opus ids, download URL
					// and page fields keep the dto's defaults, since getEntity(Cursor) is not
					// used.
					dto.setContentAutoId(c.getString(c.getColumnIndexOrThrow("content_autoid")));
					dto.setContentName(c.getString(c.getColumnIndexOrThrow("content_name")));
					dto.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
					dto.setFinishDate(c.getString(c.getColumnIndexOrThrow("finish_date")));
					dto.setSavePath(c.getString(c.getColumnIndexOrThrow("save_path")));
					dto.setIndexId(c.getInt(c.getColumnIndexOrThrow("index_id")));
					dto.setQuality(c.getInt(c.getColumnIndexOrThrow("quality")));
					dto.setPluginType(c.getInt(c.getColumnIndexOrThrow("plugin_type")));
					dto.setIsFree(c.getInt(c.getColumnIndexOrThrow("is_free")));
					c.moveToNext();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}

		return dto;
	}
	
	/**
	 * 获取更新时间早于指定毫秒数之前的章节信息
	 * @param afterMillisecond 距上次更新的毫秒数
	 */
	public ContentInfoTableDto getEntity(int channelId, String opusId, String contentId, long afterMillisecond) {
		// Stays null unless a matching row is old enough.
		ContentInfoTableDto dto = null;
		
		String strsql = "select * from content_info";
		// Multiplying each julianday value by 86400000 turns the day difference into milliseconds.
		// An update_date exactly one day old gives about 86400000, which passes an
		// afterMillisecond of 3600000. A NULL update_date makes the comparison NULL, so that row
		// is never returned.
		strsql += " where (julianday('now', 'localtime')*86400000 - julianday(update_date)*86400000)> " + afterMillisecond
			+ " and channel_id='" + channelId + "' and opus_id=" + quote(opusId) + " and content_id=" + quote(contentId);
		
		Cursor c = null;
		try {
			c = db.queryBySql(strsql.toString());
			if(c != null)
			{
				c.moveToFirst();
				while (!c.isAfterLast() && c.getString(1) != null) {
					dto = new ContentInfoTableDto();
					// getEntity(Cursor) builds its own dto, so the object created on the line
					// above is replaced.
					dto = this.getEntity(c);
					c.moveToNext();
				}
				
				// Returning inside try still runs the finally block, so the cursor and db are
				// closed before the caller gets the dto.
				return dto;
			}else
			{
				return dto;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		return dto;
	}
	
	//保存更新时间
	public void setUpdateDate(int channelId, String opusId, String contentId)
	{
		// Stamps the local-time value that the age test in the four-argument getEntity measures
		// against; both sides use 'localtime', so they agree.
		String strSql = "update content_info set update_date=datetime(CURRENT_TIMESTAMP,'localtime') where channel_id='" + channelId + "' and opus_id=" + quote(opusId) + " and content_id=" + quote(contentId);
		db.excute(strSql);
	}
	
	/**
	 * 获取主题下载信息
	 * @return
	 */
	public DownloadingListTableDto getTheamDownloadingDto(int channelId, String opusId){
		StringBuilder sbSql = new StringBuilder();
		// Stays null when the cursor has no rows or the query fails.
		DownloadingListTableDto dto = null;
		sbSql.append(" select a.content_autoid, ");
		sbSql.append(" a.channel_id, ");
		sbSql.append(" a.opus_autoid, ");
		sbSql.append(" a.opus_id, ");
		sbSql.append(" a.content_id, ");
		sbSql.append(" a.download_url, ");
		sbSql.append(" a.content_name, ");
		sbSql.append(" a.quality, ");
		sbSql.append(" a.mark_page,");
		sbSql.append(" a.add_date as add_date, ");
		sbSql.append(" a.index_id, ");
		sbSql.append(" a.plugin_type, ");
		sbSql.append(" a.is_old, ");
		sbSql.append(" a.is_free as is_free, ");
		sbSql.append(" b.status as status, ");
		sbSql.append(" b.finish_date as finish_date, ");
		sbSql.append(" b.save_path as save_path,");
		sbSql.append(" b.progress as progress,");
		sbSql.append(" b.content_length as content_length,");
		sbSql.append(" c.thumbnail_url, ");
		sbSql.append(" c.opus_name as opus_name");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		sbSql.append(" left join opus_info as c");
		sbSql.append(" on c.opus_autoid = a.opus_autoid");
		sbSql.append(" where ");
		sbSql.append(" a.channel_id='" + channelId + "'");
		sbSql.append(" and a.opus_id=" + quote(opusId));
		// The rows are ordered by the joined opus_info add_date, not by the content's own
		// add_date.
		sbSql.append(" order by c.add_date ASC");
		
		Cursor c = null;
		try {
			c = db.queryBySql(sbSql.toString());
			if(c != null)
			{
				// 返回最后一行的信息
				while (!c.isAfterLast()) {
					// A new dto replaces the previous one on each pass, so only the values of the
					// last row read survive.
					dto = new DownloadingListTableDto();
					dto.contentAutoId = c.getString(c.getColumnIndexOrThrow("content_autoid"));
					// channelId comes from the argument, not from the row.
					dto.channelId = channelId;
					dto.opusId = c.getString(c.getColumnIndexOrThrow("opus_id"));
					dto.opusName  = c.getString(c.getColumnIndexOrThrow("opus_name"));
					dto.contentId = c.getString(c.getColumnIndexOrThrow("content_id"));
					dto.contentName = c.getString(c.getColumnIndexOrThrow("content_name"));
					dto.opusUrl = c.getString(c.getColumnIndexOrThrow("thumbnail_url"));
					dto.downloadUrl = c.getString(c.getColumnIndexOrThrow("download_url"));
					// progress, content_length, status, finish_date and save_path come from
					// downloadlist and are NULL for content that has no download row, because of
					// the left join.
					dto.progress = c.getInt(c.getColumnIndexOrThrow("progress"));
					dto.contentLength = c.getInt(c.getColumnIndexOrThrow("content_length"));
					dto.status = c.getInt(c.getColumnIndexOrThrow("status"));
					dto.addDate = c.getString(c.getColumnIndexOrThrow("add_date"));
					dto.finishDate = c.getString(c.getColumnIndexOrThrow("finish_date"));
					dto.savePath = c.getString(c.getColumnIndexOrThrow("save_path"));
					dto.quality = c.getInt(c.getColumnIndexOrThrow("quality"));
					dto.markPage = c.getString(c.getColumnIndexOrThrow("mark_page"));
					dto.indexId = c.getInt(c.getColumnIndexOrThrow("index_id"));
					dto.pluginType = c.getInt(c.getColumnIndexOrThrow("plugin_type"));
					dto.isOld = c.getInt(c.getColumnIndexOrThrow("is_old"));
					dto.isFree = c.getInt(c.getColumnIndexOrThrow("is_free"));
					c.moveToNext();
				}
				return dto;
			}else
			{
				return dto;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		return dto;
	}
	
	/**
	 * 获取所有主题下载列表
	 * @return
	 */
	public ArrayList<DownloadingListTableDto> getAllTheamDownloadingDto(int channelId){
		// Holds one entry per content row of the channel, including rows with no downloadlist
		// match, since no status filter is applied.
		ArrayList<DownloadingListTableDto> lst = new ArrayList<DownloadingListTableDto>();
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select a.content_autoid, ");
		sbSql.append(" a.channel_id, ");
		sbSql.append(" a.opus_autoid, ");
		sbSql.append(" a.opus_id, ");
		sbSql.append(" a.content_id, ");
		sbSql.append(" a.content_name, ");
		sbSql.append(" a.quality, ");
		sbSql.append(" a.mark_page,");
		sbSql.append(" a.add_date as add_date, ");
		sbSql.append(" a.index_id, ");
		sbSql.append(" a.plugin_type, ");
		sbSql.append(" a.is_old, ");
		sbSql.append(" a.is_free as is_free, ");
		sbSql.append(" a.download_url, ");
		sbSql.append(" b.status as status, ");
		sbSql.append(" b.finish_date as finish_date, ");
		sbSql.append(" b.save_path as save_path,");
		sbSql.append(" b.progress as progress,");
		sbSql.append(" b.content_length as content_length,");
		sbSql.append(" c.thumbnail_url, ");
		sbSql.append(" c.opus_name as opus_name");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		sbSql.append(" left join opus_info as c");
		sbSql.append(" on c.opus_autoid = a.opus_autoid");
		sbSql.append(" where ");
		sbSql.append(" a.channel_id='" + channelId + "'");
		// Rows are ordered by the opus add_date, so contents of the same opus come out next to
		// each other only when their opus add dates differ from other opuses.
		sbSql.append(" order by c.add_date ASC");
		
		Cursor c = null;
		try {
			c = db.queryBySql(sbSql.toString());
			if(c != null)
			{
				// This loop advances before reading, so each row is read right after a successful
				// move.
				while (c.moveToNext()) {
					DownloadingListTableDto dto = new DownloadingListTableDto();
					dto.contentAutoId = c.getString(c.getColumnIndexOrThrow("content_autoid"));
					// As in getTheamDownloadingDto, channelId is taken from the argument rather
					// than the row.
					dto.channelId = channelId;
					dto.opusId = c.getString(c.getColumnIndexOrThrow("opus_id"));
					dto.opusName  = c.getString(c.getColumnIndexOrThrow("opus_name"));
					dto.contentId = c.getString(c.getColumnIndexOrThrow("content_id"));
					dto.contentName = c.getString(c.getColumnIndexOrThrow("content_name"));
					dto.opusUrl = c.getString(c.getColumnIndexOrThrow("thumbnail_url"));
					dto.downloadUrl = c.getString(c.getColumnIndexOrThrow("download_url"));
					dto.progress = c.getInt(c.getColumnIndexOrThrow("progress"));
					dto.contentLength = c.getInt(c.getColumnIndexOrThrow("content_length"));
					dto.status = c.getInt(c.getColumnIndexOrThrow("status"));
					dto.addDate = c.getString(c.getColumnIndexOrThrow("add_date"));
					dto.finishDate = c.getString(c.getColumnIndexOrThrow("finish_date"));
					dto.savePath = c.getString(c.getColumnIndexOrThrow("save_path"));
					dto.quality = c.getInt(c.getColumnIndexOrThrow("quality"));
					dto.markPage = c.getString(c.getColumnIndexOrThrow("mark_page"));
					dto.indexId = c.getInt(c.getColumnIndexOrThrow("index_id"));
					dto.pluginType = c.getInt(c.getColumnIndexOrThrow("plugin_type"));
					dto.isOld = c.getInt(c.getColumnIndexOrThrow("is_old"));
					dto.isFree = c.getInt(c.getColumnIndexOrThrow("is_free"));
					lst.add(dto);
				}
				return lst;
			}else
			{
				return lst;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		return lst;
	}
	
	/**
	 * 根据频道和作品获取下载列表
	 * @param opusId 多个作品ID以逗号分隔；主题频道不按作品过滤
	 * @return
	 */
	public ArrayList<DownloadingListTableDto> getDownloadingList(int channelId, String opusId){
		// Stays empty when nothing matches or the query fails; rows read before a failure are
		// kept.
		ArrayList<DownloadingListTableDto> lst = new ArrayList<DownloadingListTableDto>();
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select a.content_autoid, ");
		sbSql.append(" a.channel_id, ");
		sbSql.append(" a.opus_autoid, ");
		sbSql.append(" a.opus_id, ");
		sbSql.append(" a.content_id, ");
		sbSql.append(" a.content_name, ");
		sbSql.append(" a.quality, ");
		sbSql.append(" a.mark_page,");
		sbSql.append(" a.add_date as add_date, ");
		sbSql.append(" a.index_id, ");
		sbSql.append(" a.plugin_type, ");
		// content_info's content_length is aliased to show_length because the name content_length
		// is taken by the downloadlist column selected below.
		sbSql.append(" a.content_length as show_length, ");
		sbSql.append(" a.is_old, ");
		sbSql.append(" a.is_free as is_free, ");
		sbSql.append(" a.download_url, ");
		sbSql.append(" b.status as status, ");
		sbSql.append(" b.finish_date as finish_date, ");
		sbSql.append(" b.save_path as save_path,");
		sbSql.append(" b.progress as progress,");
		sbSql.append(" b.content_length as content_length,");
		sbSql.append(" c.thumbnail_url, ");
		sbSql.append(" c.opus_name as opus_name");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		sbSql.append(" left join opus_info as c");
		sbSql.append(" on c.opus_autoid = a.opus_autoid");
		sbSql.append(" where ");
		sbSql.append(" a.channel_id='" + channelId + "'");
		// For the theme channel no opus filter is added, so every content of that channel is
		// returned whatever opusId holds.
		if(channelId != ChannelEnum.THEME.toInt()) {
			// A comma after the first character selects the IN form, so "12,15" becomes in
			// ('12','15') while "12" becomes ='12'. A leading comma gives indexOf 0 and falls to
			// the single-value branch, so ",12" is compared as one literal. A null opusId becomes
			// 'null' through quote.
			if(opusId != null && !"".equals(opusId) && opusId.indexOf(",") > 0)
				sbSql.append(" and a.opus_id in (" + quoteList(opusId) + ")");
			else
				sbSql.append(" and a.opus_id=" + quote(opusId));
		}
		sbSql.append(" order by a.index_id ASC");
		
		Cursor c = null;
		try {
			c = db.queryBySql(sbSql.toString());
			if(c != null)
			{
				while (!c.isAfterLast()) {
					DownloadingListTableDto dto = new DownloadingListTableDto();
					dto.contentAutoId = c.getString(c.getColumnIndexOrThrow("content_autoid"));
					dto.channelId = channelId;
					
					// Channels other than the three listed get an empty channel name.
					String channelName = "";
					if(channelId == ChannelEnum.CARTOON.toInt()) {
						channelName = "漫画";
					}else if(channelId == ChannelEnum.ANIMATION.toInt()) {
						channelName = "动画";
					}else if(channelId == ChannelEnum.THEME.toInt()) {
						channelName = "主题";
					}
					
					dto.channelName = channelName;
					
					dto.opusId = c.getString(c.getColumnIndexOrThrow("opus_id"));
					dto.opusName  = c.getString(c.getColumnIndexOrThrow("opus_name"));
					dto.contentId = c.getString(c.getColumnIndexOrThrow("content_id"));
					dto.contentName = c.getString(c.getColumnIndexOrThrow("content_name"));
					dto.opusUrl = c.getString(c.getColumnIndexOrThrow("thumbnail_url"));
					dto.downloadUrl = c.getString(c.getColumnIndexOrThrow("download_url"));
					dto.progress = c.getInt(c.getColumnIndexOrThrow("progress"));
					dto.contentLength = c.getInt(c.getColumnIndexOrThrow("content_length"));
					// show_length is read as a long, while the downloadlist content_length above
					// is read as an int.
					dto.showLength = c.getLong(c.getColumnIndexOrThrow("show_length"));
					dto.status = c.getInt(c.getColumnIndexOrThrow("status"));
					dto.addDate = c.getString(c.getColumnIndexOrThrow("add_date"));
					dto.finishDate = c.getString(c.getColumnIndexOrThrow("finish_date"));
					dto.savePath = c.getString(c.getColumnIndexOrThrow("save_path"));
					dto.quality = c.getInt(c.getColumnIndexOrThrow("quality"));
					dto.markPage = c.getString(c.getColumnIndexOrThrow("mark_page"));
					dto.indexId = c.getInt(c.getColumnIndexOrThrow("index_id"));
					dto.pluginType = c.getInt(c.getColumnIndexOrThrow("plugin_type"));
					dto.isOld = c.getInt(c.getColumnIndexOrThrow("is_old"));
					dto.isFree = c.getInt(c.getColumnIndexOrThrow("is_free"));
					// Logs each row's progress under the hdm_download tag while the list is built.
					PrintLog.d("hdm_download", "progress=" + dto.progress);
					lst.add(dto);
					c.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		return lst;
	}
	
	/**
	 * 获取下载列表信息
	 * @return
	 */
	public ArrayList<DownloadingListTableDto> getDownloadingList(){
		// The empty filter means every content_info row with a downloadlist status other than '5'
		// is returned.
		return getDownloadingList("");
	}
	
	/**
	 * Returns the first row of the filtered list, or null when the content has no downloadlist row
	 * or its status is '5'.
	 */
	public DownloadingListTableDto getDownloadingEntity(String contentAutoid){
		DownloadingListTableDto dto = null;
		ArrayList<DownloadingListTableDto> arrDownloading = getDownloadingList(contentAutoid);
		if(arrDownloading != null && arrDownloading.size() > 0)
			dto = arrDownloading.get(0);
		return dto;
	}
	
	/**
	 * 根据作品和章节获取下载信息
	 * @param contentId 章节ID
	 * @return
	 */
	public DownloadingListTableDto getDownloadInfo(String opusId, String contentId){
		// Only opus and content ids filter here, so the same ids under different channels can
		// match together.
		String opusCondiontion = " a.opus_id=" + quote(opusId);
		String chapterConditoin = " and a.content_id=" + quote(contentId);
		String sql = " select a.content_autoid, " +
				" a.channel_id, " +
				" a.opus_autoid, " +
				" a.opus_id, " +
				" a.content_id, " +
				" a.content_name, " +
				" a.quality, " +
				" a.mark_page," +
				" a.index_id, " +
				" a.plugin_type, " +
				" a.is_old, " +
				" a.is_free as is_free, " +
				" a.add_date as add_date, " +
				" a.download_url, " +
				" b.status as status, " +
				" b.finish_date as finish_date, " +
				" b.save_path as save_path ," +
				" b.progress as progress," +
				" b.content_length as content_length," +
				" c.opus_name as opus_name" +
				" from content_info as a" +
				" left join downloadlist as b" +
				" on a.content_autoid = b.content_autoid" +
				" left join opus_info as c" +
				" on c.opus_autoid = a.opus_autoid" +
				" where " + opusCondiontion + chapterConditoin + " order by a.index_id ASC";
		// The query runs before the try block, so an exception thrown by queryBySql itself reaches
		// the caller; only errors while reading rows are swallowed.
		Cursor c = db.queryBySql(sql);
		try {
			DownloadingListTableDto downloadingListTableDto;
			if(c != null)
			{
				// At most one row is read; with the index_id ascending order, that is the
				// lowest-indexed match when several exist.
				if (!c.isAfterLast()) {
					downloadingListTableDto = new DownloadingListTableDto();
					downloadingListTableDto.contentAutoId = c.getString(c.getColumnIndexOrThrow("content_autoid"));
					// Unlike getDownloadingList(int, String), channelId here is read from the row,
					// so the channel name follows the stored value.
					int channelId = c.getInt(c.getColumnIndexOrThrow("channel_id"));
					downloadingListTableDto.channelId = channelId;
					
					String channelName = "";
					if(channelId == ChannelEnum.CARTOON.toInt()) {
						channelName = "漫画";
					}else if(channelId == ChannelEnum.ANIMATION.toInt()) {
						channelName = "动画";
					}else if(channelId == ChannelEnum.THEME.toInt()) {
						channelName = "主题";
					}
					
					downloadingListTableDto.channelName = channelName;
				
					downloadingListTableDto.opusId = c.getString(c.getColumnIndexOrThrow("opus_id"));
					downloadingListTableDto.opusName  = c.getString(c.getColumnIndexOrThrow("opus_name"));
					downloadingListTableDto.contentId = c.getString(c.getColumnIndexOrThrow("content_id"));
					downloadingListTableDto.contentName = c.getString(c.getColumnIndexOrThrow("content_name"));
					downloadingListTableDto.downloadUrl = c.getString(c.getColumnIndexOrThrow("download_url"));
					downloadingListTableDto.progress = c.getInt(c.getColumnIndexOrThrow("progress"));
					downloadingListTableDto.contentLength = c.getInt(c.getColumnIndexOrThrow("content_length"));
					downloadingListTableDto.status = c.getInt(c.getColumnIndexOrThrow("status"));
					downloadingListTableDto.addDate = c.getString(c.getColumnIndexOrThrow("add_date"));
					downloadingListTableDto.finishDate = c.getString(c.getColumnIndexOrThrow("finish_date"));
					downloadingListTableDto.savePath = c.getString(c.getColumnIndexOrThrow("save_path"));
					downloadingListTableDto.quality = c.getInt(c.getColumnIndexOrThrow("quality"));
					downloadingListTableDto.markPage = c.getString(c.getColumnIndexOrThrow("mark_page"));
					downloadingListTableDto.indexId = c.getInt(c.getColumnIndexOrThrow("index_id"));
					downloadingListTableDto.pluginType = c.getInt(c.getColumnIndexOrThrow("plugin_type"));
					downloadingListTableDto.isOld = c.getInt(c.getColumnIndexOrThrow("is_old"));
					downloadingListTableDto.isFree = c.getInt(c.getColumnIndexOrThrow("is_free"));
					
					return downloadingListTableDto;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		// Reached when there is no row, the cursor is null, or reading failed.
		return null;
	}
	
	/**
	 * 获取未下载完成的下载信息
	 * @param contentAutoid 为空时查询全部，否则只查询指定章节
	 * @return
	 */
	public ArrayList<DownloadingListTableDto> getDownloadingList(String contentAutoid){
		// Stays empty when nothing matches or the query fails.
		ArrayList<DownloadingListTableDto> lst = new ArrayList<DownloadingListTableDto>();
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select a.content_autoid, ");
		sbSql.append(" a.channel_id, ");
		sbSql.append(" a.opus_autoid, ");
		sbSql.append(" a.opus_id, ");
		sbSql.append(" a.content_id, ");
		sbSql.append(" a.content_name, ");
		sbSql.append(" a.quality, ");
		sbSql.append(" a.mark_page,");
		sbSql.append(" a.index_id, ");
		sbSql.append(" a.plugin_type, ");
		sbSql.append(" a.is_old, ");
		sbSql.append(" a.is_free as is_free, ");
		sbSql.append(" a.add_date as add_date, ");
		sbSql.append(" a.download_url, ");
		sbSql.append(" b.status as status, ");
		sbSql.append(" b.finish_date as finish_date, ");
		sbSql.append(" b.save_path as save_path ,");
		sbSql.append(" b.progress as progress,");
		sbSql.append(" b.content_length as content_length,");
		sbSql.append(" c.opus_name as opus_name");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid");
		sbSql.append(" left join opus_info as c");
		sbSql.append(" on c.opus_autoid = a.opus_autoid");
		sbSql.append(" where ");
		// Rows with no downloadlist match have NULL status, so this test excludes them as well as
		// rows whose status is '5'.
		sbSql.append(" b.status <> '5'");
		// Only the empty string disables the filter; a null argument is not equal to "" and is
		// turned into the literal 'null' by quote.
		if(!"".equals(contentAutoid))
			sbSql.append(" and a.content_autoid=" + quote(contentAutoid));
		sbSql.append(" order by a.index_id ASC");
		
		Cursor c = db.queryBySql(sbSql.toString());
		try {
			if(c != null)
			{
				while (!c.isAfterLast()) {
					DownloadingListTableDto downloadingListTableDto = new DownloadingListTableDto();
					downloadingListTableDto.contentAutoId = c.getString(c.getColumnIndexOrThrow("content_autoid"));
					// Channel id and name come from each row, so one list can mix channels.
					int channelId = c.getInt(c.getColumnIndexOrThrow("channel_id"));
					downloadingListTableDto.channelId = channelId;
					
					String channelName = "";
					if(channelId == ChannelEnum.CARTOON.toInt()) {
						channelName = "漫画";
					}else if(channelId == ChannelEnum.ANIMATION.toInt()) {
						channelName = "动画";
					}else if(channelId == ChannelEnum.THEME.toInt()) {
						channelName = "主题";
					}
					
					downloadingListTableDto.channelName = channelName;
				
					downloadingListTableDto.opusId = c.getString(c.getColumnIndexOrThrow("opus_id"));
					downloadingListTableDto.opusName  = c.getString(c.getColumnIndexOrThrow("opus_name"));
					downloadingListTableDto.contentId = c.getString(c.getColumnIndexOrThrow("content_id"));
					downloadingListTableDto.contentName = c.getString(c.getColumnIndexOrThrow("content_name"));
					downloadingListTableDto.downloadUrl = c.getString(c.getColumnIndexOrThrow("download_url"));
					downloadingListTableDto.progress = c.getInt(c.getColumnIndexOrThrow("progress"));
					downloadingListTableDto.contentLength = c.getInt(c.getColumnIndexOrThrow("content_length"));
					downloadingListTableDto.status = c.getInt(c.getColumnIndexOrThrow("status"));
					downloadingListTableDto.addDate = c.getString(c.getColumnIndexOrThrow("add_date"));
					downloadingListTableDto.finishDate = c.getString(c.getColumnIndexOrThrow("finish_date"));
					downloadingListTableDto.savePath = c.getString(c.getColumnIndexOrThrow("save_path"));
					downloadingListTableDto.quality = c.getInt(c.getColumnIndexOrThrow("quality"));
					downloadingListTableDto.markPage = c.getString(c.getColumnIndexOrThrow("mark_page"));
					downloadingListTableDto.indexId = c.getInt(c.getColumnIndexOrThrow("index_id"));
					downloadingListTableDto.pluginType = c.getInt(c.getColumnIndexOrThrow("plugin_type"));
					downloadingListTableDto.isOld = c.getInt(c.getColumnIndexOrThrow("is_old"));
					downloadingListTableDto.isFree = c.getInt(c.getColumnIndexOrThrow("is_free"));
					lst.add(downloadingListTableDto);
					c.moveToNext();
				}

				return lst;
			}else
			{
				return lst;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		return lst;
	}
	
	/**
	 * 根据ContentAutoId获取章节信息
	 * @param contentAutoid
	 * @return
	 */
	public ContentInfoTableDto getEntityByContentAutoid(String contentAutoid) {
		// A fresh empty dto is returned when the id matches nothing.
		ContentInfoTableDto dto = new ContentInfoTableDto();
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select a.content_autoid, a.channel_id as channel_id, a.opus_autoid, a.opus_id, a.content_id, a.content_name, a.download_url, a.quality, a.index_id, a.plugin_type, a.mark_page, a.total_page, a.add_date, b.status as status, b.finish_date as finish_date, b.save_path as save_path");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid  ");
		sbSql.append(" where a.content_autoid = " + quote(contentAutoid));
		// Rows come newest first, and the loop overwrites dto on each pass, so if several rows
		// matched the oldest add_date would be the one kept.
		sbSql.append(" order by a.add_date desc");

		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			// The getCount check skips moveToFirst and the loop entirely on an empty result.
			if(c != null && c.getCount() > 0){
				c.moveToFirst();
				while (!c.isAfterLast()
						&& c.getString(1) != null) {
					dto = this.getEntity(c);
					dto.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
					dto.setFinishDate(c.getString(c.getColumnIndexOrThrow("finish_date")));
					dto.setSavePath(c.getString(c.getColumnIndexOrThrow("save_path")));
					c.moveToNext();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
	
		return dto;
	}
	
	/**
	 * 获取作品中已下载完成且序号最小的章节
	 * @return
	 */
	public ContentInfoTableDto getLeastDownloadByOpusId(int channelId, String opusId) {
		// Stays null when the opus has no content with download status '5'.
		ContentInfoTableDto dto = null;

		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select a.content_autoid, a.channel_id as channel_id, a.opus_autoid, a.opus_id, a.content_id, a.content_name, a.download_url, a.quality, a.index_id, a.plugin_type, a.mark_page, a.total_page, a.add_date, b.status as status, b.finish_date as finish_date, b.save_path as save_path");
		sbSql.append(" from content_info as a");
		sbSql.append(" left join downloadlist as b");
		sbSql.append(" on a.content_autoid = b.content_autoid  ");
		sbSql.append(" where ");
		sbSql.append(" a.channel_id='" + channelId + "'");
		sbSql.append(" and a.opus_id=" + quote(opusId));
		sbSql.append(" and b.status = '5'");
		// limit 0,1 means offset 0, one row, which together with the ascending order keeps the
		// smallest index_id.
		sbSql.append(" order by a.index_id asc limit 0,1");

		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null && c.getCount() > 0){
				c.moveToFirst();
				while (!c.isAfterLast()
						&& c.getString(1) != null) {
					dto = this.getEntity(c);
					dto.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
					dto.setFinishDate(c.getString(c.getColumnIndexOrThrow("finish_date")));
					dto.setSavePath(c.getString(c.getColumnIndexOrThrow("save_path")));
					c.moveToNext();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}

		return dto;
	}

	/**
	 * Maps the cursor's current row without moving it; the caller must have positioned the cursor.
	 */
	@Override
	public ContentInfoTableDto getEntity(Cursor cursor) {
		// On an empty cursor or a read error, the returned dto is blank or partly filled rather
		// than null.
		ContentInfoTableDto dto = new ContentInfoTableDto();
		try {
			if (cursor != null && cursor.getCount() > 0) {
			
				dto.setContentAutoId(cursor.getString(cursor
						.getColumnIndex("content_autoid")));
				// channel_id, index_id and plugin_type are looked up with getColumnIndexOrThrow,
				// so a query that omits them throws. The exception is caught below and the dto
				// comes back only partly filled.
				dto.setChannelId(cursor.getInt(cursor
						.getColumnIndexOrThrow("channel_id")));
				dto.setOpusAutoId(cursor
						.getString(cursor.getColumnIndex("opus_autoid")));
				dto.setOpusId(cursor.getString(cursor
						.getColumnIndex("opus_id")));
				dto.setContentId(cursor.getString(cursor
						.getColumnIndex("content_id")));
				dto.setContentName(cursor.getString(cursor
						.getColumnIndex("content_name")));
				dto.setDownloadUrl(cursor.getString(cursor
						.getColumnIndex("download_url")));

				dto.setQuality(cursor.getInt(cursor
						.getColumnIndex("quality")));
				
				dto.setMarkPage(cursor.getInt(cursor
						.getColumnIndex("mark_page")));
				
				dto.setTotalPage(cursor.getInt(cursor
						.getColumnIndex("total_page")));
				
				dto.setIndexId(cursor.getInt(cursor
						.getColumnIndexOrThrow("index_id")));
				
				dto.setPluginType(cursor.getInt(cursor
						.getColumnIndexOrThrow("plugin_type")));
				
				dto.setAddDate(cursor.getString(cursor
						.getColumnIndex("add_date")));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dto;
	}

	/**
	 * Success is judged only by whether insertReturnRowId produced a non-empty key.
	 */
	@Override
	public boolean insert(ContentInfoTableDto dto) {
		String rowid = insertReturnRowId(dto);
		return !"".equals(rowid);
	}
	
	/**
	 * Returns the composed content_autoid on success and "" on failure. It does not return the
	 * SQLite row id.
	 */
	public String insertReturnRowId(ContentInfoTableDto dto){
		ContentValues cv = new ContentValues();

		// The key is built by DataUtil.format from the channel id as text, the opus id and the
		// content id, so the same triple always yields the same key.
		String rowid = DataUtil.format(String.valueOf(dto.getChannelId()),dto.getOpusId(), dto.getContentId());
		cv.put("content_autoid", rowid);

		// mark_page, total_page, add_date, watch_type and is_old are not written here and take
		// whatever the table supplies.
		cv.put("opus_autoid", dto.getOpusAutoId());
		cv.put("channel_id", dto.getChannelId());
		cv.put("opus_id", dto.getOpusId());
		cv.put("content_id", dto.getContentId());
		cv.put("content_name", dto.getContentName());
		cv.put("download_url", dto.getDownloadUrl());
		cv.put("index_id", dto.getIndexId());
		cv.put("plugin_type", dto.getPluginType());
		cv.put("quality", dto.getQuality());
		cv.put("content_length", dto.getContentLength());
		cv.put("is_free", dto.getIsFree());

		// A row id above zero is taken as success.
		long returnRowId = db.insert(cv, tableName);
		if (returnRowId > 0) {
			return rowid;
		} else {
			return "";
		}
	}
	
	/** 获取记录
	 * @return
	 */
	public String getAllListRecord(){
		// 先获取2频道的记录
		String record = getContentListRecord("2");
		
		// 获取4频道的记录
		String temp = getContentListRecord("4");
		
		// When both channels produced text, the parts are joined with "##"; for example "2@@a,b"
		// and "4@@c" give "2@@a,b##4@@c".
		if(!isNullOrEmpty(record) && !isNullOrEmpty(temp))
		{
			record += "##" + temp;
		}else if(isNullOrEmpty(record)){
			if(!isNullOrEmpty(temp))
				record = temp;
			else
				record = "";
		}
		
		return record;
	}
	
	private boolean isNullOrEmpty(String value){
		return value == null || "".equals(value);
	}
	
	/**
	 * Doubles embedded single quotes and wraps the value, so O'Neil becomes 'O''Neil'. A null
	 * value becomes the literal 'null' through String.valueOf.
	 */
	private static String quote(String value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * Splits on commas, trims each piece and quotes it, so " 12, 15" becomes '12','15'. An empty
	 * piece such as the middle of "12,,15" becomes ''.
	 */
	private static String quoteList(String values){
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(quote(value.trim()));
		}
		return sb.toString();
	}
	 
	/** 获取记录，格式为 channelId@@contentId,contentId
	 * @param channelId
	 * @return
	 */
	public String getContentListRecord(String channelId){
		// Collects one "contentId," fragment per qualifying row.
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSql = new StringBuilder();
		
		sbSql.append(" select *");
		sbSql.append(" from content_info");
		// 只取没有序号的章节
		sbSql.append(" where channel_id = " + quote(channelId) + " " +
				"and ((index_id is null) or (index_id < 1))");

		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null){
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// Each row adds its content_id followed by a comma; a null content_id is
					// appended as the text "null".
					String temp = getEntityToString(c);
					if(!isNullOrEmpty(temp))
						sb.append(temp);
					c.moveToNext();
				}
			}
			
			String record = sb.toString();
			// 去掉最后的逗号
			if(!isNullOrEmpty(record)){
				// With rows a and b, the buffer holds "a,b,", the prefix makes "2@@a,b," and the
				// substring drops the final comma to give "2@@a,b".
				record = channelId + "@@" + record;
				// Returning inside try still runs the finally block, which closes the cursor and
				// db.
				return record.substring(0, record.length() - 1);
			}
			else
				return "";
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		// Reached only when an exception was caught above.
		return "";
	}
	
	/**
	 * Returns the current row's content_id plus a trailing comma, or "" for an empty cursor or a
	 * read error.
	 */
	private String getEntityToString(Cursor cursor) {
		try {
			if (cursor != null && cursor.getCount() > 0) {
				StringBuilder sb = new StringBuilder();
				
				String temp = "";
				temp = cursor.getString(cursor.getColumnIndex("content_id"));
				sb.append(temp).append(",");
			
				return sb.toString();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**更新章节的可看状态
	 * @param channelId
	 * @param opusId
	 * @param contentId
	 */
	public void setUpdateWatchType(int channelId, String opusId, String contentId){
		// Setting watch_type to 1 takes the content out of the null-or-0 count made by
		// getOpusNoWatchContent.
		String updateSql = "update content_info set watch_type = 1" +
				" where channel_id='" + channelId + "' and opus_id=" + quote(opusId) +
				" and content_id=" + quote(contentId);

		
		db.excute(updateSql);
	}
	
	/** 获取作品没有观看的集数
	 * @return
	 */
	public HashMap<String,Integer> getOpusNoWatchContent(String channelId){
		// Maps "channelId_opusId" to the number of contents with watch_type null or 0 that have a
		// downloadlist row with status '5'.
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select channel_id, opus_id, count(1) as count");
		sbSql.append(" from content_info as a");
	
		// The ALL value drops the channel filter, so every channel is counted.
		if(channelId.equals(String.valueOf(ChannelEnum.ALL.toInt())))
			sbSql.append(" where ((watch_type is null) or (watch_type = 0))");
		else
			sbSql.append(" where channel_id = " + quote(channelId) + " and ((watch_type is null) or (watch_type = 0))");
	
		// exists keeps only contents with a status '5' download row without joining, so a content
		// is counted once even if several such download rows exist.
		sbSql.append(" and exists(select * from downloadlist where content_autoid=a.content_autoid and status = '5')");
		sbSql.append(" group by channel_id,opus_id");
		
		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null){
				while (!c.isAfterLast()) {
					String opusId = c.getString(c.getColumnIndexOrThrow("opus_id"));
					int noReadCount = c.getInt(c.getColumnIndexOrThrow("count"));
					// The key uses the channelId argument, not the row's channel. Under ALL, every
					// key carries ALL's value, and one opus_id that appears in two channels yields
					// one key, with the later put overwriting the earlier count.
					String key = channelId + "_" + opusId;
					map.put(key, noReadCount);
					c.moveToNext();
				} 
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		return map;
	}
	
	/** 根据作品ID获取章节的数量
	 * @return
	 */
	public int getDownloadCount(String channelId,String opusId){
		// Stays 0 when the cursor is null or the query fails.
		int count = 0;
		StringBuilder sbSql = new StringBuilder();
		
		sbSql.append(" select count(1)");
		sbSql.append(" from content_info");
		// Counts every content row of the opus, downloaded or not.
		sbSql.append(" where channel_id = " + quote(channelId) + " and opus_id= " + quote(opusId));

		Cursor c = null;
		try{
			c = db.queryBySql(sbSql.toString());
			if(c != null){
				// count(1) yields a single row, so its only column holds the total; the finally
				// block still closes the cursor and db after this return.
				return c.getInt(0);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
		}
		
		return count;
	}
}
