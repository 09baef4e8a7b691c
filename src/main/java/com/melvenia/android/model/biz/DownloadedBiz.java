/*
 * Keeps a local record of downloaded works ("opus" rows) and their episodes ("content" rows) in
 * sync with the file system and a server. The add and update methods write rows through the
 * content, opus, download-list and thread strategy classes. The delete methods remove rows in all
 * related tables, delete the saved file, and then queue a remote delete through CommandBiz rather
 * than calling the server directly. Only addDownloadInfo and updateDownloadInfo post straight to
 * the server, through the BaseDao built in the constructor. Each method creates its own strategy
 * objects, so no table state is shared between calls beyond the database itself.
 */
package com.melvenia.android.model.biz;

import android.content.ContentValues;
import android.os.Environment;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.download.DownloadedContentInfo;
import com.melvenia.android.model.bean.download.DownloadedOpusInfoDto;
import com.melvenia.android.model.bean.download.DownloadedThemeInfoDto;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.DownloadListTableDto;
import com.melvenia.android.model.bean.table.OpusInfoTableDto;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.DownloadListInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.DownloadThreadStrategy;
import com.melvenia.android.model.cache.dbImpl.OpusInfoStrategy;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.FileManager;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.util.DataUtil;
import com.brinevik.framwork.ResponseBean;

import java.io.File;
import java.util.ArrayList;

public class DownloadedBiz {
	/**
	 * No method here assigns hid, so every request and command built below passes its initial
	 * empty value as the first parameter.
	 */
	private String hid = "";
	/**
	 * Created once in the constructor and reused by both server posts; it is never null after
	 * construction.
	 */
	private BaseDao baseDao = null;

	public DownloadedBiz() {
		baseDao = new BaseDao();
	}
	
	public boolean addDownloadInfo(int channelID, String opusID, String contentID, String savePath, int quality, String thumbSavePath) {
		// Fixed status sent for every add made through this public overload; the private overload
		// below takes the status as a parameter.
		int status = 2;
		return addDownloadInfo(channelID, opusID, contentID, savePath, status, quality, thumbSavePath);
	}
	
	/**
	 * 修改下载量
	 * 
	 * @param channelID
	 * @param opusID
	 * @param contentID
	 * @return
	 */
	public boolean updateDownloadInfo(int channelID, String opusID, String contentID) {
		boolean result = false;
		try {
			String url = ParamConfig.updateDownloadInfoUrl;
			// The literal 5 goes into the update parameters unchanged; any exception from the post
			// or parsing is caught below, so a network failure shows up only as false.
			BaseBean baseBean = baseDao.defaultPost(url, ParamConfig.updateDownloadInfo(hid, channelID, opusID, contentID, 5), BaseBean.class);
			// A null bean throws a NullPointerException here, which the catch turns into a false
			// result.
			result = baseBean.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 新增下载量
	 * 
	 * @param channelID
	 * @param opusID
	 * @param contentID
	 * @param savePath
	 * @param status
	 * @param quality
	 * @return
	 */
	private boolean addDownloadInfo(int channelID, String opusID, String contentID, String savePath, int status, int quality, String thumbSavePath) {
		boolean result = false;
		try {
			String url = ParamConfig.addDownloadInfoUrl;
			// Same pattern as the update: the result is the server's success flag, and any
			// exception leaves it false.
			BaseBean baseBean = baseDao.defaultPost(url, ParamConfig.addDownloadInfo(hid, channelID, opusID, contentID, savePath, status, quality, thumbSavePath), BaseBean.class);
			result = baseBean.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Local cleanup only happens when a content row matches all three ids, but the remote delete
	 * command is queued either way. The return value therefore reflects only whether the command
	 * was stored, not whether anything local was removed.
	 */
	public boolean deleteDownloadedByContentId(int channelID, String opusID, String contentID) {
		//删除content表数据
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		//查询
		ContentInfoTableDto contentInfoTableDto = contentInfoStrategy.getEntity(channelID, opusID, contentID);
		//删除
		if (contentInfoTableDto != null) {
			//保证本地存在相关数据
			if (!"".equals(contentInfoTableDto.getContentAutoId())) {
				//获得内容自增长autoid
				String contentAutoid = String.valueOf(contentInfoTableDto.getContentAutoId());
				//删除content表对应内容自增长id的数据
				String deleteWhere = "content_autoid=?";
				// The content row's auto id ties together the content, thread and download_list
				// tables, so it is read before the content row is deleted.
				String[] deleteWhereArgs = {contentAutoid};
				contentInfoStrategy.delete(deleteWhere, deleteWhereArgs);
			
				//删除thread表对应内容自增长id的数据
				DownloadThreadStrategy downloadThreadStrategy = new DownloadThreadStrategy();
				// The same where clause and arguments are reused because the thread table is keyed
				// by the same content_autoid column.
				downloadThreadStrategy.delete(deleteWhere, deleteWhereArgs);
			
				//删除download_list表对应内容自增长id的数据
				DownloadListInfoStrategy downloadListInfoStrategy = new DownloadListInfoStrategy();
				downloadListInfoStrategy.delete("content_autoid=?", deleteWhereArgs);
					
				//刪除本地文件
				String savePath = contentInfoTableDto.getSavePath();
				// A null or empty save path means nothing was written to disk, so the file step is
				// skipped.
				if (savePath != null && !"".equals(savePath)) {
					// The path is compared to the shared Content directory under external storage,
					// so that a row whose path was never narrowed to a single file does not delete
					// that whole directory.
					if (!savePath.equals(Environment.getExternalStorageDirectory().getPath() + File.separator + "sougu/CMDM" + File.separator + "Content" + File.separator)) {
						File file = new File(savePath);
						if (file.exists()) {
							// The boolean result of delete is ignored, so a file that cannot be
							// removed leaves no trace in the return value.
							file.delete();
						}
					}
				}
			}
		}
		
		//发送远程删除命令
		String cmdTag = "";
		cmdTag += ParamConfig.deleteDownloadedByContentIdParms(hid, channelID, opusID, contentID);
		CommandBiz commandInfoBiz = new CommandBiz();
		// The command is built from the same parameters used by the delete path, and the two
		// integer arguments are passed to CommandBiz unchanged.
		return commandInfoBiz.insertCommandInfo(1, 1, cmdTag);
	}
	
	/**
	 * Unlike the delete method, the content row is kept and only its plugin_type is changed. The
	 * thread rows, download_list rows and saved file are still removed, and the same remote delete
	 * command is queued.
	 */
	public boolean changePluginTypeByContentId(int channelID, String opusID, String contentID, int pluginType) {
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		//查询
		ContentInfoTableDto contentInfoTableDto = contentInfoStrategy.getEntity(channelID, opusID, contentID);
		if (contentInfoTableDto != null) {
			//保证本地存在相关数据
			if (!"".equals(contentInfoTableDto.getContentAutoId())) {
				//获得内容自增长autoid
				String contentAutoid = String.valueOf(contentInfoTableDto.getContentAutoId());
				//更新content表对应内容自增长id的插件类型
				ContentValues cv = new ContentValues();
				cv.put("plugin_type", pluginType);
				String selection = "content_autoid=?";
				String[] selectionArgs = {contentAutoid};
				// Runs before the thread and list rows are removed, so the content row already
				// carries the new plugin type when the download state is cleared.
				contentInfoStrategy.update(cv, selection, selectionArgs);
			
				//删除thread表对应内容自增长id的数据
				DownloadThreadStrategy downloadThreadStrategy = new DownloadThreadStrategy();
				downloadThreadStrategy.delete(selection, selectionArgs);
			
				//删除download_list表对应内容自增长id的数据
				DownloadListInfoStrategy downloadListInfoStrategy = new DownloadListInfoStrategy();
				downloadListInfoStrategy.delete("content_autoid=?", selectionArgs);
					
				//刪除本地文件
				String savePath = contentInfoTableDto.getSavePath();
				if (savePath != null && !"".equals(savePath)) {
					// The same guard as in the content delete: the shared Content directory itself
					// is never passed to File.delete.
					if (!savePath.equals(Environment.getExternalStorageDirectory().getPath() + File.separator + "sougu/CMDM" + File.separator + "Content" + File.separator)) {
						File file = new File(savePath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}
		}
		
		//发送远程删除命令
		String cmdTag = "";
		cmdTag += ParamConfig.deleteDownloadedByContentIdParms(hid, channelID, opusID, contentID);
		CommandBiz commandInfoBiz = new CommandBiz();
		// Queues the same delete command as deleteDownloadedByContentId, with the same two integer
		// arguments.
		return commandInfoBiz.insertCommandInfo(1, 1, cmdTag);
	}
	
	/**
	 * Returns true only when at least one opus row was deleted and the command was stored. If
	 * content rows existed but the opus row did not, the content is still removed locally while
	 * the result is false and no command is queued.
	 */
	public boolean deleteDownloadedByOpusId(int channelID, String opusID) {
		//删除content表对应opusID的数据
		String selection = "channel_id=? and opus_id=?";
		// One selection serves both the content table and the opus table, since both have
		// channel_id and opus_id columns.
		String[] selectionArgs = {String.valueOf(channelID), opusID};
		
		//先删除Content，再删除Opus
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		//查询下载的所有数据
		ArrayList<ContentInfoTableDto> list = contentInfoStrategy.getListByFilter(selection, selectionArgs);
		//删除Content
		if (list != null && list.size() > 0) {
			//sql操作
			contentInfoStrategy.delete(selection, selectionArgs);
			
			DownloadListInfoStrategy downloadListInfoStrategy = new DownloadListInfoStrategy();
			for(ContentInfoTableDto contentInfoTableDto : list){
				//刪除本地文件
				String savePath = contentInfoTableDto.getSavePath();
				if (savePath != null && !"".equals(savePath)) {
					// Unlike the single-content delete, there is no check against the shared
					// Content directory here; every non-empty path is passed to File.delete.
					File file = new File(savePath);
					if (file.exists()) {
						file.delete();
					}
				}
				
				//删除download_list表对应内容自增长id的数据
				String[] deleteWhereArgs = {contentInfoTableDto.getContentAutoId()};
				downloadListInfoStrategy.delete("content_autoid=?", deleteWhereArgs);
				new DownloadThreadStrategy().delete("content_autoid=?", deleteWhereArgs);
			}
		}
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		//sql操作
		int changeCount = opusInfoStrategy.delete(selection, selectionArgs);
		boolean bool;
		//删除Opus
		if (changeCount > 0) {
			String cmdTag = "";
			cmdTag += ParamConfig.deleteDownloadedByOpusIdParms(channelID, opusID);		
			CommandBiz commandInfoBiz = new CommandBiz();
			// Opus-level deletes use command type 4 instead of the type 1 used for single
			// contents.
			bool = commandInfoBiz.insertCommandInfo(4, 1, cmdTag);
		} else {
			bool = false;
		}
		
		return bool;
	}
	
	public ArrayList<DownloadedContentInfo> getDownloadedListByOpusId(int channelID, String opusID, int page, int size) {
		// Starts empty and is returned as is when the opus has no content rows, so callers never
		// receive null from this method.
		ArrayList<DownloadedContentInfo> contentInfoList = new ArrayList<DownloadedContentInfo>();
		//获得所有下载内容
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		ArrayList<ContentInfoTableDto> contentInfoTableDtos = contentInfoStrategy.getListByOpusId(channelID, opusID);
		if (contentInfoTableDtos != null && contentInfoTableDtos.size() > 0) {
			for (ContentInfoTableDto contentInfoTableDto : contentInfoTableDtos) {
				DownloadedContentInfo downloadedContentInfo = new DownloadedContentInfo();
				downloadedContentInfo.setContentId(contentInfoTableDto.getContentId());
				downloadedContentInfo.setContentName(contentInfoTableDto.getContentName());
				downloadedContentInfo.setMarkPage(contentInfoTableDto.getMarkPage());
				downloadedContentInfo.setTotoalPage(contentInfoTableDto.getTotalPage());
				// The status is worked out by the setter from the mark page and the total page,
				// not copied from a column.
				downloadedContentInfo.setStatus(contentInfoTableDto.getMarkPage(),contentInfoTableDto.getTotalPage());
				downloadedContentInfo.setLoadTime(contentInfoTableDto.getAddDate());
				downloadedContentInfo.setSavePath(contentInfoTableDto.getSavePath());
				downloadedContentInfo.setQuality(contentInfoTableDto.getQuality());
				downloadedContentInfo.setChannelId(contentInfoTableDto.getChannelId());
				contentInfoList.add(downloadedContentInfo);		
			}
		}
		
		return contentInfoList;
	}
	
	public ArrayList<DownloadedOpusInfoDto> getDownloadedOpusListByChannelId(int channelID, int page, int size) {
		ArrayList<DownloadedOpusInfoDto> downloadedOpusInfoDtoList = new ArrayList<DownloadedOpusInfoDto>();
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		// The empty list created above is replaced by whatever the strategy returns, so the caller
		// gets the strategy's list directly.
		downloadedOpusInfoDtoList = opusInfoStrategy.getDownloadedListByChannelId(channelID);
		return downloadedOpusInfoDtoList;
	}
	
	public ArrayList<DownloadedThemeInfoDto> getDownloadedThemeListByChannelId(int channelID, int page, int size) {
		ArrayList<DownloadedThemeInfoDto> downloadedThemeInfoDtoList = new ArrayList<DownloadedThemeInfoDto>();
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		// Same pass-through as the opus list, but it uses the strategy's theme query.
		downloadedThemeInfoDtoList = opusInfoStrategy.getDownloadedThemeListByChannelId(channelID);
		return downloadedThemeInfoDtoList;
	}
	
	public String addDownloadContentInfo(int channelID, String opusAutoID, String opusID, String contentID, String contentName, 
			String downloadUrl, String noAuthDownloadUrl, int quality, int contentIndex, int pluginType, long contentLength, int isFree, int headTime, int tailTime) {
		// Builds a content row from the arguments and returns the row id from insertReturnRowId as
		// a String. Fields not set here keep the defaults of the table DTO.
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		ContentInfoTableDto contentInfoTableDto = new ContentInfoTableDto();
		contentInfoTableDto.setContentId(contentID);
		contentInfoTableDto.setChannelId(channelID);
		contentInfoTableDto.setOpusAutoId(opusAutoID);
		contentInfoTableDto.setOpusId(opusID);
		contentInfoTableDto.setContentName(contentName);
		contentInfoTableDto.setDownloadUrl(downloadUrl);
		contentInfoTableDto.setQuality(quality);
		contentInfoTableDto.setIndexId(contentIndex);	
		contentInfoTableDto.setPluginType(pluginType);
		contentInfoTableDto.setContentLength(contentLength);	
		contentInfoTableDto.setIsFree(isFree);
		contentInfoTableDto.setHeadTime(headTime);
		contentInfoTableDto.setTailTime(tailTime);
		return contentInfoStrategy.insertReturnRowId(contentInfoTableDto);
	}

	public String addDownloadOpusInfo(int channelID, String opusID, String opusName, String author, int star, String description, String thumbnailUrl, String thumbnailSavePath) {
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		OpusInfoTableDto opusInfoTableDto = new OpusInfoTableDto();
		opusInfoTableDto.setChannelId(channelID);
		opusInfoTableDto.setOpusId(opusID);
		opusInfoTableDto.setOpusName(opusName);
		opusInfoTableDto.setAuthor(author);
		opusInfoTableDto.setStar(star);
		opusInfoTableDto.setDescription(description);
		opusInfoTableDto.setThumbnailUrl(thumbnailUrl);
		// An empty thumbnailSavePath is replaced by the visit image directory plus the file name
		// taken from the URL. A null argument is not empty by this test, so null is stored as is.
		if ("".equals(thumbnailSavePath)) {
			opusInfoTableDto.setThumbnailSavePath(FileManager.getVisitImagePath() + FileManager.getFileName(thumbnailUrl));
		} else {
			opusInfoTableDto.setThumbnailSavePath(thumbnailSavePath);
		}
		return opusInfoStrategy.insertReturnRowId(opusInfoTableDto);
	}
	
	public String addDownloadOpusInfo(int channelID, String opusID, String opusName, String author, int star, String description, String thumbnailUrl) {
		// Delegates with an empty save path, which makes the overload above derive the thumbnail
		// path from the URL.
		return addDownloadOpusInfo(channelID, opusID, opusName, author, star, description, thumbnailUrl, "");
	}
	
	public void updateDownloadContentMarkPageAndTotalPageInfo(int channelID, String opusID, String contentID, int markPage, int totoalPage) {
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		ContentValues cv = new ContentValues();
		cv.put("mark_page", markPage); 
		cv.put("total_page", totoalPage);	
		String selection = "channel_id = ? and opus_id = ? and content_id = ?";
		// Matches the row by its three natural keys rather than by its auto id.
		String[] selectionArgs = {String.valueOf(channelID), opusID, contentID};
		contentInfoStrategy.update(cv, selection, selectionArgs);
	}
	
	public void updateDownloadOpusDownloadNumInfo(int channelID, String opusID) {
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		ContentValues cv = new ContentValues();
		String selection = "channel_id = ? and opus_id = ?";
		String[] selectionArgs = {String.valueOf(channelID), opusID};
		// Reads the current count first, because the new value is derived from it.
		OpusInfoTableDto opusInfoTableDto = opusInfoStrategy.getEntityByFilter(selection, selectionArgs);
		if (opusInfoTableDto == null) {
			return;
		}
		// Increments by one, for example a stored downloaded_num of 3 is written back as 4.
		cv.put("downloaded_num", opusInfoTableDto.getDownloadedNum() + 1); 
		opusInfoStrategy.update(cv, selection, selectionArgs);
	}
	
	public void updateDownloadOpusToalNumInfo(int channelID, String opusID, int totalNum) {
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		ContentValues cv = new ContentValues();
		cv.put("total_num", totalNum); 
		String selection = "channel_id = ? and opus_id = ?";
		String[] selectionArgs = {String.valueOf(channelID), opusID};
		// Overwrites total_num with the given value. Nothing happens when no row matches, and no
		// result is reported.
		opusInfoStrategy.update(cv, selection, selectionArgs);
	}
	
	public boolean isHasOpusInfo(int channelID, String opusID) {
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		String selection = "channel_id = ? and opus_id = ?";
		String[] selectionArgs = {String.valueOf(channelID), opusID};
		OpusInfoTableDto opusInfoTableDto = opusInfoStrategy.getEntityByFilter(selection, selectionArgs);
		// True only when a row with this channel and opus exists.
		return opusInfoTableDto == null ? false : true;
	}
	
	public boolean isHasContentInfo(int channelID, String opusID, String contentID) {
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		String selection;
		String[] selectionArgs;
		// An empty contentID widens the check to any content of the opus; any other value must
		// match exactly.
		if ("".equals(contentID)) {
			selection = "channel_id = ? and opus_id = ?";
			selectionArgs = new String[]{String.valueOf(channelID), opusID};
		} else {
			selection = "channel_id = ? and opus_id = ? and content_id = ?";
			selectionArgs = new String[]{String.valueOf(channelID), opusID, contentID};
		}
		ContentInfoTableDto contentInfoTableDto = contentInfoStrategy.getEntityByFilter(selection, selectionArgs);
		return contentInfoTableDto == null ? false : true;
	}
	
	public String getOpusAutoId(int channelID, String opusID) {
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		String selection = "channel_id = ? and opus_id = ?";
		String[] selectionArgs = {String.valueOf(channelID), opusID};
		OpusInfoTableDto opusInfoTableDto = opusInfoStrategy.getEntityByFilter(selection,selectionArgs);
		// Returns an empty string, not null, when the opus is not stored.
		return opusInfoTableDto != null ? opusInfoTableDto.getOpusAutoId() : "";
	}
	
	public String getSavePathByContentAutoId(String contentAutoid) {
		DownloadListInfoStrategy downloadListInfoStrategy = new DownloadListInfoStrategy();
		String selection = "content_autoid = ?";
		String[] selectionArgs = {contentAutoid};
		DownloadListTableDto downloadListTableDto = downloadListInfoStrategy.getEntityByFilter(selection,selectionArgs);
		// Looks the path up in download_list rather than in the content table, and returns an
		// empty string when no row matches.
		return downloadListTableDto != null ? downloadListTableDto.getSavePath() : "";
	}
	
	/**
	 * get save path
	 * 
	 * @param channelID
	 * @param opusID
	 * @param contentID
	 * @return String
	 */
	public String getSavePath(int channelID, String opusID, String contentID) {
		DownloadListInfoStrategy downloadListInfoStrategy = new DownloadListInfoStrategy();
		// Delegates the whole lookup to the download list strategy.
		return downloadListInfoStrategy.getSavePath(channelID, opusID, contentID);
	}
	
	/**
	 * update content info
	 * 
	 * @param channelID
	 * @param opusID
	 * @param contentID
	 * @param markPage
	 * @param totalPage
	 */
	public boolean updateContentInfo(int channelID, String opusID, String contentID, int markPage, int totalPage) {
		//update content info
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		
		//content autoID
		String contentAutoID = DataUtil.format(String.valueOf(channelID), opusID, contentID);
		
		//set markPage & totalPage
		ContentValues cv = new ContentValues();
		cv.put("mark_page", markPage); 
		cv.put("total_page", totalPage); 
		
		//where
		String selection = "content_autoid=?";
		String[] selectionArgs = {contentAutoID};
		
		//update
		contentInfoStrategy.update(cv, selection, selectionArgs);
		
		// Always returns true, even when no row matched the where clause.
		return true;
	}
	
	public ResponseBean<ArrayList<DownloadingListTableDto>> getDownloadingList(int channelID, String opusID) {
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		ArrayList<DownloadingListTableDto> downloadingListTableDtos = contentInfoStrategy.getDownloadingList(channelID, opusID);
		
		//返回获取结果
		BaseBean baseBean = new BaseBean();
		// A result code of 0 is set on a fresh bean so that the factory wraps the list as a
		// success; the list comes from the local database only.
		baseBean.resCode = 0;
		return ResponseBeanFactory.createResponseBean(baseBean, downloadingListTableDtos);
	}
	
	public boolean isDownloaded() {
		// Uses the ALL channel value from ChannelEnum to count downloads across channels.
		return isDownloaded(ChannelEnum.ALL.toInt());
	}
	
	public boolean isDownloaded(int channelId) {
		DownloadListInfoStrategy downloadListInfoStrategy = new DownloadListInfoStrategy();
		int totalNum = downloadListInfoStrategy.getDownloadedCount(channelId);
		// True when the download list strategy reports at least one downloaded row for the
		// channel.
		return totalNum > 0 ? true : false;
	}
	
	public ArrayList<String> getOpusNameAndContentNameByContentAutoid(String contentAutoid) {
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		// Delegates to the opus strategy, which returns the opus and content names for the given
		// content auto id.
		return opusInfoStrategy.getOpusNameAndContentNameByContentAutoid(contentAutoid);
	}
	
	public void updateSavePath() {
		DownloadListInfoStrategy downloadListInfoStrategy = new DownloadListInfoStrategy();
		// Null selection and arguments are passed, so the strategy is asked for the list with no
		// filter.
		ArrayList<DownloadListTableDto> list = downloadListInfoStrategy.getListByFilter(null, null);
		if (list != null && list.size() > 0) {
			for(DownloadListTableDto downloadListTableDto : list){
				int autoid = downloadListTableDto.getAutoid();
				// String.replace swaps every occurrence, for example ".../brinevik/Content/a.mp4"
				// becomes ".../sougu/CMDM/Content/a.mp4". A row with a null save path throws here.
				String savePaht = downloadListTableDto.getSavePath().replace("brinevik", "sougu/CMDM");
				
				ContentValues cv = new ContentValues();
				cv.put("save_path", savePaht); 
				
				String selection = "autoid=?";
				String[] selectionArgs = {String.valueOf(autoid)};
				
				// Each row is updated by its own autoid, so rows are rewritten one at a time.
				downloadListInfoStrategy.update(cv, selection, selectionArgs);
			}
		}
	}
	public ArrayList<DownloadingListTableDto> getDownloadByChannelIdAndOpusId(String channelId, String opusId){
		ContentInfoStrategy cis = new ContentInfoStrategy();
		// Integer.parseInt throws NumberFormatException when channelId is not a plain decimal
		// integer, for example an empty string.
		return cis.getDownloadingList(Integer.parseInt(channelId), opusId);
	}
	
	/**
	 * 更新下载内容质量信息
	 * @param channelID
	 * @param opusID
	 * @param contentID
	 * @param quality
	 * @param pluginType
	 * @return
	 */
	public boolean updateContentInfoWithQuality(int channelID, String opusID, String contentID, int quality, int pluginType) {
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		
		//set quality
		ContentValues cv = new ContentValues();
		cv.put("quality", quality); 
		cv.put("plugin_type", pluginType); 
		
		//where
		String selection = "channel_id=? and opus_id=? and content_id=?";
		String[] selectionArgs = {String.valueOf(channelID), opusID, contentID};
		
		//update
		return contentInfoStrategy.update(cv, selection, selectionArgs) > 0;
	}
	
	/**
	 * 获取下一集ID
	 * @param channelID
	 * @param opusID
	 * @param contentIndex
	 * @return
	 */
	public String getNextContentId(int channelID, String opusID, int contentIndex) {
		String result = "";
		// Indexes of zero or below skip the query and return an empty string.
		if (0 < contentIndex) {
			ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
			// Asks for the episode one index above, for example index 3 looks up index 4.
			result= contentInfoStrategy.getNextContentId(channelID, opusID, contentIndex + 1);
		}
		return result;
	}
	
	/**
	 * 获取上一集ID
	 * @param channelID
	 * @param opusID
	 * @param contentIndex
	 * @return
	 */
	public String getPreContentId(int channelID, String opusID, int contentIndex) {
		String result = "";
		if (0 < contentIndex) {
			ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
			// Reuses the same strategy lookup with the index lowered by one, so index 3 looks up 2
			// and index 1 looks up 0.
			result= contentInfoStrategy.getNextContentId(channelID, opusID, contentIndex - 1);
		}
		return result;
	}
	
	/**
	 * 获取内容前一集的下载信息
	 * @param channelID
	 * @param opusID
	 * @param contentIndex
	 * @return
	 */
	public String[] getPrevDownloadContentInfo(int channelID, String opusID, int contentIndex) {
		// A two-element array of empty strings is the result for indexes of zero or below;
		// otherwise the strategy's array replaces it.
		String[] result = {"", ""};
		if (0 < contentIndex) {
			ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
			result= contentInfoStrategy.getPrevDownloadContentInfo(channelID, opusID, contentIndex);
		}
		return result;
	}
	
	/**
	 * 获取内容后一集的下载信息
	 * @param channelID
	 * @param opusID
	 * @param contentIndex
	 * @return
	 */
	public String[] getNextDownloadContentInfo(int channelID, String opusID, int contentIndex) {
		// Same default as the previous-episode lookup; the index is passed to the strategy
		// unchanged.
		String[] result = {"", ""};
		if (0 < contentIndex) {
			ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
			result= contentInfoStrategy.getNextDownloadContentInfo(channelID, opusID, contentIndex);
		}
		return result;
	}
}
