/*
 * Keeps per-content order and watch flags in order_info and merges them with the content, download
 * and work tables. Flags are stored as 1 or 0 and read back as true only for the value 1.
 * getOrderAndDownloadedList runs one UNION query with two halves, one led by content_info and one
 * led by order_info. Because of the second half, a content that exists only in the order table is
 * still reported. Each resulting row becomes an OrderAndDownloadedTableDto in a map keyed by
 * channel, work and content id.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.table.OrderAndDownloadedTableDto;
import com.melvenia.android.model.bean.table.OrderTableDto;
import com.melvenia.common.util.DataUtil;

import java.util.HashMap;

/*
 * 订购标识表
 */
public class OrderInfoStrategy extends IDBStrategy<OrderTableDto> {

	private static final String tableName = "order_info";

	/**
	 * add_date is listed, but neither insert nor getEntity reads or writes it.
	 */
	private static final String columns[] = {
			"content_autoid",
			"opus_autoid", "channel_id",
			"opus_id", "content_id",
			"is_ordered", "is_watched",
			"add_date", };

	public OrderInfoStrategy() {
		super.tableName = tableName;
		super.columns = columns;
	}
	
	/**
	 * Returns null on an empty cursor, or when content_autoid or opus_autoid is missing, since
	 * getColumnIndexOrThrow's exception is caught. Both autoids are read as strings.
	 */
	@Override
	public OrderTableDto getEntity(Cursor cursor) {
		try {
			if(cursor != null && cursor.getCount() > 0) {
				OrderTableDto entity = new OrderTableDto();
				entity.contentAutoId = cursor.getString(cursor.getColumnIndexOrThrow("content_autoid"));
				entity.opusAutoId = cursor.getString(cursor.getColumnIndexOrThrow("opus_autoid"));
				entity.channelId = cursor.getInt(cursor.getColumnIndex("channel_id"));
				entity.opusId = cursor.getString(cursor.getColumnIndex("opus_id"));
				entity.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
				// Any stored value other than 1, including 0, comes back as false.
				entity.isOrdered = (cursor.getInt(cursor.getColumnIndex("is_ordered")) == 1);
				entity.isWatched = (cursor.getInt(cursor.getColumnIndex("is_watched")) == 1);
				return entity;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public boolean insert(OrderTableDto t) {
		boolean result = true;
		try {
			ContentValues cv = new ContentValues();
			cv.put("content_autoid", t.contentAutoId);
			cv.put("opus_autoid", t.opusAutoId);
			cv.put("channel_id", t.channelId);
			cv.put("opus_id", t.opusId);
			cv.put("content_id", t.contentId);
			// Booleans are stored as 1 or 0, matching the == 1 test in getEntity.
			cv.put("is_ordered", t.isOrdered ? 1 : 0);
			cv.put("is_watched", t.isWatched ? 1 : 0);
			insert(cv, tableName);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		// false only when an exception is caught.
		return result;
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 合并内容表与订购表，获取作品下各内容的下载及订购状态
	 */
	public HashMap<String, OrderAndDownloadedTableDto> getOrderAndDownloadedList(int channelId, String opusId) {
    	// The map is returned even after an exception, so callers get an empty or partly filled
    	// map and never null.
    	HashMap<String, OrderAndDownloadedTableDto> list = new HashMap<String, OrderAndDownloadedTableDto>();
    	// Escaped once and used in both halves of the UNION; the unescaped opusId is what goes
    	// into each dto.
    	String escapedOpusId = escapeSql(opusId);
    	
    	StringBuilder sb = new StringBuilder();
		// First half: every content_info row of the work. Download columns are null when no
		// downloadlist row matches, and the order flags default to 0.
		sb.append(" select a.content_autoid as content_autoid,");
		sb.append(" a.channel_id as channel_id,");
		sb.append(" a.opus_id as opus_id,");
		sb.append(" c.opus_name as opus_name,");
		sb.append(" a.content_id as content_id,");
		sb.append(" a.content_name as content_name,");
		sb.append(" a.quality as quality,");
		sb.append(" a.mark_page as mark_page,");
		sb.append(" a.index_id as index_id,");
		sb.append(" a.plugin_type as plugin_type,");
		sb.append(" b.status as status,");
		sb.append(" b.save_path as save_path,");
		sb.append(" b.progress as progress,");
		sb.append(" b.status as is_download,");
		sb.append(" ifnull(d.is_ordered,0) as is_ordered,");
		sb.append(" ifnull(d.is_watched,0) as is_watched");
		
		sb.append(" from content_info as a");
		sb.append(" left join downloadlist as b");
		sb.append(" on a.content_autoid = b.content_autoid");
		sb.append(" left join opus_info as c");
		sb.append(" on c.opus_autoid = a.opus_autoid");
		sb.append(" left outer join order_info as d");
		sb.append(" on a.content_autoid=d.content_autoid");
		
		sb.append(" where ");
		// channelId is an int but is compared as quoted text.
		sb.append(" a.channel_id='"+channelId+"'");
		sb.append(" and a.opus_id='"+escapedOpusId+"'");
		
    	// UNION drops rows that match in every column. A content found by both halves with
    	// identical values appears once; otherwise it appears twice.
    	sb.append(" UNION ");
    	
		// Second half: every order_info row of the work, with fallbacks where content or download
		// rows are missing, e.g. quality 1 and is_download 99 when no downloadlist row exists.
		sb.append(" select d.content_autoid as content_autoid,");
		sb.append(" d.channel_id as channel_id,");
		sb.append(" d.opus_id as opus_id,");
		sb.append(" ifnull(c.opus_name,'') as opus_name,");
		sb.append(" d.content_id as content_id,");
		sb.append(" ifnull(a.content_name,'') as content_name,");
		sb.append(" ifnull(a.quality,1) as quality,");
		sb.append(" ifnull(a.mark_page,0) as mark_page,");
		sb.append(" ifnull(a.index_id,0) as index_id,");
		sb.append(" ifnull(a.plugin_type,0) as plugin_type,");
		sb.append(" ifnull(b.status,0) as status,");
		sb.append(" ifnull(b.save_path,'') as save_path,");
		sb.append(" ifnull(b.progress,0) as progress,");
		sb.append(" ifnull(b.status,99) as is_download,");
		sb.append(" d.is_ordered as is_ordered,");
		sb.append(" d.is_watched as is_watched");
		
		sb.append(" from order_info as d");
		// Led by order_info, so ordered contents with no content_info row still show up.
		sb.append(" left join content_info as a");
		sb.append(" on a.content_autoid=d.content_autoid");
		sb.append(" left join downloadlist as b");
		sb.append(" on d.content_autoid = b.content_autoid");
		// 作品名称按订购表中的opus_autoid关联
		sb.append(" left join opus_info as c");
		sb.append(" on c.opus_autoid = d.opus_autoid");
		
		sb.append(" where ");
		sb.append(" d.channel_id='"+channelId+"'");
		sb.append(" and d.opus_id='"+escapedOpusId+"'");
		
		Cursor cursor = null;
		try {
			cursor = db.queryBySql(sb.toString());
			if (cursor != null) {
				while (!cursor.isAfterLast()) {
					OrderAndDownloadedTableDto dto = new OrderAndDownloadedTableDto();
					
					dto.contentAutoId = cursor.getString(cursor.getColumnIndexOrThrow("content_autoid"));
					// channelId and opusId are copied from the arguments, not read from the row.
					dto.channelId = channelId;
					dto.opusId = opusId;
					dto.opusName = cursor.getString(cursor.getColumnIndexOrThrow("opus_name"));
					dto.contentId = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
					dto.contentName = cursor.getString(cursor.getColumnIndexOrThrow("content_name"));
					dto.savePath = cursor.getString(cursor.getColumnIndexOrThrow("save_path"));
					dto.progress = cursor.getInt(cursor.getColumnIndexOrThrow("progress"));
					dto.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
					dto.quality = cursor.getInt(cursor.getColumnIndexOrThrow("quality"));
					dto.markPage = cursor.getString(cursor.getColumnIndexOrThrow("mark_page"));
					dto.indexId = cursor.getInt(cursor.getColumnIndexOrThrow("index_id"));
					dto.pluginType = cursor.getInt(cursor.getColumnIndexOrThrow("plugin_type"));
					dto.isOrdered = cursor.getInt(cursor.getColumnIndexOrThrow("is_ordered")) == 1;
					dto.isWatched = cursor.getInt(cursor.getColumnIndexOrThrow("is_watched")) == 1;
					dto.is_download = cursor.getInt(cursor.getColumnIndexOrThrow("is_download"));

					// Rows that share channel, work and content id land on one key, so a row read
					// later replaces an earlier one. For example, this happens when the two UNION
					// halves differ only in is_download.
					String key = DataUtil.format(channelId+"", opusId, dto.contentId);
					list.put(key, dto);
					
					cursor.moveToNext();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			db.close();
		}
    	
		return list;
    }

}
