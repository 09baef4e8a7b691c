/*
 * Reads and writes the opus_info table through the inherited db helper, and builds joined reports
 * over downloadlist, content_info and opus_info. Rows are keyed by an opus_autoid made from a
 * channel id and an opus id, and download rows reach an opus through content_info.
 * getDownloadInfoListByChannelId builds the per-opus list, and the three count methods then fill
 * counts into that same list in place, matching rows by opus_autoid. Every query method closes its
 * cursor and calls db.close() in a finally block, so each call ends with the shared db helper
 * closed.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfo;
import com.melvenia.android.model.bean.download.DownloadedOpusInfoDto;
import com.melvenia.android.model.bean.download.DownloadedThemeInfoDto;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.melvenia.android.model.bean.table.OpusInfoTableDto;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.FileManager;
import com.melvenia.common.util.DataUtil;

import java.util.ArrayList;

/**
 * 采用数组的方式保存列名，为了防止出现列名不一致的情况。
 * getEntity函数根据列名获取索引
 */
public class OpusInfoStrategy extends IDBStrategy<OpusInfoTableDto> {

	/**
	 * Table name that the constructor hands to the base class; getDownloadedOpusList also uses it
	 * to build its query.
	 */
	private static final String tableName = "opus_info";
	/**
	 * Order matters: getEntity and insert refer to these names by index, so inserting or moving an
	 * entry shifts which column each index reads or writes.
	 */
	private static final String columns[] = {
			"opus_autoid",
			"channel_id",
			"opus_id",
			"opus_name",
			"author",
			"star",
			"description",
			"thumbnail_save_path",
			"thumbnail_url",
			"total_num",
			"downloaded_num",
			"add_date"
	};

	/**
	 * Hands this table's name and column list to the base class fields, so inherited operations
	 * work on opus_info.
	 */
	public OpusInfoStrategy() {
		super.tableName = tableName;
		super.columns = columns;
	}

	/**
	 * Maps the cursor's current row into an OpusInfoTableDto, reading all twelve columns in
	 * columns by name, and does not move the cursor. A null cursor gives null. If any column is
	 * missing, getColumnIndexOrThrow throws, the catch logs it, and the result is null, not a
	 * partly filled DTO.
	 */
	@Override
	public OpusInfoTableDto getEntity(Cursor info) {
		OpusInfoTableDto dto = null;
		if (info != null) {
			try {
				dto = new OpusInfoTableDto();
				dto.setOpusAutoId(info.getString(info
						.getColumnIndexOrThrow(columns[0])));
				dto.setChannelId(info.getInt(info
						.getColumnIndexOrThrow(columns[1])));
				dto.setOpusId(info.getString(info
						.getColumnIndexOrThrow(columns[2])));
				dto.setOpusName(info.getString(info
						.getColumnIndexOrThrow(columns[3])));
				dto.setAuthor(info.getString(info
						.getColumnIndexOrThrow(columns[4])));
				dto.setStar(info.getInt(info
						.getColumnIndexOrThrow(columns[5])));
				dto.setDescription(info.getString(info
						.getColumnIndexOrThrow(columns[6])));
				dto.setThumbnailSavePath(info.getString(info
						.getColumnIndexOrThrow(columns[7])));
				dto.setThumbnailUrl(info.getString(info
						.getColumnIndexOrThrow(columns[8])));
				dto.setTotalNum(info.getInt(info
						.getColumnIndexOrThrow(columns[9])));
				dto.setDownloadedNum(info.getInt(info
						.getColumnIndexOrThrow(columns[10])));
				dto.setAddDate(info.getString(info
						.getColumnIndexOrThrow(columns[11])));
			} catch (Exception e) {
				e.printStackTrace();
				dto = null;
			}
		}
		return dto;
	}

	/**
	 * 转义 SQL 字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal: O'Neil
		// becomes O''Neil. Null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Writes the first nine columns as one literal SQL insert; total_num, downloaded_num and
	 * add_date are not written here. Returns db.insert's result, and any exception turns into
	 * false.
	 */
	@Override
	public boolean insert(OpusInfoTableDto dto) {
		boolean result = false;
		try {
			// The key comes from DataUtil.format of the channel id and the opus id, the same
			// derivation both insertReturnRowId overloads use, so the same pair gives the same key
			// everywhere.
			String opus_autoid = "'"
					+ escapeSql(DataUtil.format(String.valueOf(dto.getChannelId()),
							dto.getOpusId())) + "', ";
			// Numeric fields are quoted too, so channel_id and star are sent as string literals.
			String channel_id = "'" + dto.getChannelId() + "', ";
			String opus_id = "'" + escapeSql(dto.getOpusId()) + "', ";
			String opus_name = "'" + escapeSql(dto.getOpusName()) + "', ";
			String author = "'" + escapeSql(dto.getAuthor()) + "', ";
			String star = "'" + dto.getStar() + "', ";
			String description = "'" + escapeSql(dto.getDescription()) + "', ";
			String thumbnail_save_path = "'" + escapeSql(dto.getThumbnailSavePath()) + "', ";
			// The last value has no trailing comma because it closes the values list. A null
			// string field concatenates as the text null inside the quotes, so that text is what
			// is written.
			String thumbnail_url = "'" + escapeSql(dto.getThumbnailUrl()) + "'";

			// The column list uses columns[0] through columns[8], which must stay in the same
			// order as the nine value strings built above.
			result = db.insert("insert into " + tableName + " ("
					+ columns[0] + "," + columns[1] + ", "
					+ columns[2] + ", " + columns[3] + ", " + columns[4]
					+ ", " + columns[5] + ", " + columns[6] + ", "
					+ columns[7] + ", " + columns[8] + ") values( "
					+ opus_autoid + channel_id + opus_id + opus_name
					+ author + star + description + thumbnail_save_path
					+ thumbnail_url + ")");
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Inserts the same nine columns through ContentValues and returns the key it wrote. For
	 * example, an insert result of 0 or -1 gives "" instead.
	 */
	public String insertReturnRowId(OpusInfoTableDto dto) {
		ContentValues initialValues = new ContentValues();
		// Derived exactly as in insert, so this returned key matches rows written by the other
		// insert paths.
		String opus_autoid = (DataUtil.format(
				String.valueOf(dto.getChannelId()), dto.getOpusId()));
		initialValues.put(columns[0], opus_autoid);
		initialValues.put(columns[1], Integer.valueOf(dto.getChannelId()));
		initialValues.put(columns[2], dto.getOpusId());
		initialValues.put(columns[3], dto.getOpusName());
		initialValues.put(columns[4], dto.getAuthor());
		initialValues.put(columns[5], Integer.valueOf(dto.getStar()));
		initialValues.put(columns[6], dto.getDescription());
		initialValues.put(columns[7], dto.getThumbnailSavePath());
		initialValues.put(columns[8], dto.getThumbnailUrl());

		long result = db.insert(initialValues, tableName);
		// Only a positive result returned by db.insert counts as success here; anything else gives
		// the empty string.
		opus_autoid = result > 0 ? opus_autoid : "";
		return opus_autoid;
	}

	/**
	 * Inserts a row from a CartoonBaseInfo and also fills tag_value, cp_name, status, attention,
	 * flower_num, opus_notice, egg_num and the two order flags. None of these is in columns, and
	 * getLocalBaseInfo reads them back. It returns the key on a positive result, else "".
	 */
	public String insertReturnRowId(CartoonBaseInfo cartoonBaseInfo,
			String source, String id) {
		ContentValues initialValues = new ContentValues();
		String opus_autoid = (DataUtil.format(source, id));
		initialValues.put("opus_autoid", opus_autoid);
		// Here the channel id is stored as the source string as given, while the other overload
		// stores an Integer.
		initialValues.put("channel_id", source);
		initialValues.put("opus_id", id);
		initialValues.put("opus_name", cartoonBaseInfo.opusName);
		initialValues.put("author", cartoonBaseInfo.authorName);
		initialValues.put("description", cartoonBaseInfo.opusDesc);
		initialValues.put("thumbnail_url", cartoonBaseInfo.opusUrl);
		// The local thumbnail path is FileManager.getVisitImagePath() followed by the file name
		// that FileManager.getFileName derives from the thumbnail URL.
		initialValues.put("thumbnail_save_path", FileManager.getVisitImagePath() + FileManager.getFileName(cartoonBaseInfo.opusUrl));
		initialValues.put("tag_value", cartoonBaseInfo.tagValue);
		initialValues.put("cp_name", cartoonBaseInfo.cpName);
		initialValues.put("status", Integer.valueOf(cartoonBaseInfo.status));
		initialValues.put("attention", Integer.valueOf(cartoonBaseInfo.attention));
		initialValues.put("flower_num", Integer.valueOf(cartoonBaseInfo.flowerNum));
		initialValues.put("opus_notice", cartoonBaseInfo.opusNotice);
		initialValues.put("egg_num", Integer.valueOf(cartoonBaseInfo.eggNum));
		initialValues.put("is_support_whole_order", cartoonBaseInfo.supportWholeOrder);
		initialValues.put("is_whole_ordered", cartoonBaseInfo.wholeOrdered);

		long result = db.insert(initialValues, tableName);
		// Same success rule as the other overload: a non-positive result from db.insert returns
		// "".
		opus_autoid = result > 0 ? opus_autoid : "";
		
		return opus_autoid;
	}
	
	/**
	 * Runs a two-part report for one channel and returns one DownloadedOpusInfoDto per result row;
	 * it returns an empty list if the query yields nothing or fails.
	 */
	public ArrayList<DownloadedOpusInfoDto> getDownloadedListByChannelId(int channelId) {
		ArrayList<DownloadedOpusInfoDto> downloadedOpusInfoDtoList = new ArrayList<DownloadedOpusInfoDto>();
		Cursor dataList = null;
		
		System.currentTimeMillis();
		
		StringBuilder sql = new StringBuilder(128);
		// Subquery aa counts downloadlist rows per opus through content_info, keeping opuses with
		// at least one such row. The where clause on c.channel_id drops rows whose left joins
		// found no opus.
		sql.append(" select * from ( ");
		sql.append(" select c.opus_autoid as opus_autoid,");
		sql.append(" c.opus_id as opus_id,");
		sql.append(" c.opus_name as opus_name,");
		sql.append(" c.star as star,");
		sql.append(" c.thumbnail_save_path as thumbnail_save_path,");
		sql.append(" c.thumbnail_url as thumbnail_url,");
		sql.append(" count(c.opus_id) as downloaded_count,");
		sql.append(" c.add_date as add_date");
		sql.append(" from downloadlist as a");
		sql.append(" left join content_info as b");
		sql.append(" on a.content_autoid=b.content_autoid");
		sql.append(" left join opus_info as c");
		sql.append(" on b.opus_autoid=c.opus_autoid");
		sql.append(" where c.channel_id = '" + channelId + "'");
		sql.append(" group by c.opus_id");
		sql.append(" having downloaded_count > 0");
		// Subquery bb counts only status '5' rows per opus, and the outer left join keeps every aa
		// row even when bb has no match for it.
		sql.append(" ) as aa left join ");
		sql.append(" (");
		sql.append(" select c.opus_autoid as opus_autoid, count(c.opus_id) as downloaded_complete_count");
		sql.append(" from downloadlist as a left join content_info as b on a.content_autoid=b.content_autoid");
		sql.append(" left join opus_info as c on b.opus_autoid=c.opus_autoid where c.channel_id = '" + channelId + "'");
		sql.append(" and a.status = '5'");
		sql.append(" group by c.opus_id having downloaded_complete_count > 0");
		sql.append(" )");
		sql.append(" as bb on aa.opus_autoid = bb.opus_autoid");
		
		try {
			dataList = db.queryBySql(sql.toString());
			if (dataList != null) {
				// Adds one DTO per row, so the list length equals the number of result rows.
				while (!dataList.isAfterLast()) {
					DownloadedOpusInfoDto downloadedOpusInfoDto = new DownloadedOpusInfoDto();
					downloadedOpusInfoDtoList.add(downloadedOpusInfoDto);
					dataList.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dataList != null && !dataList.isClosed()) {
				dataList.close();
			}
			db.close();
		}
		
		return downloadedOpusInfoDtoList;
	}
	
	/**
	 * 从opus_info表获取某个channel下所有已下载的作品信息
	 * @param channelId
	 * @return
	 */
	public ArrayList<DwnMgrOpusInfoTableDto> getDownloadInfoListByChannelId(
			String channelId) {
		// Groups downloadlist rows by opus so each opus appears once, newest add_date first.
		// Returns null if the query or a column read fails.
		ArrayList<DwnMgrOpusInfoTableDto> opusInfoList = new ArrayList<DwnMgrOpusInfoTableDto>();
		Cursor c = null;

		StringBuilder sql = new StringBuilder();
		sql.append(" select c.opus_autoid as opus_autoid,");
		sql.append(" c.channel_id as channel_id,");
		sql.append(" c.opus_id as opus_id,");
		sql.append(" c.opus_name as opus_name,");
		sql.append(" c.thumbnail_url as thumbnail_url,");
		sql.append(" c.thumbnail_save_path as thumbnail_save_path,");
		sql.append(" count(c.opus_id) as downloaded_count,");
		sql.append(" c.add_date as add_date");
		sql.append(" from downloadlist as a");
		sql.append(" left join content_info as b");
		sql.append(" on a.content_autoid=b.content_autoid");
		sql.append(" left join opus_info as c");
		sql.append(" on b.opus_autoid=c.opus_autoid");

		// Any value other than the string form of ChannelEnum.ALL filters on that single channel;
		// the ALL value expands to the four channels listed in the else branch.
		if (!String.valueOf(ChannelEnum.ALL.toInt()).equals(channelId)) {
			sql.append(" where c.channel_id = '" + escapeSql(channelId) + "'");
		} else {
			// The parentheses keep the OR group together, so later conditions in the sibling
			// methods apply to all four channels.
			sql.append(" where (c.channel_id = '" + ChannelEnum.CARTOON.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.ANIMATION.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.QBOOK.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.STORY.toInt() + "')");
		}
		
		sql.append(" group by c.opus_id");
		sql.append(" having downloaded_count > 0");
		// Ordering happens after grouping and the having filter, so only opuses with downloads are
		// sorted.
		sql.append(" order by c.add_date desc");

		try {
			
			c = db.queryBySql(sql.toString());
			if(c != null) {
				
				while (!c.isAfterLast()) {

					DwnMgrOpusInfoTableDto dto = new DwnMgrOpusInfoTableDto();

					dto.opus_autoid = c.getString(c.getColumnIndexOrThrow("opus_autoid"));
					dto.opusId = c.getString(c.getColumnIndexOrThrow("opus_id"));
					dto.channelId = c.getInt(c.getColumnIndexOrThrow("channel_id"));
					dto.opusName = c.getString(c.getColumnIndexOrThrow("opus_name"));
					String opusUrl = c.getString(c.getColumnIndexOrThrow("thumbnail_url"));
					
					// Falls back to the local thumbnail path when the row has no thumbnail URL, so
					// opusUrl holds whichever of the two is present.
					if(opusUrl != null) {
						dto.opusUrl = opusUrl;
					} else {
						dto.opusUrl = c.getString(c.getColumnIndexOrThrow("thumbnail_save_path"));
					}
					opusInfoList.add(dto);
					c.moveToNext();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// A null result, rather than a partial list, tells the caller the read failed.
			opusInfoList = null;
		} finally {
				
			if(c != null){
				c.close();
			}
			
			db.close();
		}

		return opusInfoList;
	}

	/**
	 * Adds per-opus counts and summed content_length into the caller's list, matching rows by
	 * opus_autoid, and returns that same list. Entries with no matching row keep their old values.
	 * Returns null on failure, though entries updated before the failure stay changed.
	 */
	public ArrayList<DwnMgrOpusInfoTableDto> getDownloadedCountByChannelId(
			String channelId, ArrayList<DwnMgrOpusInfoTableDto> downloadedCountList) {
		Cursor c = null;

		StringBuilder sql = new StringBuilder();
		sql.append(" select c.opus_autoid as opus_autoid,");
		// count(a.autoid) counts downloadlist rows, and sum(a.content_length) totals their lengths
		// for each opus group.
		sql.append(" count(a.autoid) as downloaded_count,");
		sql.append(" sum(a.content_length) as downloaded_length");
		sql.append(" from downloadlist as a");
		sql.append(" left join content_info as b");
		sql.append(" on a.content_autoid=b.content_autoid");
		sql.append(" left join opus_info as c");
		sql.append(" on b.opus_autoid=c.opus_autoid");
		
		if (!String.valueOf(ChannelEnum.ALL.toInt()).equals(channelId)) {
			sql.append(" where c.channel_id = '" + escapeSql(channelId) + "'");
			// Both branches limit the count to status '5' rows.
			sql.append(" and a.status = '5'");
		} else {
			sql.append(" where (c.channel_id = '" + ChannelEnum.CARTOON.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.ANIMATION.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.QBOOK.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.STORY.toInt() + "')");
			sql.append(" and a.status = '5'");
		}
		
		sql.append(" group by c.opus_id");

		try {
			
			c = db.queryBySql(sql.toString());
			if(c != null) {
				
				while (!c.isAfterLast()) {

					String opusAutoId = c.getString(c.getColumnIndexOrThrow("opus_autoid"));
					int downloadedCount = c.getInt(c.getColumnIndexOrThrow("downloaded_count"));
					int downloadedLength = c.getInt(c.getColumnIndexOrThrow("downloaded_length"));
					
					// Linear search; only the first entry with an equal opus_autoid is updated,
					// and rows whose opus_autoid is in no entry are skipped.
					for (DwnMgrOpusInfoTableDto dto : downloadedCountList) {
						if(opusAutoId.equals(dto.opus_autoid)) {
							dto.downloadedCount = downloadedCount;
							dto.downloadedLength = downloadedLength;
							break;
						}
					}
					c.moveToNext();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// The list object passed in may already hold counts written by earlier loop passes.
			downloadedCountList = null;
		} finally {
			
			if (c != null) {
				c.close();
			}
			
			db.close();
		}

		return downloadedCountList;
	}
	
	/**
	 * Same pattern as getDownloadedCountByChannelId but counts status '1' or '2' rows and writes
	 * them to downloadingCount; it returns null on failure.
	 */
	public ArrayList<DwnMgrOpusInfoTableDto> getDownloadingCountByChannelId(
			String channelId, ArrayList<DwnMgrOpusInfoTableDto> downloadingCountList) {
		Cursor c = null;

		StringBuilder sql = new StringBuilder();
		sql.append(" select c.opus_autoid as opus_autoid,");
		sql.append(" count(a.autoid) as downloaded_count");
		sql.append(" from downloadlist as a");
		sql.append(" left join content_info as b");
		sql.append(" on a.content_autoid=b.content_autoid");
		sql.append(" left join opus_info as c");
		sql.append(" on b.opus_autoid=c.opus_autoid");
		
		if (!String.valueOf(ChannelEnum.ALL.toInt()).equals(channelId)) {
			sql.append(" where c.channel_id = '" + escapeSql(channelId) + "'");
			// SQLite accepts == as equality, so this matches status '1' or '2'.
			sql.append(" and (a.status == '1'");
			sql.append(" or a.status == '2')");
		} else {
			sql.append(" where (c.channel_id = '" + ChannelEnum.CARTOON.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.ANIMATION.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.QBOOK.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.STORY.toInt() + "')");
			sql.append(" and (a.status == '1'");
			sql.append(" or a.status == '2')");
		}
		
		sql.append(" group by c.opus_id");

		try {
			
			c = db.queryBySql(sql.toString());
			if(c != null) {
				
				while (!c.isAfterLast()) {

					String opusAutoId = c.getString(c.getColumnIndexOrThrow("opus_autoid"));
					int downloadedCount = c.getInt(c.getColumnIndexOrThrow("downloaded_count"));
					
					for (DwnMgrOpusInfoTableDto dto : downloadingCountList) {
						if(opusAutoId.equals(dto.opus_autoid)) {
							// The query alias is downloaded_count, but this value holds the count
							// for the status '1' or '2' filter.
							dto.downloadingCount = downloadedCount;
							break;
						}
					}
					c.moveToNext();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			downloadingCountList = null;
		} finally {
			
			if (c != null) {
				c.close();
			}
			
			db.close();
		}

		return downloadingCountList;
	}

	/**
	 * Same pattern again, counting status '3', '6' or '4' rows into pauseCount for entries matched
	 * by opus_autoid; it returns null on failure.
	 */
	public ArrayList<DwnMgrOpusInfoTableDto> getPauseCountByChannelId(
			String channelId, ArrayList<DwnMgrOpusInfoTableDto> pauseCountList) {
		Cursor c = null;

		StringBuilder sql = new StringBuilder();
		sql.append(" select c.opus_autoid as opus_autoid,");
		sql.append(" count(a.autoid) as downloaded_count");
		sql.append(" from downloadlist as a");
		sql.append(" left join content_info as b");
		sql.append(" on a.content_autoid=b.content_autoid");
		sql.append(" left join opus_info as c");
		sql.append(" on b.opus_autoid=c.opus_autoid");
		
		if (!String.valueOf(ChannelEnum.ALL.toInt()).equals(channelId)) {
			sql.append(" where c.channel_id = '" + escapeSql(channelId) + "'");
			// The three statuses sit in one parenthesized OR group, so together they are ANDed
			// with the channel condition.
			sql.append(" and (a.status == '3'");
			sql.append(" or a.status == '6'");
			sql.append(" or a.status == '4')");
		} else {
			sql.append(" where (c.channel_id = '" + ChannelEnum.CARTOON.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.ANIMATION.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.QBOOK.toInt() + "'");
			sql.append(" or c.channel_id = '" + ChannelEnum.STORY.toInt() + "')");
			sql.append(" and (a.status == '3'");
			sql.append(" or a.status == '6'");
			sql.append(" or a.status == '4')");
		}
		
		sql.append(" group by c.opus_id");

		try {
			
			c = db.queryBySql(sql.toString());
			if(c != null) {
				
				while (!c.isAfterLast()) {

					String opusAutoId = c.getString(c.getColumnIndexOrThrow("opus_autoid"));
					int downloadedCount = c.getInt(c.getColumnIndexOrThrow("downloaded_count"));
					
					for (DwnMgrOpusInfoTableDto dto : pauseCountList) {
						if(opusAutoId.equals(dto.opus_autoid)) {
							// Only the first matching entry is updated, and entries with no
							// matching row keep their previous pauseCount.
							dto.pauseCount = downloadedCount;
							break;
						}
					}
					c.moveToNext();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			pauseCountList = null;
		} finally {
			
			if (c != null) {
				c.close();
			}
			
			db.close();
		}

		return pauseCountList;
	}
	
	/**
	 * Lists one DownloadedThemeInfoDto per opus in the channel that has downloadlist rows, newest
	 * add_date first. It returns null if the query or a column read fails.
	 */
	public ArrayList<DownloadedThemeInfoDto> getDownloadedThemeListByChannelId(int channelId) {
		/** 查询返回结果 */
		ArrayList<DownloadedThemeInfoDto> downloadedThemeList = new ArrayList<DownloadedThemeInfoDto>();

		Cursor query = null;

		StringBuilder sb = new StringBuilder(128);

		sb.append(" select c.opus_autoid as opus_autoid,");
		// save_path and status are not aggregated, so SQLite takes each from one of the grouped
		// downloadlist rows of that opus.
		sb.append(" a.save_path as save_path,");
		sb.append(" a.status as status,");
		sb.append(" c.channel_id as channel_id,");
		sb.append(" c.opus_id as opus_id,");
		sb.append(" c.opus_name as opus_name,");
		sb.append(" c.author as author,");
		sb.append(" c.star as star,");
		sb.append(" c.description as description,");
		sb.append(" c.thumbnail_save_path as thumbnail_save_path,");
		sb.append(" c.thumbnail_url as thumbnail_url,");
		sb.append(" c.total_num as total_num,");
		sb.append(" count(c.opus_id) as downloaded_count,");
		sb.append(" c.add_date as add_date");
		sb.append(" from downloadlist as a");
		sb.append(" left join content_info as b");
		sb.append(" on a.content_autoid=b.content_autoid");
		sb.append(" left join opus_info as c");
		sb.append(" on b.opus_autoid=c.opus_autoid");
		sb.append(" where c.channel_id = '" + channelId + "'");
		sb.append(" group by c.opus_id");
		sb.append(" having downloaded_count > 0");
		sb.append(" order by c.add_date desc");

		try {

			query = db.queryBySql(sb.toString());

			if (query != null) {

				while (!query.isAfterLast()) {

					DownloadedThemeInfoDto entity = new DownloadedThemeInfoDto();
					// Only eight fields are copied; channel_id, author, description, total_num,
					// downloaded_count and opus_autoid are selected but not read.
					entity.setStatus(query.getInt(query.getColumnIndexOrThrow("status")));
					entity.setId(query.getString(query.getColumnIndexOrThrow("opus_id")));
					entity.setName(query.getString(query.getColumnIndexOrThrow("opus_name")));
					entity.setLoadTime(query.getString(query.getColumnIndexOrThrow("add_date")));
					entity.setThumbnailUrl(query.getString(query.getColumnIndexOrThrow("thumbnail_url")));
					entity.setThumbnailSavePath(query.getString(query.getColumnIndexOrThrow("thumbnail_save_path")));
					entity.setSavePath(query.getString(query.getColumnIndexOrThrow("save_path")));
					entity.setStar(query.getInt(query.getColumnIndexOrThrow("star")));
					downloadedThemeList.add(entity);

					query.moveToNext();
				}

			}

		} catch (Exception e) {

			// Null is set before logging so the caller sees failure rather than a partial list.
			downloadedThemeList = null;

			e.printStackTrace();

		} finally {

			/** 关闭 cursor */
			if (query != null) {
				query.close();
			}

			/** 关闭数据库 */
			db.close();
		}

		return downloadedThemeList;
	}
	
	/**
	 * 通过content_autoid获取opus_name和content_name
	 * @param contentAutoid
	 * @return ArrayList<String>[0]：opus_name;[1]：content_name
	 */
	public ArrayList<String> getOpusNameAndContentNameByContentAutoid(
			String contentAutoid) {

		// Filled as flat pairs: each matching row adds opus_name then content_name, so two rows
		// give [opus0, content0, opus1, content1]. An empty list means no match or a failure
		// before the first row was read.
		ArrayList<String> names = new ArrayList<String>();

		StringBuilder sb = new StringBuilder();

		sb.append(" select a.opus_name, b.content_name from opus_info as a");
		sb.append(" left join content_info as b on a.opus_id=b.opus_id");
		// The join is on opus_id, not opus_autoid, so opuses from different channels that share an
		// opus_id can each produce a pair.
		sb.append(" where b.content_autoid='" + escapeSql(contentAutoid) + "'");

		Cursor query = null;

		try {

			query = db.queryBySql(sb.toString());

			if (query != null) {

				while (!query.isAfterLast()) {

					String opusName = query
							.getString(query.getColumnIndexOrThrow("opus_name"));
					String contentName = query.getString(query
							.getColumnIndexOrThrow("content_name"));
					
					names.add(opusName);
					names.add(contentName);
					
					query.moveToNext();
				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		} catch (ExceptionInInitializerError e) {

			// ExceptionInInitializerError is an Error, so the Exception catch above does not cover
			// it; it is logged here and the names read so far are returned.
			e.printStackTrace();

		} finally {

			/** 关闭 cursor */
			if (query != null) {
				query.close();
			}

			/** 关闭数据库 */
			db.close();
		}

		return names;
	}
	
	/**
	 * 从作品表中获取基本信息字段
	 * 
	 * @param channelId
	 * @param opusId
	 * @return
	 */
	public CartoonDetailInfo getLocalBaseInfo(int channelId, String opusId) {
		
		// Stays null when no row matches. With several matching rows, each pass builds a new dto,
		// so the last row wins.
		CartoonDetailInfo dto = null;

		StringBuilder sb = new StringBuilder();
		sb.append(" select *");
		sb.append(" from opus_info");
		sb.append(" where channel_id = '" + channelId + "' and opus_id = '" + escapeSql(opusId) + "'");

		Cursor c = null;
		try {

			c = db.queryBySql(sb.toString());

			if(c != null) {
				
				// Reads the extra columns written by the CartoonBaseInfo overload of
				// insertReturnRowId; a row written by the other insert paths leaves those columns
				// without values.
				while (!c.isAfterLast()) {

					// The dto exists before any column is read, so if a read throws, the method
					// returns a CartoonDetailInfo whose baseInfo was never set.
					dto = new CartoonDetailInfo();

					CartoonBaseInfo baseInfo = new CartoonBaseInfo();
					baseInfo.opusName = c.getString(c.getColumnIndexOrThrow("opus_name"));
					baseInfo.authorName = c.getString(c.getColumnIndexOrThrow("author"));
					baseInfo.opusDesc = c.getString(c.getColumnIndexOrThrow("description"));
					baseInfo.opusUrl = c.getString(c.getColumnIndexOrThrow("thumbnail_url"));
					baseInfo.sum_count = c.getInt(c.getColumnIndexOrThrow("total_num"));
					baseInfo.cpName = c.getString(c.getColumnIndexOrThrow("cp_name"));
					baseInfo.opusDesc = c.getString(c.getColumnIndexOrThrow("description"));
					baseInfo.tagValue = c.getString(c.getColumnIndexOrThrow("tag_value"));
					baseInfo.opusNotice = c.getString(c.getColumnIndexOrThrow("opus_notice"));
					baseInfo.status = c.getInt(c.getColumnIndexOrThrow("status"));
					baseInfo.attention = c.getInt(c.getColumnIndexOrThrow("attention"));
					baseInfo.flowerNum = c.getInt(c.getColumnIndexOrThrow("flower_num"));
					baseInfo.eggNum = c.getInt(c.getColumnIndexOrThrow("egg_num"));
					// The two order flags are read back as ints here.
					baseInfo.supportWholeOrder = c.getInt(c.getColumnIndexOrThrow("is_support_whole_order"));
					baseInfo.wholeOrdered = c.getInt(c.getColumnIndexOrThrow("is_whole_ordered"));
					dto.baseInfo = baseInfo;
					
					c.moveToNext();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (c != null) {
				c.close();
			}
			
			db.close();
		}
		

		return dto;
	}
	
	/**
	 * 获取某个channel下所有已下载的opus_id和opus_name
	 * @param channelId
	 * @return ArrayList
	 */
	public ArrayList<DownloadedOpusInfoDto> getDownloadedOpusList(int channelId) {
		// Returns opus id, name and thumbnail URL for every opus_info row of the channel, without
		// checking downloadlist. It returns an empty list when no rows exist or the query fails.
		ArrayList<DownloadedOpusInfoDto> downloadedOpusInfoDtoList = new ArrayList<DownloadedOpusInfoDto>();
		Cursor dataList = null;
		
		StringBuilder sb = new StringBuilder();
		sb.append(" select * from ");
		sb.append(OpusInfoStrategy.tableName);
		// The channel id is an int, so it is written into the quoted literal as plain digits.
		sb.append(" where channel_id = '" + channelId + "'");
		
		try {
			dataList = db.queryBySql(sb.toString());
			if (dataList != null) {
				while (!dataList.isAfterLast()) {
					DownloadedOpusInfoDto downloadedOpusInfoDto = new DownloadedOpusInfoDto();
					
					downloadedOpusInfoDto.opusId = dataList.getString(dataList.getColumnIndexOrThrow("opus_id"));	// opus_id
					downloadedOpusInfoDto.opusName = dataList.getString(dataList.getColumnIndexOrThrow("opus_name"));	// opus_name
					downloadedOpusInfoDto.opusUrl = dataList.getString(dataList.getColumnIndexOrThrow("thumbnail_url"));
					
					downloadedOpusInfoDtoList.add(downloadedOpusInfoDto);
					dataList.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dataList != null) {
				dataList.close();
			}
			db.close();
		}
		
		return downloadedOpusInfoDtoList;
	}
}
