/*
 * Coordinates queued content downloads between the persistence classes and the static
 * DownloadService, and relays the service's callbacks to UI observers. A single shared instance
 * registers itself with DownloadService when constructed, and a background task restores stored
 * rows as paused downloads. Adding items runs in an AsyncTask that writes opus and content
 * records, queues each item with status 1 and posts a toast for rejected items. Service callbacks
 * update the database on the calling thread, then post observer notifications through mHandler.
 * They also keep the shared failed-opus list on DownloadManagerFragment in step with each status.
 */
package com.melvenia.android.download;

import android.os.Handler;

import com.melvenia.android.controller.local.DownloadManagerFragment;
import com.melvenia.android.model.bean.download.DownloadItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.biz.DownloadThreadBiz;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.biz.DownloadingBiz;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.FileManager;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.SharedPreferencesUtil;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.StorageUtils;
import com.brinevik.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadHelp implements IDownloadHelp,
		IInfoChanged, IDownloadInfomationChange {

	/**
	 * Receives progress and status changes; it is called only inside mHandler posts.
	 */
	private IDownLoadStateChange mDownLoadStateChange;

	/**
	 * Receives content size and name changes, also delivered only through mHandler.
	 */
	private IInfoChanged mInfoChanged;

	private static DownloadHelp instance = null;

	private DownloadingBiz mDownloadingBiz = null;

	private DownloadedBiz mDownloadedBiz = null;

	private DownloadThreadBiz mDownloadThreadBiz = null;

	private Handler mHandler = null;

	/**
	 * Created lazily without locking, so the first call decides which thread's looper mHandler
	 * binds to.
	 */
	public static DownloadHelp getInstance() {
		if (instance == null) {
			instance = new DownloadHelp();
		}
		return instance;
	}

	/**
	 * Told when an added batch finishes and when a batch delete ends; either callback is skipped
	 * while this is null.
	 */
	private IDownloadAdded mDownloadAdded = null;

	private DownloadHelp() {
		mDownloadedBiz = new DownloadedBiz();
		mDownloadingBiz = new DownloadingBiz();
		mDownloadThreadBiz = new DownloadThreadBiz();
		// A Handler created with no arguments binds to the constructing thread's looper, and every
		// observer callback below runs on that thread.
		mHandler = new Handler();
		DownloadService.setContentInfochanged(this);
		DownloadService.setDownLoadingListererObserver(this);// 设置下载状态的观察者
		// Called last, after both observer registrations, so rows restored by the background task
		// report back to this instance.
		initDownloadTasks();
	}

	/**
	 * Written by the background task in initDownloadTasks and later edited by setWaitAll; it stays
	 * null until that task has run.
	 */
	ArrayList<DownloadingListTableDto> list;

	private void initDownloadTasks() {

		ExecutorServiceHelp.normalEexecute(new Runnable() {
			@Override
			public void run() {
				// Marks every stored row with status 3 before the list is read, so restored tasks
				// start with that status instead of resuming.
				mDownloadingBiz
						.updateAllDownloadindStatus(3);
				list = mDownloadingBiz.getDownloadingList();
				for (DownloadingListTableDto dto : list) {
					// The false flag separates this restore path from the one-argument addDownload
					// used when the user adds new items.
					DownloadService.addDownload(dto, false);
				}
			}
		});
	}

	/**
	 * Changes only the in-memory rows loaded at startup; the database side is updated separately
	 * in waitAllDownload.
	 */
	private void setWaitAll() {
		if (list != null && list.size() > 0) {
			for(DownloadingListTableDto dt:list){
				dt.status=1;
			}
		}
	}

	@Override
	public void addDownloadInfo(List<DownloadItem> mCartoonDownloadInfo) {

		// Copies the list into a typed array because AsyncTask.execute takes varargs.
		Object[] obj = mCartoonDownloadInfo.toArray();
		DownloadItem[] items = new DownloadItem[obj.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = (DownloadItem) obj[i];
		}
		new AddDownloadAsyncTask().execute(items);
		
		// The flag is written as soon as the task starts, before any item has been checked or
		// stored.
		SharedPreferencesUtil.WriteSharedPreferences(
				"is_have_downloading",
				"is_have_downloading", true);
	}

	/**
	 * Returns 4 when storage is short, 1 when the content is already recorded, 2 on any exception,
	 * and otherwise addInfo's result (0). The AsyncTask turns nonzero codes into toasts.
	 */
	public int addDownloadInfo(int channelId, // 频道ID
			String opusId, // 主题ID
			String opusName, // 主题名字
			String author, // 作者
			int star,
			String description, // 主题描述
			String thumbnailUrl, // 缩略图地址
			String contentId, // 内容ID
			String contentName, // 内容名字
			int quality, // 质量
			long length, int indextId, // 第一页编号
			int pluginType,// 内容类型
			int sumCount, int isFree, int headTime, int tailTime) {
		int ret = 0;
		// The storage check runs before any database lookup, so a full disk returns 4 even for
		// content that is already recorded.
		if (!isHaveExternalMemorySizeEnough()) {
			ret= 4;
		}else{
			try {
				boolean isHasContent = mDownloadedBiz.isHasContentInfo(channelId,
						opusId, contentId);
				if (!isHasContent) {
					ret= addInfo(channelId, opusId, opusName, author, star, description,
							thumbnailUrl, contentId, contentName, quality, length,
							indextId, pluginType, sumCount, isFree, headTime, tailTime);
				}else{
					ret= 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret= 2;
			}
		}
		return ret;
	}

	@Override
	public Boolean isHaveExternalMemorySizeEnough() {
		long avail = 0;
		if (SharedPreferencesHelp.getDownLoadAddr() != null) {
			StorageUtils.StorageInfo info;
			// The value "inner" selects internal storage; any other non-null value selects
			// external storage.
			if (SharedPreferencesHelp.getDownLoadAddr().equals("inner")) {
				info = StorageUtils.getInternalStorage();
			} else {
				info = StorageUtils.getExternalStorage();
			}
			// If no storage info comes back, avail stays 0 and the method returns false.
			if(info!=null){
				avail = info.size;
			}
			// The limit is 5 * 1024 * 1024 = 5,242,880 bytes. For example, 4 MiB free returns
			// false, and the caller turns that into code 4.
			if (avail < 5 * 1024 * 1024) {
				return false;
			}
		}
		return true;

	}

	private int addInfo(int channelId, // 频道ID
			String opusId, // 主题ID
			String opusName, // 主题名字
			String author, // 作者
			int star,
			String description, // 主题描述
			String thumbnailUrl, // 缩略图地址
			String contentId, // 内容ID
			String contentName, // 内容名字
			int quality, // 质量
			long length, int indextId, // 第一页编号
			int pluginType, int sumCount, int isFree, int headTime, int tailTime) {

		// An opus record is created here only for the THEME channel, and only if none exists yet.
		// Other channels rely on an existing opus row to supply the auto ID below.
		if (channelId == ChannelEnum.THEME.toInt()) {
			boolean isHasOpus = mDownloadedBiz
					.isHasOpusInfo(channelId, opusId);
			if (!isHasOpus) {
				mDownloadedBiz.addDownloadOpusInfo(channelId, opusId, opusName,
						author, star, description, thumbnailUrl);
			}
		}
		String autoId = mDownloadedBiz.getOpusAutoId(channelId, opusId);
		return addContentInfo(channelId, autoId, opusId, opusName, thumbnailUrl ,contentId, contentName,
				quality, length, indextId, pluginType, sumCount, isFree, headTime, tailTime);
	}

	/**
	 * Stores the content record, then a downloading row, then hands a matching DTO to
	 * DownloadService. Because result is never changed, this always returns 0.
	 */
	private int addContentInfo(int channelId, String opusAutoId,
			String opusId, String opusName,String opusUrl,
			String contentId, String contentName, int quality, long length, int indextId,
			int pluginType, int sumCount, int isFree, int headTime, int tailTime) {

		int result = 0;
		String autoid = mDownloadedBiz.addDownloadContentInfo(channelId,
				opusAutoId, opusId, contentId, contentName, "", "", quality,
				indextId, pluginType, length, isFree, headTime, tailTime);
		// The downloading row and the DTO use the same save folder and initial status 1, so the
		// database and the service queue agree.
		mDownloadingBiz.saveEntity(autoid, 0, 0, FileManager.getContentFolderPath(), 1);
		DownloadingListTableDto downloadItem = new DownloadingListTableDto();
		downloadItem.contentAutoId = autoid;
		downloadItem.channelId = channelId;
		downloadItem.opusId = opusId;
		downloadItem.opusName = opusName;
		downloadItem.opusUrl = opusUrl;
		downloadItem.contentId = contentId;
		downloadItem.contentName = contentName;
		downloadItem.indexId = indextId;
		downloadItem.pluginType = pluginType;
		downloadItem.quality = quality;
		downloadItem.savePath = FileManager.getContentFolderPath();
		downloadItem.status = 1;
		downloadItem.sumCount = sumCount;
		downloadItem.isFree = isFree;
		downloadItem.headTime = headTime;
		downloadItem.tailTime = tailTime;
		DownloadService.addDownload(downloadItem);
		return result;
	}

	@Override
	public void setDownloadAddedObserver(IDownloadAdded mDownloadAdded) {
		this.mDownloadAdded = mDownloadAdded;
	}

	@Override
	public void setDownLoadingListererObserver(IDownLoadStateChange mDownLoadStateChange) {
		this.mDownLoadStateChange = mDownLoadStateChange;
	}

	@Override
	public void setInfoChangedObserver(IInfoChanged mInfoChanged) {
		this.mInfoChanged = mInfoChanged;
	}

	private class AddDownloadAsyncTask extends
			AsyncTask<DownloadItem, Void, Void> {

		/**
		 * super.onPostExecute runs only when an observer is set.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (mDownloadAdded != null) {
				mDownloadAdded.onDownloadAddend();
				super.onPostExecute(result);
			}
		}

		@Override
		protected Void doInBackground(DownloadItem... params) {
			// An exception in any item ends the loop, and the remaining items are not added.
			try{

			for (DownloadItem downloadItem : params) {
				final DownloadItem mCartoonDownloadInfo = downloadItem;
				final int msgId = addDownloadInfo(mCartoonDownloadInfo.channelId,
						mCartoonDownloadInfo.opusId,
						mCartoonDownloadInfo.opusName,
						mCartoonDownloadInfo.authorName,
						mCartoonDownloadInfo.star,
						mCartoonDownloadInfo.opusDesc,
						mCartoonDownloadInfo.opusUrl,
						mCartoonDownloadInfo.contentId,
						mCartoonDownloadInfo.contentName,
						mCartoonDownloadInfo.quality,
						mCartoonDownloadInfo.contentLength,
						mCartoonDownloadInfo.indexId,
						mCartoonDownloadInfo.pluginType,
						mCartoonDownloadInfo.sumCount,
						mCartoonDownloadInfo.isFree,
						mCartoonDownloadInfo.headTime,
						mCartoonDownloadInfo.tailTime);
				// Code 0 means the item was queued and no toast is shown. Other codes post a toast
				// to mHandler's thread, because this loop runs in the background.
				if(msgId!=0){
				    mHandler.post(new Runnable() {
	                    public void run() {
	                        String contentName = mCartoonDownloadInfo.contentName;
	                        // THEME items are named by their opus in the toast, and other items by
	                        // their content name.
	                        if (mCartoonDownloadInfo.channelId==ChannelEnum.THEME.toInt()){
	                            contentName = mCartoonDownloadInfo.opusName;
	                        }
	                        
	                        String msg = "";
	                        // Only codes 1, 3 and 4 have message text; any other code leaves msg
	                        // empty.
	                        switch (msgId) {
	                            case 1:
	                                msg = "["+contentName+"]，"+StringHelp.getResourcesString(R.string.download_toast_already_have_record);
	                                
	                                break;
	                            case 3:
	                                msg = "["+contentName+"]，"+StringHelp.getResourcesString(R.string.download_toast_not_allow_add);
	                                
	                                break;
	                            case 4:
	                                msg = "["+contentName+"]，"+StringHelp.getResourcesString(R.string.download_toast_storage_have_nospace);
	                                
	                                break;
	                        }
	                        ToastUtil.displayToastLong(msg);
	                    }
	                });
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * The service is told to stop the item only if it is currently tracking it. The downloaded
	 * record is deleted in both cases.
	 */
	@Override
	public void deleteDownloadItem(DownloadingListTableDto dto) {
		if (DownloadService.contains(dto.contentAutoId)) {
			DownloadService.operatorDownloadingListTableDto(dto.contentAutoId,
					0);
		}
		mDownloadedBiz.deleteDownloadedByContentId(dto.channelId, dto.opusId,
				dto.contentId);
	}

	/**
	 * Deletes records one at a time in the background, then stops all tracked downloads with one
	 * deleteAll call. The observer is notified afterwards on the main thread.
	 */
	@Override
	public void deleteDownloadItem(final ArrayList<DownloadingListTableDto> ids) {
		new AsyncTask<Void, Void, Void>() {
			ArrayList<String> deleteItems = new ArrayList<String>();

			@Override
			protected Void doInBackground(Void... params) {
				for (int i = 0; i < ids.size(); i++) {
					DownloadingListTableDto dto = ids.get(i);
					// Only IDs that DownloadService is tracking are collected, so deleteAll never
					// gets unknown IDs.
					if (DownloadService.contains(dto.contentAutoId)) {
						deleteItems.add(dto.contentAutoId);
					}
					mDownloadedBiz.deleteDownloadedByContentId(dto.channelId,
							dto.opusId, dto.contentId);
					// The statistics entry for each item is also dropped, whether or not the
					// service was tracking it.
					BaseStaticstics.getInstance().removeDownloadContent(dto.contentAutoId);
				}
				DownloadService.deleteAll(deleteItems);
				return null;
			}

			protected void onPostExecute(Void result) {
				if(mDownloadAdded!=null){
					mDownloadAdded.removeEnded();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	@Override
	public void pauseDownloadItem(String id) {
		DownloadService.operatorDownloadingListTableDto(id,
				3);
	}

	@Override
	public void startDownloadItem(String id) {
	    
		DownloadService.operatorDownloadingListTableDto(id,
				1);
	}

	/**
	 * Stored rows are set to status 3 first, then the service receives the bulk code -101 with no
	 * DTO.
	 */
	public void pauseAllDownload() {
		mDownloadingBiz.updateAllDownloadindStatus(3);
		DownloadService.operatorDownloadingListTableDto(
				-101, null);
	}

	/**
	 * Sets status 1 in three places: the database, the cached restore list and, through code 11,
	 * the service.
	 */
	public void waitAllDownload() {
		mDownloadingBiz.updateAllDownloadindStatus(1);
		setWaitAll();
		DownloadService.operatorDownloadingListTableDto(
				11, null);
	}

	/**
	 * The database write happens on the calling thread; only the observer call is posted to
	 * mHandler.
	 */
	@Override
	public void onContentInfoChange(final String content_AutoId,
			final long fileSize, final String fileName) {
		// 更新数据库
		mDownloadingBiz.updateDownloadInfo(content_AutoId, fileName, fileSize);
		// 更新ui
		mHandler.post(new Runnable() {
			public void run() {
				if (mInfoChanged != null) {
					mInfoChanged.onContentInfoChange(content_AutoId, fileSize,
							fileName);
				}
			}
		});
	}

	@Override
	public void onProgressChange(final String content_AutoId, final int progress) {

		mHandler.post(new Runnable() {
			public void run() {
				if (mDownLoadStateChange != null) {
					mDownLoadStateChange.onProgressChange(content_AutoId,
							progress);
				}
			}
		});
	}

	/**
	 * Saves the new status, progress and per-thread data, updates the failed-opus list and then
	 * notifies observers. Statistics use the raw status, while storage and the observer use the
	 * mapped one.
	 */
	@Override
	public void onStatusChange(final String content_AutoId, final int _status,
			long currentDownloadFileSize, final long fileSize,
			 HashMap<Integer, Long> map,
			boolean isNeedToFindNext) {
		// 状态 6 按状态 4 保存和通知
		final int status;
        if (_status == 6){
            status = 4;
        }else{
            status = _status;    
        }
        
		// Status 0 removes the downloading row, and no progress or thread data is written.
		if (_status == 0) {
			mDownloadingBiz.deleteFromDownloadList(content_AutoId);
		} else {

			// For status 7, both the progress update and the thread data save are skipped.
			if(_status != 7){

				// Progress is a whole percent; for example, 2,500,000 of 10,000,000 bytes stores
				// 25. Checking for a positive size avoids dividing by zero when the size is still
				// unknown.
				if (fileSize > 0) {
					mDownloadingBiz
							.updateDownloadProgressAndStatus(
									content_AutoId,
									(int) ((100 * currentDownloadFileSize) / fileSize),
									status);
				} else {
					mDownloadingBiz.updateDownloadStatus(content_AutoId, status);
				}

				if (fileSize > 0) {
					mDownloadingBiz.updateDownloadInfo(content_AutoId,fileSize);
				}
				
				// Each content keeps one thread-data record: the first map is saved and later maps
				// replace it.
				if(map != null){
				    if(mDownloadThreadBiz.getThreadDownloadData(content_AutoId) == null){
				        mDownloadThreadBiz.saveThreadDownloadDate(content_AutoId, map);
				    }else{
				        mDownloadThreadBiz.updateThreadDownloadDate(content_AutoId,map);
				    }
				}

			}
		}

		// Receives the mapped status, so a raw 6 counts as a failure here.
		storeDownloadFailOpusList(content_AutoId, status);
		
		mHandler.post(new Runnable() {
			public void run() {
			    // Switches on the raw _status, so the failure statistics and pause run for 4 but
			    // not for 6. Status 5 records success along with the file size as a string.
			    switch(_status){
			        case 4:
                        BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getCurrentActivityContext(), BaseStaticstics.DOWNLOAD, BaseStaticstics.FAIL);
                        BaseStaticstics.getInstance().setPauseForDownload(content_AutoId);
                        break;
			        case 5:
			            BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getCurrentActivityContext(), BaseStaticstics.DOWNLOAD, BaseStaticstics.SUCCESS);
		                BaseStaticstics.getInstance().contentDownloadEvent(HdmManager.getCurrentActivityContext(), content_AutoId, ""+fileSize);
		                break;
			    }
			    
				if (mDownLoadStateChange != null) {
					mDownLoadStateChange
							.onStatusChange(content_AutoId, status);
				}
			}
		});
	}
	/**
	 * 保存当前下载失败的作品List
	 * @param content_AutoId
	 * 		内容AutoId
	 * @param status
	 * 		下载状态
	 */
	private void storeDownloadFailOpusList(String content_AutoId, int status) {
	    if( null != content_AutoId ){
	        // The opus auto ID is everything before the last underscore; for example, "12_3" gives
	        // "12".
	        int index = content_AutoId.lastIndexOf("_");
	        // IDs with no underscore, or only a leading one, are ignored and leave the list
	        // unchanged.
	        if( index > 0 ){
	            if(null==DownloadManagerFragment.sCurrentDownLoadFailList){
	              DownloadManagerFragment.sCurrentDownLoadFailList = new ArrayList<String>();
	            }
    	        String opus_auto_id = content_AutoId.substring(0, index);
    	        // Status 4 adds the opus once; any other status removes it, so a later success or
    	        // restart clears the failure entry.
    	        if( 4==status ){
    	            if(!DownloadManagerFragment.sCurrentDownLoadFailList.contains(opus_auto_id)){
    	                DownloadManagerFragment.sCurrentDownLoadFailList.add(opus_auto_id);
    	            }
    	        }else{
    	            if(DownloadManagerFragment.sCurrentDownLoadFailList.contains(opus_auto_id)){
    	                DownloadManagerFragment.sCurrentDownLoadFailList.remove(opus_auto_id);
    	            }
    	        }
	        }
	    }
	}
}
