/*
 * LocalBiz is the business layer over the app's local SQLite tables: watch history, downloaded
 * opus and content records, and order/watch flags. Each method creates the Strategy object it
 * needs per call, so no database state is kept between calls; the only shared field is baseDao,
 * used for the gzip POSTs that sync history and content indexes with the server. Read methods wrap
 * results in a BaseListBean or BaseBean with resCode 0/"success" or 1/"fail" and hand them to
 * ResponseBeanFactory. Download and recent-record changes are not written here; they are
 * serialized by ParamConfig and queued through CommandBiz.
 */
package com.melvenia.android.model.biz;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.download.DownloadedThemeInfoDto;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.local.ContentIndexInfo;
import com.melvenia.android.model.bean.local.HistoryOpusInfo;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.bean.table.OrderTableDto;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.LocalHistoryInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.OpusInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.OrderInfoStrategy;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.util.DataUtil;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.ResponseBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 本地相关的业务处理
 */
public class LocalBiz {

	/**
	 * Shared HTTP helper used only by the sync methods (DataSynchronizationHistoryOpusInfo,
	 * refreshHistoryOpusInfoByChannelId, updateContentIndex) to post gzip-compressed records and
	 * parse the reply.
	 */
	private BaseDao baseDao = null;

	public LocalBiz() {
		baseDao = new BaseDao();
	}

	/**
	 * Builds the per-channel history list in two steps: ContentInfoStrategy returns a map from
	 * opus key to an Integer count, and LocalHistoryInfoStrategy uses that map while loading the
	 * channel's history rows. All rows are returned as one page, so sumPage is fixed at 1 and
	 * sumLine equals the list size; a null list from the strategy becomes resCode 1. The same dto
	 * is passed as both status bean and payload.
	 */
	public ResponseBean<BaseListBean<HistoryOpusInfoTableDto>> getHistoryOpusInfoByChannelId(
			String channelId) {
		BaseListBean<HistoryOpusInfoTableDto> dto = new BaseListBean<HistoryOpusInfoTableDto>();
		ArrayList<HistoryOpusInfoTableDto> array = new ArrayList<HistoryOpusInfoTableDto>();

		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		HashMap<String, Integer> map = contentInfoStrategy
				.getOpusNoWatchContent(channelId);

		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		array = strategy.getListWithNoWatchByChannelId(channelId, map);

		if (array != null) {
			dto.list = array;
			dto.sumLine = array.size();
			dto.sumPage = 1;
			dto.resCode = 0;
			dto.resMsg = "success";
		} else {
			dto.resCode = 1;
			dto.resMsg = "fail";
		}

		return ResponseBeanFactory.createResponseBean(dto, dto);
	}

	/**
	 * Same result shape as getHistoryOpusInfoByChannelId, but for every channel and without the
	 * per-opus count map.
	 */
	public ResponseBean<BaseListBean<HistoryOpusInfoTableDto>> getWacthHistory() {
		BaseListBean<HistoryOpusInfoTableDto> dto = new BaseListBean<HistoryOpusInfoTableDto>();
		ArrayList<HistoryOpusInfoTableDto> array = new ArrayList<HistoryOpusInfoTableDto>();

		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		array = strategy.getWatchList();

		if (array != null) {
			dto.list = array;
			dto.sumLine = array.size();
			dto.sumPage = 1;
			dto.resCode = 0;
			dto.resMsg = "success";
		} else {
			dto.resCode = 1;
			dto.resMsg = "fail";
		}

		return ResponseBeanFactory.createResponseBean(dto, dto);
	}

	/**
	 * Returns the newest matching local_history_info row for one opus and content, or null if the
	 * query throws. Only rows with watch_type above -1 or marked as recommended qualify, and
	 * "order by add_date desc" puts the latest row first for moveToFirst.
	 */
	public HistoryOpusInfoTableDto getWatchHistory(String opusId,
			String contentId) {
		HistoryOpusInfoTableDto dto = null;
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();

		// 转义单引号，避免拼接的 SQL 被注入
		String safeOpusId = String.valueOf(opusId).replace("'", "''");
		// String.valueOf turns a null id into the text "null", so a null argument searches for
		// that literal instead of throwing.
		String safeContentId = String.valueOf(contentId).replace("'", "''");

		StringBuilder sql = new StringBuilder();
		sql.append(" select *");
		sql.append(" from local_history_info");
		sql.append(" where (watch_type > -1 or is_recommend = 1) and opus_id='"
				+ safeOpusId + "' and content_id='" + safeContentId + "'");
		sql.append(" order by add_date desc");
		Cursor cursor = null;
		// Any exception is printed and swallowed, leaving dto null; the finally block closes the
		// cursor on both paths.
		try {
			cursor = strategy.queryBySql(sql.toString());
			if (cursor != null) {
				cursor.moveToFirst();
				dto = strategy.getEntity(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return dto;
	}

	/**
	 * Loads the channel's downloaded opus list, then fills it in three passes (downloaded,
	 * downloading and paused counts); each pass takes the list from the previous one and returns
	 * it. If the first load returns null, no counts are run and the null list goes out with
	 * resCode 1.
	 */
	public ResponseBean<ArrayList<DwnMgrOpusInfoTableDto>> getDownloadOpusInfoByChannelId(
			String channelId) {
		BaseBean bean = new BaseBean();
		ArrayList<DwnMgrOpusInfoTableDto> list = new ArrayList<DwnMgrOpusInfoTableDto>();

		OpusInfoStrategy ois = new OpusInfoStrategy();
		list = ois.getDownloadInfoListByChannelId(channelId);

		if (list != null) {

			list = ois.getDownloadedCountByChannelId(channelId, list);
			list = ois.getDownloadingCountByChannelId(channelId, list);
			list = ois.getPauseCountByChannelId(channelId, list);

			bean.resCode = 0;
			bean.resMsg = "success";
		} else {
			bean.resCode = 1;
			bean.resMsg = "fail";
		}

		return ResponseBeanFactory.createResponseBean(bean, list);
	}

	/**
	 * Theme-channel records are never stored and the method returns true for them. For other
	 * channels the existing row is looked up before anything is written; a viewMode other than -1
	 * also marks the content as watched in the order table. Then the existing row is updated field
	 * by field, or the full dto is inserted if none exists.
	 */
	public boolean addHistoryOpusInfo(HistoryOpusInfoTableDto hoitd) {
		boolean result = true;

		if (hoitd.channelId != ChannelEnum.THEME.toInt()) {
			LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();

			HistoryOpusInfoTableDto dto = getEntityByOpusId(hoitd.channelId,
					hoitd.opusId);
			PrintLog.d("bbbb", "...hoitd.viewMode.." + hoitd.viewMode);
			if (hoitd.viewMode != -1) {
				this.addOrUpdateWatch(hoitd.channelId, hoitd.opusId,
						hoitd.contentId);
			}

			if (dto != null) {
				result = updateHistoryOpusInfo(hoitd, dto);
			} else {
				result = strategy.insert(hoitd);
			}
		}

		return result;
	}

    /**
     * Updates only progress fields (current_obj, total, quality, is_recommend) plus a fresh
     * add_date on the row matching channel and opus. The result is false only when update reports
     * -1, so zero matched rows still count as success; theme-channel input writes nothing and
     * returns true.
     */
    public boolean updateWatchInfo(HistoryOpusInfoTableDto historyOpusInfoTableDto){
        boolean result = true;
        
        if (historyOpusInfoTableDto.channelId != ChannelEnum.THEME.toInt()) {  
            
            ContentValues values = new ContentValues();
            values.put("current_obj", historyOpusInfoTableDto.current);
            values.put("total", historyOpusInfoTableDto.total);
            values.put("quality", historyOpusInfoTableDto.quality);
            values.put("is_recommend", historyOpusInfoTableDto.isRecommend);


            // Timestamp uses the device's default time zone, in the same "yyyy-MM-dd HH:mm:ss"
            // text form that the history query sorts on.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            values.put("add_date", dateFormat.format(date));

            String whereClause = "channel_id = ? and opus_id = ?";

            String[] whereArgs = new String[] {
                    String.valueOf(historyOpusInfoTableDto.channelId),
                    historyOpusInfoTableDto.opusId };
            LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
            int effectedNum = strategy.update(values, whereClause, whereArgs);
            result = effectedNum != -1;
        }
        return result;
    }
	/**
	 * Writes a new state from historyOpusInfoTableDto over the existing row, using
	 * oldHistoryOpusInfoTableDto only to compare index_id. viewMode -1 updates only opus-level
	 * data (is_only_online cleared, last_index if positive, plugin_type); any other viewMode
	 * replaces the watched-content fields.
	 */
	private boolean updateHistoryOpusInfo(
			HistoryOpusInfoTableDto historyOpusInfoTableDto,
			HistoryOpusInfoTableDto oldHistoryOpusInfoTableDto) {

		ContentValues values = new ContentValues();

		if (historyOpusInfoTableDto.viewMode == -1) {
			values.put("is_only_online", 0);
			// last_index is written only when positive, so a dto with lastIndex 0 keeps the stored
			// value.
			if (historyOpusInfoTableDto.lastIndex > 0) {
				values.put("last_index", historyOpusInfoTableDto.lastIndex);
			}
			values.put("plugin_type", historyOpusInfoTableDto.pluginType);
		} else if (historyOpusInfoTableDto.viewMode == 0) {
			ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
			
			contentInfoStrategy.setUpdateWatchType(
					historyOpusInfoTableDto.channelId,
					historyOpusInfoTableDto.opusId,
					historyOpusInfoTableDto.contentId);
			values.put("content_id", historyOpusInfoTableDto.contentId);
			values.put("content_name", historyOpusInfoTableDto.contentName);
			values.put("watch_type", historyOpusInfoTableDto.viewMode);
			values.put("is_update", 0);
			values.put("current_obj", historyOpusInfoTableDto.current);
			values.put("total", historyOpusInfoTableDto.total);
			values.put("quality", historyOpusInfoTableDto.quality);
			values.put("next_content_id", historyOpusInfoTableDto.nextContentId);
			values.put("url", historyOpusInfoTableDto.url);
			// index_id only moves forward: old 5 and new 8 stores 8, but old 5 and new 3 leaves 5.
			if (historyOpusInfoTableDto.indexId > oldHistoryOpusInfoTableDto.indexId) {
				values.put("index_id", historyOpusInfoTableDto.indexId);
			}
			values.put("plugin_type", historyOpusInfoTableDto.pluginType);
			values.put("is_recommend", historyOpusInfoTableDto.isRecommend);
		} else {
			values.put("content_id", historyOpusInfoTableDto.contentId);
			values.put("content_name", historyOpusInfoTableDto.contentName);
			values.put("watch_type", historyOpusInfoTableDto.viewMode);
			values.put("is_update", 0);
			values.put("current_obj", historyOpusInfoTableDto.current);
			values.put("total", historyOpusInfoTableDto.total);
			values.put("quality", historyOpusInfoTableDto.quality);
			values.put("next_content_id", historyOpusInfoTableDto.nextContentId);
			values.put("url", historyOpusInfoTableDto.url);
			if (historyOpusInfoTableDto.indexId > oldHistoryOpusInfoTableDto.indexId) {
				values.put("index_id", historyOpusInfoTableDto.indexId);
			}
			values.put("plugin_type", historyOpusInfoTableDto.pluginType);
			values.put("is_recommend", historyOpusInfoTableDto.isRecommend);
		}
		// Optional text columns are written only when non-empty, so a blank value never erases
		// what is stored.
		if (!Utils.isStringNullOrEmpty(historyOpusInfoTableDto.opusWapUrl)) {
			values.put("opus_wap_url", historyOpusInfoTableDto.opusWapUrl);
		}

		if (!Utils.isStringNullOrEmpty(historyOpusInfoTableDto.lastContentName)) {
			values.put("last_content_name", historyOpusInfoTableDto.lastContentName);
		}

		// add_date is refreshed on every path, which moves this opus to the top of lists sorted by
		// add_date desc.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		values.put("add_date", dateFormat.format(date));
		values.put("is_free", historyOpusInfoTableDto.isFree);

		String whereClause = "channel_id = ? and opus_id = ?";

		String[] whereArgs = new String[] {
				String.valueOf(historyOpusInfoTableDto.channelId),
				historyOpusInfoTableDto.opusId };
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		int effectedNum = strategy.update(values, whereClause, whereArgs);
		return effectedNum != -1;
	}

	/**
	 * Fetches the single history row keyed by channel and opus through a parameterized filter;
	 * callers treat a null result as "no row yet".
	 */
	public HistoryOpusInfoTableDto getEntityByOpusId(int channelId,
			String opusId) {
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		String select = "channel_id = ? and opus_id = ?";

		String[] selectStrings = new String[] { String.valueOf(channelId),
				opusId };
		return strategy.getEntityByFilter(select,
				selectStrings);
	}

	/**
	 * Writes nothing to the database directly: ParamConfig serializes the arguments and CommandBiz
	 * stores them as a queued command. The result is whatever insertCommandInfo returns.
	 */
	public boolean downLoadSubmit(int channelId, String opusId,
			String contentId, int status, String savePath, int quality,
			String thumbnailSavePath) {
		boolean result = false;

		String params = "";
		params = params
				+ ParamConfig.downLoadSubmitParms(channelId, opusId, contentId,
						status, savePath, quality, thumbnailSavePath);

		CommandBiz cmdBiz = new CommandBiz();
		result = cmdBiz.insertCommandInfo(3, 1, params);

		return result;
	}

	/**
	 * Builds exactly the same parameter string as downLoadSubmit; the only difference is the first
	 * argument to insertCommandInfo (5 instead of 3).
	 */
	public boolean downloadUpdate(int channelId, String opusId,
			String contentId, int status, String savePath, int quality,
			String thumbnailSavePath) {
		boolean result = false;

		String params = "";
		params = params
				+ ParamConfig.downLoadSubmitParms(channelId, opusId, contentId,
						status, savePath, quality, thumbnailSavePath);

		CommandBiz cmdBiz = new CommandBiz();
		result = cmdBiz.insertCommandInfo(5, 1, params);

		return result;
	}

	/**
	 * isOnline is turned into watchType 1, otherwise 0, before serialization; the record is then
	 * queued through CommandBiz like the download commands.
	 */
	public boolean updateRecentRecord(int channelId, String opusId,
			String contentId, String markValue, String totalPage, boolean isOnline,
			int quality) {
		boolean result = false;

		int watchType = 0;

		if (isOnline) {
			watchType = 1;
		}

		String params = "";
		params = params
				+ ParamConfig.updateRecentRecordParms(channelId, opusId,
						contentId, markValue, totalPage, watchType, quality);

		CommandBiz cmdBiz = new CommandBiz();

		result = cmdBiz.insertCommandInfo(11, 1, params);

		return result;
	}

	/**
	 * Removes the history row for one channel and opus. It returns true whatever delete does,
	 * including when nothing matched.
	 */
	public boolean deleteFromHistoryOpusList(String channelId, String opusId) {
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();

		String whereClause = "channel_id=? and opus_id=?";
		String[] whereArgs = new String[] { channelId, opusId };
		strategy.delete(whereClause, whereArgs);
		return true;
	}

	// / <summary>
	// / 从本地删除历史记录
	// / </summary>
	public boolean deleteLotFromHistoryOpusList(
			Map<String, HistoryOpusInfoTableDto> map) {

		// Map keys are only used to read the entries back; the delete condition comes from each
		// value's channelId and opusId. An empty map deletes nothing and still returns true.
		for (Map.Entry<String, HistoryOpusInfoTableDto> entry : map.entrySet()) {
			Object key = entry.getKey();
			String chinnelId = String.valueOf(map.get(key).channelId);
			String opusId = map.get(key).opusId;
			LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();

			String whereClause = "channel_id=? and opus_id=?";
			String[] whereArgs = new String[] { chinnelId, opusId };
			strategy.delete(whereClause, whereArgs);
		}

		return true;
	}

	/**
	 * The ALL channel id, compared as a string, expands to four explicit channels, so history rows
	 * of other channels (theme, for example) survive a delete-all. A null channelId throws on
	 * equals.
	 */
	public boolean deleteAllFromHistoryOpusList(String channelId) {
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		if (channelId.equals(String.valueOf(ChannelEnum.ALL.toInt()))) {
			int cartoonChannelId = ChannelEnum.CARTOON.toInt();
			int animationChannelId = ChannelEnum.ANIMATION.toInt();
			int qbookChannelId = ChannelEnum.QBOOK.toInt();
			int storyChannelId = ChannelEnum.STORY.toInt();
			String whereClause = "channel_id=? or channel_id=? or channel_id=? or channel_id=?";
			String[] whereArgs = new String[] {
					String.valueOf(cartoonChannelId),
					String.valueOf(animationChannelId),
					String.valueOf(qbookChannelId),
					String.valueOf(storyChannelId) };
			strategy.delete(whereClause, whereArgs);
		} else {
			String whereClause = "channel_id=?";
			String[] whereArgs = new String[] { channelId };
			strategy.delete(whereClause, whereArgs);
		}
		return true;
	}

	/**
	 * Unlike the other history deletes, this removes rows through OpusInfoStrategy, not from the
	 * local history table.
	 */
	public boolean deleteHistoryOpusList(String channelId, String opusId) {
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();

		String whereClause = "channel_id=? and opus_id=?";
		String[] whereArgs = new String[] { channelId, opusId };
		opusInfoStrategy.delete(whereClause, whereArgs);
		return true;
	}

	/**
	 * Clears every history row marked is_recommend = 1, whatever its channel.
	 */
	public boolean deleteLocalRecommendOpus() {
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();

		String whereClause = "is_recommend=?";
		String[] whereArgs = new String[] { "1" };
		strategy.delete(whereClause, whereArgs);
		return true;
	}

	public void DataSynchronizationOldOpusInfo() {
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		strategy.DataSynchronizationOldOpusInfo();
	}

	public ResponseBean<BaseListBean<DownloadedThemeInfoDto>> getDownloadedThemeList() {
		BaseListBean<DownloadedThemeInfoDto> dto = new BaseListBean<DownloadedThemeInfoDto>();
		ArrayList<DownloadedThemeInfoDto> array = new ArrayList<DownloadedThemeInfoDto>();
		OpusInfoStrategy strategy = new OpusInfoStrategy();
		array = strategy.getDownloadedThemeListByChannelId(ChannelEnum.THEME
				.toInt());
		if (array != null) {
			dto.resCode = 0;
			dto.resMsg = "success";
			dto.list = array;
			dto.sumLine = array.size();
			dto.sumPage = 1;
		} else {
			dto.resCode = 1;
			dto.resMsg = "fail";
		}
		return ResponseBeanFactory.createResponseBean(dto, dto);
	}

	/**
	 * Downloading list for the theme channel only; a null list is passed on with resCode 1.
	 */
	public ResponseBean<ArrayList<DownloadingListTableDto>> getDownloadingThemeList() {
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		ArrayList<DownloadingListTableDto> list = strategy.getDownloadingList(
				ChannelEnum.THEME.toInt(), "");
		BaseBean bean = new BaseBean();
		if (null != list) {
			bean.resCode = 0;
			bean.resMsg = "success";
		} else {
			bean.resCode = 1;
			bean.resMsg = "fail";
		}
		return ResponseBeanFactory.createResponseBean(bean, list);
	}

	// // <summary>
	// // 清除作品的更新标记
	// // </summary>
	// // <param name="channelId">频道ID</param>
	// // <param name="opusId">作品ID</param>
	public ResponseBean<BaseBean> updateStatus(String channelId, String opusId) {
		// Clears is_update, the flag set by updateLocalOpusInfo when the server reports a higher
		// last index. resCode is 0 unless update returns -1.
		ContentValues values = new ContentValues();
		values.put("is_update", 0);

		String whereClause = "channel_id = ? and opus_id = ?";
		String[] whereArgs = new String[] { channelId, opusId };
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		int effectedNum = strategy.update(values, whereClause, whereArgs);
		return effectedNum != -1 ? new ResponseBean<BaseBean>(0, null)
				: new ResponseBean<BaseBean>(1, null);
	}

	/************************************
	 * 本地观看记录信息上报区域
	 ******************************************/

	// / <summary>
	// / 数据同步观看记录
	// / </summary>
	public boolean DataSynchronizationHistoryOpusInfo() {
		// Serializes all history rows, posts them gzip-compressed to updLocalUrl, and applies each
		// returned HistoryOpusInfo to the local table. An empty record skips the request; any
		// exception is printed and swallowed, so the method always returns true.
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		String record = strategy.getAllListRecord();
		if (record != null && !"".equals(record)) {
			try {
				String url = ParamConfig.updLocalUrl;
				BaseListBean<HistoryOpusInfo> dto = baseDao.gzipPostGzip(url,
						record,
						new TypeReference<BaseListBean<HistoryOpusInfo>>() {
						});
				ArrayList<HistoryOpusInfo> mArrayList = dto.list;
				if (mArrayList != null) {
					int size = mArrayList.size();
					HistoryOpusInfo historyOpusInfo = null;
					for (int i = 0; i < size; i++) {
						historyOpusInfo = mArrayList.get(i);
						updateLocalOpusInfo(historyOpusInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	// / <summary>
	// / 数据同步指定频道的观看记录
	// / </summary>
	// / <param name="channelId">频道ID</param>
	public ResponseBean<BaseListBean<HistoryOpusInfoTableDto>> refreshHistoryOpusInfoByChannelId(
			String channelId) {
		// Same sync as DataSynchronizationHistoryOpusInfo but for one channel's records. It
		// returns the reloaded channel list only when the server reply has a non-null list; an
		// empty record, an exception or a null list all give null.
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		String record = strategy.getListRecordByChannelId(channelId);
		if (record != null && !"".equals(record)) {
			try {
				String url = ParamConfig.updLocalUrl;
				BaseListBean<HistoryOpusInfo> dto = baseDao.gzipPostGzip(url,
						record,
						new TypeReference<BaseListBean<HistoryOpusInfo>>() {
						});
				ArrayList<HistoryOpusInfo> mArrayList = dto.list;
				if (mArrayList != null) {
					int size = mArrayList.size();
					HistoryOpusInfo historyOpusInfo = null;
					for (int i = 0; i < size; i++) {
						historyOpusInfo = mArrayList.get(i);
						updateLocalOpusInfo(historyOpusInfo);
					}
					return getHistoryOpusInfoByChannelId(channelId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// /// <summary>
	// /// 更新本地观看记录信息表的内容
	// /// </summary>
	// /// <param name="historyOpusInfo"></param>
	private boolean updateLocalOpusInfo(HistoryOpusInfo historyOpusInfo) {
		// Updates only when a local row exists and the server reports something newer: a higher
		// lastIndex or a non-null, different lastContentName. Example: local lastIndex 10 and
		// server 12 sets is_update=1 and last_index=12 and writes the name. Server 10 with a
		// changed name writes only last_content_name. Returns false when nothing qualified.
		if (historyOpusInfo != null) {
			HistoryOpusInfoTableDto dto = getEntityByOpusId(
					historyOpusInfo.channelId, historyOpusInfo.opusId);
			if (dto != null
					&& (historyOpusInfo.lastIndex > dto.lastIndex || (historyOpusInfo.lastContentName != null && !historyOpusInfo.lastContentName
							.equals(dto.lastContentName)))) {

				ContentValues values = new ContentValues();
				if (historyOpusInfo.lastIndex > dto.lastIndex) {
					values.put("is_update", 1);
					values.put("last_index", historyOpusInfo.lastIndex);
				}
				// Written in both qualifying cases, so a higher lastIndex with a null name stores
				// null here.
				values.put("last_content_name", historyOpusInfo.lastContentName);
				String whereClause = "channel_id = ? and opus_id = ?";
				String[] whereArgs = new String[] {
						String.valueOf(historyOpusInfo.channelId),
						historyOpusInfo.opusId };
				LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
				int effectedNum = strategy.update(values, whereClause,
						whereArgs);
				return effectedNum != -1;
			}
		}
		return false;
	}

	// / <summary>
	// / 将所有下载的内容信息与现有服务端数据比对并进行更新操作
	// / </summary>
	public boolean updateContentIndex() {
		// Posts every local content record to updContentIndexUrl and overwrites index_id for each
		// content the server returns. Empty records skip the request; exceptions are printed, and
		// the method always returns true.
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		String record = strategy.getAllListRecord();
		if (record != null && !"".equals(record)) {
			try {
				String url = ParamConfig.updContentIndexUrl;
				BaseListBean<ContentIndexInfo> dto = baseDao
						.gzipPostGzip(
								url,
								record,
								new TypeReference<BaseListBean<ContentIndexInfo>>() {
								});
				ArrayList<ContentIndexInfo> mArrayList = dto.list;
				if (mArrayList != null) {
					int size = mArrayList.size();
					ContentIndexInfo contentIndexInfo = null;
					for (int i = 0; i < size; i++) {
						contentIndexInfo = mArrayList.get(i);
						updateLocalContentIndex(contentIndexInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	// / <summary>
	// / 更新本地内容信息表的索引
	// / </summary>
	// / <param name="contentIndexInfo"></param>
	private boolean updateLocalContentIndex(ContentIndexInfo contentIndexInfo) {
		// The server's indexId is stored unconditionally, with no greater-than check like the one
		// in updateHistoryOpusInfo, on the row matching channel and content.
		ContentValues values = new ContentValues();
		values.put("index_id", contentIndexInfo.indexId);
		String whereClause = "channel_id = ? and content_id = ?";
		String[] whereArgs = new String[] {
				String.valueOf(contentIndexInfo.channelId),
				contentIndexInfo.contentId };
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		int effectedNum = strategy.update(values, whereClause, whereArgs);
		return effectedNum != -1;
	}

	public ResponseBean<BaseBean> deleteDownloadedThemeByOpusId(int channelId,
			String opusId) {
		// Deletion is delegated to DownloadedBiz; only its boolean decides the resCode and
		// message.
		DownloadedBiz downloadedBiz = new DownloadedBiz();
		boolean result = downloadedBiz.deleteDownloadedByOpusId(channelId,
				opusId);
		BaseBean baseBean = new BaseBean();
		if (result) {
			baseBean.resCode = 0;
			baseBean.resMsg = "删除成功";
		} else {
			baseBean.resCode = 1;
			baseBean.resMsg = "删除失败";
		}
		return ResponseBeanFactory.createResponseBean(baseBean);
	}

	public ResponseBean<BaseBean> deleteAllDownloadedTheme(int channelId) {
		boolean result = false;
		// Always loads the theme channel's downloaded list. Deletion stops at the first failed
		// opus and reports failure, so earlier ones stay deleted. An empty list counts as success,
		// while a null list leaves result false and reports failure.
		OpusInfoStrategy strategy = new OpusInfoStrategy();
		ArrayList<DownloadedThemeInfoDto> array = strategy
				.getDownloadedThemeListByChannelId(ChannelEnum.THEME.toInt());
		if (array != null) {
			if (array.size() != 0) {
				DownloadedBiz downloadedBiz = new DownloadedBiz();
				for (DownloadedThemeInfoDto downloadedThemeInfoDto : array) {
					result = downloadedBiz.deleteDownloadedByOpusId(
							ChannelEnum.THEME.toInt(),
							downloadedThemeInfoDto.getId());
					if (!result) {
						break;
					}
				}
			} else {
				result = true;
			}
		}
		BaseBean baseBean = new BaseBean();
		if (result) {
			baseBean.resCode = 0;
			baseBean.resMsg = "删除成功";
		} else {
			baseBean.resCode = 1;
			baseBean.resMsg = "删除失败";
		}
		return ResponseBeanFactory.createResponseBean(baseBean);
	}

	public boolean isFileExists(String path) {
		File f = new File(path);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}
	}

	// / <summary>
	// / 是否有本地观看记录或已下载的主题
	// / </summary>
	public boolean hasLocal() {
		// True as soon as the history table has any row; only when it has none does it fall back
		// to checking for at least one downloaded theme.
		boolean result = false;
		LocalHistoryInfoStrategy localHistoryInfoStrategy = new LocalHistoryInfoStrategy();
		int count = localHistoryInfoStrategy.getLocalCount();
		if (count > 0) {
			// 有本地记录
			result = true;
		} else {
			// 有主题
			OpusInfoStrategy strategy = new OpusInfoStrategy();
			ArrayList<DownloadedThemeInfoDto> array = strategy
					.getDownloadedThemeListByChannelId(ChannelEnum.THEME
							.toInt());
			if (array != null && array.size() > 0) {
				result = true;
			}
		}
		return result;
	}

	// / <summary>
	// / 作品是否有缓存
	// / </summary>
	// / <param name="channelId">频道ID</param>
	// / <param name="opusId">作品ID</param>
	public boolean hasDownload(String channelId, String opusId) {
		// True when ContentInfoStrategy reports at least one downloaded content for the opus.
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		int count = strategy.getDownloadCount(channelId, opusId);
		return count > 0;
	}

	// / <summary>
	// / 得到索引最小的已下载内容
	// / </summary>
	// / <param name="channelId">频道ID</param>
	// / <param name="opusId">作品ID</param>
	public ContentInfoTableDto getLeastDownloadByOpusId(int channelId,
			String opusId) {
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		return strategy.getLeastDownloadByOpusId(channelId,
				opusId);
	}

	/**
	 * 判断内容是否已订阅
	 */
	public boolean isContentOrdered(String opusId, String contentId) {
		// No order row means not ordered; otherwise the stored isOrdered flag decides.
		OrderTableDto old = getOrderTableDtoByContentId(opusId, contentId);
		return (old == null) ? false : old.isOrdered ? true : false;
	}

	/**
	 * 新增或更新作品的本地记录
	 */
	public void addHistory(int channelId, String opusId, int lastIndex,
			String firstContentId, CartoonBaseInfo info) {
		// Upsert keyed by channel and opus. An existing row gets only the latest-content fields
		// and URLs, so its watch progress and first content are kept; a new row is inserted with
		// just these fields and firstContentId. info is dereferenced on both paths and must not be
		// null.
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		HistoryOpusInfoTableDto oldDto = getEntityByOpusId(channelId, opusId);
		if (oldDto != null) {
			ContentValues values = new ContentValues();
			values.put("last_content_name", info.lastContentName);
			values.put("last_index", lastIndex);
			values.put("opus_url", info.opusUrl);
			values.put("opus_wap_url", info.opusWapUrl);

			String where = "channel_id=? and opus_id=?";
			String[] whereArgs = new String[] { String.valueOf(channelId), opusId };
			strategy.update(values, where, whereArgs);
		} else {
			HistoryOpusInfoTableDto hot = new HistoryOpusInfoTableDto();
			hot.channelId = channelId;
			hot.opusId = opusId;
			hot.lastIndex = lastIndex;
			hot.firstContentId = firstContentId;
			hot.opusName = info.opusName;
			hot.opusUrl = info.opusUrl;
			hot.opusWapUrl = info.opusWapUrl;
			hot.lastContentName = info.lastContentName;
			strategy.insert(hot);
		}
	}

	/**
	 * 记录阅读信息
	 * 
	 * @param channelId
	 * @param opusId
	 * @param contentId
	 */
	public void addOrUpdateWatch(int channelId, String opusId, String contentId) {
		// Upsert on the order table keyed by opus and content, ignoring channel in the lookup, so
		// a matching pair under another channel is the row that gets updated. An update sets only
		// is_watched and leaves is_ordered as it was; a new row sets only isWatched, with both
		// auto ids built by DataUtil.format from channel, opus and, for content, contentId.
		OrderInfoStrategy strategy = new OrderInfoStrategy();
		OrderTableDto old = getOrderTableDtoByContentId(opusId, contentId);
		if (old != null) {
			ContentValues values = new ContentValues();
			values.put("is_watched", 1);
			String whereClause = "opus_id = ? and content_id = ?";
			String[] whereArgs = new String[] { opusId, contentId };
			strategy.update(values, whereClause, whereArgs);
		} else {
			OrderTableDto orderDto = new OrderTableDto();
			orderDto.contentAutoId = DataUtil.format(
					String.valueOf(channelId), opusId, contentId);
			orderDto.opusAutoId = DataUtil.format(String.valueOf(channelId),
					opusId);
			orderDto.channelId = channelId;
			orderDto.opusId = opusId;
			orderDto.contentId = contentId;
			orderDto.isWatched = true;
			strategy.insert(orderDto);
		}
	}

	/**
	 * 记录订阅信息
	 * 
	 * @param channelId
	 * @param opusId
	 * @param contentId
	 */
	public void addOrUpdateOrder(int channelId, String opusId, String contentId) {
		// Same upsert as addOrUpdateWatch, but it sets the ordered flag instead; the two flags are
		// set independently on one shared row.
		OrderInfoStrategy strategy = new OrderInfoStrategy();
		OrderTableDto old = getOrderTableDtoByContentId(opusId, contentId);
		if (old != null) {
			ContentValues values = new ContentValues();
			values.put("is_ordered", 1);
			String whereClause = "opus_id = ? and content_id = ?";
			String[] whereArgs = new String[] { opusId, contentId };
			strategy.update(values, whereClause, whereArgs);
		} else {
			OrderTableDto orderDto = new OrderTableDto();
			orderDto.contentAutoId = DataUtil.format(
					String.valueOf(channelId), opusId, contentId);
			orderDto.opusAutoId = DataUtil.format(String.valueOf(channelId),
					opusId);
			orderDto.channelId = channelId;
			orderDto.opusId = opusId;
			orderDto.contentId = contentId;
			orderDto.isOrdered = true;
			strategy.insert(orderDto);
		}
	}

	/**
	 * 根据ID（通过opusId以及contentId）获取实体
	 * 
	 * @param opusId
	 * @param contentId
	 * @return
	 */
	private OrderTableDto getOrderTableDtoByContentId(String opusId,
			String contentId) {
		// Lookup by opus_id and content_id only; channel is not part of the key, which is why both
		// upserts above share rows across channels.
		OrderInfoStrategy strategy = new OrderInfoStrategy();
		String select = "opus_id = ? and content_id = ?";

		String[] selectStrings = new String[] { opusId, contentId };
		OrderTableDto dto = strategy.getEntityByFilter(select, selectStrings);
		return dto;
	}
}
