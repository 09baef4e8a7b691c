/*
 * Shows the downloaded and downloading chapters of one work and lets the user pause, start, select
 * and delete them. The host sends the chapter list through response action 10000, which fills
 * mDownloadList. Download callbacks then update that same list in place, and every change is
 * redrawn through notifyDataSetChange. The callbacks are registered only when response action
 * 40018 carries cycle type 40019, and are cleared again on 40020. Status 5 marks a finished
 * chapter and splits the list into finished and unfinished parts. Those two parts decide the empty
 * state, the bottom menu and the storage line.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.download.IDownLoadStateChange;
import com.melvenia.android.download.IDownloadAdded;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.download.IInfoChanged;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.purchase.ContentOrderInfo;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.OpusInfoStrategy;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.view.adapter.ChapterManagerListAdapter;
import com.melvenia.business.plugin.IOfflineStartPlugin;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.business.purchase.AuthHelp;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.FileManager;
import com.melvenia.common.enums.DialogTypeEnum;
import com.melvenia.common.enums.DirectoryOrderEnum;
import com.melvenia.common.enums.ViewModeEnum;
import com.melvenia.common.util.DownloadAscComparator;
import com.melvenia.common.util.DownloadDescComparator;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.pluginInterface.ContentEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChapterManagerListView extends BaseView {

	private LinearLayout mChapterBackButton; //返回按钮
	private TextView mChapterEditable;//编辑按钮
	private LinearLayout mChapterLoadingLayout;//正在加载
	private LinearLayout mChapterFailAndRetryLayout;//加载错误
	private LinearLayout mChapterNoDataLayout;//无结果
	private ListView mChapterListView;//列表
	private TextView mChapterStorageSpace;//存储空间
	private RelativeLayout mChapterBottomMenuLayout;//底部菜单 
    private LinearLayout mChapterBottomMenuUneditableLayout;//底部菜单为不可编辑按钮
    private LinearLayout mChapterBottomMenuEditableLayout;//底部菜单为可编辑按钮
	private LinearLayout mChapterPauseAllButton;//暂停下载
	private LinearLayout mChapterStartAllButton;//开始下载
	private Button mChapterSellectAllButton;//全选
	private Button mChapterDeleteButton;//删除
	
	private ArrayList<DownloadingListTableDto> mDownloadList;
	private String mChannelId;
	private String mOpusId;
	private String mOpusName;
	private String mOpusUrl;
	/**
	 * Holds the chapters ticked in edit mode. These same objects are sent for deletion and then
	 * removed from mDownloadList in removeEnded, so membership relies on equals.
	 */
	private ArrayList<DownloadingListTableDto> mCheckList = new ArrayList<DownloadingListTableDto>(); // 装入选择的对象
	private ChapterManagerListAdapter mChapterManagerListAdapter;
	private IDownloadHelp iDownloadHelp;
	/**
	 * Controls whether the adapter shows check boxes, which bottom bar is shown, and whether back
	 * leaves edit mode instead of closing the view.
	 */
	private boolean mIsEditMode = false; // 编辑状态
	/**
	 * Assigned only here, so initOrder always picks the ascending comparator.
	 */
	private DirectoryOrderEnum orderEnum = DirectoryOrderEnum.ASC;
	/**
	 * Item used by the purchase check and by response 50017 when opening a chapter locally.
	 */
	public DownloadingListTableDto lastClickItem;
	private ConfirmDialog deleteDialog;
	private ConfirmDialog onlineDialog = null;// div提示对话框
	/**
	 * Static, so the double-click guard is shared by every instance of this view.
	 */
	private static long lastClickTime = 0;

	/**
	 * 下载过程中的状态变化和下载进度更新的监听接口
	 */
	private IDownLoadStateChange mIDownLoadStateChange = new IDownLoadStateChange() {
		
		// Finds the chapter by id, records its new status and redraws. The loop stops at the first
		// match; an unknown id changes nothing.
		@Override
		public void onStatusChange(String contentAutoID, int status) {
			if(mDownloadList == null)
				return;
			
			for (DownloadingListTableDto dlDto : mDownloadList) {
				if (dlDto.contentAutoId.equals(contentAutoID)) {
					// 判断其状态是否已经改为完成状态
					if(dlDto.status != 5){
						dlDto.status = status;
						PrintLog.i("downloadManager", "dto.status == 未完成："+"content_name:" + dlDto.contentName + " status:" + status);
					}
					
					// A finished chapter is saved to the database and the list is sorted again. If
					// every chapter is now finished and the user is not editing, the bottom menu
					// is hidden.
					if(status == 5){
						// 下载完成更新数据库数据
						updateDownloadStatus(dlDto);
						
						if(getDownloadedList().size() == mDownloadList.size() && !mIsEditMode){
							dismissBottomMenuLayout();
						}
						
						initOrder();
					}
					
					notifyDataSetChange();
					setBtnAllStatus();
					refreshStorageSpace();
					
					break;
				}
			}
		}
		
		@Override
		public void onProgressChange(String contentAutoID, int progress) {
			if(mDownloadList == null)
				return;
			// Iterates over a copy so the loop is not tied to the list object itself. The items
			// are shared, so setting progress still changes the chapter in mDownloadList.
			ArrayList<DownloadingListTableDto> mNewDownloadList = new ArrayList<DownloadingListTableDto>(mDownloadList);
			if(mNewDownloadList != null){
				for (int i = 0; i < mNewDownloadList.size(); i++) {
					DownloadingListTableDto dto = mNewDownloadList.get(i);
					if (dto.contentAutoId.equals(contentAutoID)) {
						dto.progress = progress;
						// Refreshes only the visible row for this chapter instead of the whole
						// list.
						updateListViewItem(dto);
						break;
					}
				}
			}
		}
	};

	private IInfoChanged mIInfoChanged = new IInfoChanged() {

		@Override
		public void onContentInfoChange(String contentAutoID, long size,
				String savePath) {
			
			// Stores the size and save path reported for a chapter. The list is redrawn even when
			// no chapter matched the id.
			if(mDownloadList != null){
				for(DownloadingListTableDto dto : mDownloadList){
					if (dto.contentAutoId.equals(contentAutoID)) {
						dto.contentLength = size;
						dto.showLength = size;
						dto.savePath = savePath;
						break;
					}
				}
				notifyDataSetChange();
			}
		}
	};

	private IDownloadAdded mIDownloadAdded = new IDownloadAdded() {
		
		@Override
		public void removeEnded() {
			// Runs after a delete request finishes. Every ticked chapter is dropped from the list
			// and the selection is emptied.
			for (DownloadingListTableDto item : mCheckList) {
				mDownloadList.remove(item);
			}
			mCheckList.clear();
			// If nothing remains, edit mode is left. The work's row for this channel and opus is
			// deleted on a background thread, and showDataLayout switches to the empty state.
			if (mDownloadList.size() == 0) {
				mIsEditMode = false;
				dismissBottomMenuLayout();
				mChapterManagerListAdapter.setEditMode(mIsEditMode);
				mChapterEditable.setText(mContext.getResources().getString(R.string.editable_tips));
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						OpusInfoStrategy ois = new OpusInfoStrategy();
						String whereClause = "channel_id=? and opus_id=?";
						String[] whereArgs = new String[]{mChannelId, mOpusId};
						ois.delete(whereClause, whereArgs);
					}
				}).start();
				
				showDataLayout();
			}
			notifyDataSetChange();
			ToastUtil.displayToast("删除成功！");
			ProgressDialogHelp.dismissProgressDialog();
		}
		
		@Override
		public void onDownloadAddend() {
			// A newly added download reloads the whole list through the same action 10000 that
			// fills it at start-up.
			iCallBack.viewAction(10000, new String[]{mChannelId,mOpusId});
		}
	};

	private IUpdatePluginCalllback mIUpdatePluginCalllback = new IUpdatePluginCalllback() {

		@Override
		public void errCallback() {

		}

		@Override
		public void cancel() {

		}
	};

	private IOfflineStartPlugin mIOfflineStartPlugin = new IOfflineStartPlugin() {

		@Override
		public void offlineNetWorking() {
			// Asks the host for action 50017; its response opens lastClickItem locally.
			iCallBack.viewAction(50017, ViewActionParam.getInstance(null, true));
			
		}

		@Override
		public void changeActivityBackEvent() {

		}
	};

	private ChapterManagerListAdapter.OnDownloadManagerAdapterListener mOnDownloadManagerAdapterListener = new ChapterManagerListAdapter.OnDownloadManagerAdapterListener() {

		@Override
		public void onChangeDownloadStatusListener(DownloadingListTableDto item) {
			// Despite the name, a row tap toggles that chapter's check state through
			// setDownloadEditableStatus.
			notifyDataSetChange();
			setDownloadEditableStatus(item);
		}

		@Override
		public void onPlayXingBook(DownloadingListTableDto item) {
			localView(item);
			
		}
	};
	
	/**
	 * Flips the item's check state and keeps mCheckList in step. The select-all button then reads
	 * "cancel" only when every chapter is ticked, for example 3 of 3, and otherwise reads "select
	 * all".
	 */
	public void setDownloadEditableStatus(DownloadingListTableDto item){
		item.isChecked = !item.isChecked;
		
		if (item.isChecked) {
			mCheckList.add(item);
		} else {
			mCheckList.remove(item);
		}
		
		notifyDataSetChange();
		
		if (mCheckList.size() == mDownloadList.size()) {
			mChapterSellectAllButton.setText(mContext.getResources().getString(R.string.txt_select_cancel));
		} else {
			mChapterSellectAllButton.setText(mContext.getResources().getString(R.string.txt_select_all));
		}
	}

	/**
	 * Reads channel, opus id, name and url from the intent extras. With a null intent they stay
	 * null, and later queries and actions carry null ids.
	 */
	public ChapterManagerListView(Context context, ICallBack iCallBack, Intent intent, IDownloadHelp iDownloadHelp) {
		super(context, iCallBack);
		
		this.iDownloadHelp = iDownloadHelp;
		
		if (intent != null) {
			mChannelId = intent.getStringExtra("channelId");
			mOpusId = intent.getStringExtra("opusId");
			mOpusName = intent.getStringExtra("opusName");
			mOpusUrl = intent.getStringExtra("opusUrl");
		}
	}

	
	@Override
	protected void setTitle() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chapter_download_manager_list;
	}

	@Override
	protected void findViews() {
		mChapterBackButton = (LinearLayout) findViewById(R.id.chapterBackButton); //返回按钮 
		mChapterEditable = (TextView) findViewById(R.id.chapterEditable); //编辑按钮
		mChapterLoadingLayout = (LinearLayout) findViewById(R.id.chapterLoading);//正在加载
		mChapterFailAndRetryLayout = (LinearLayout) findViewById(R.id.chapterFailAndRetry);//加载错误
		mChapterNoDataLayout = (LinearLayout) findViewById(R.id.chapterNoData);//无结果
		mChapterListView = (ListView) findViewById(R.id.chapterListView);//列表
		mChapterStorageSpace = (TextView) findViewById(R.id.chapterStorageSpace);//存储空间
		mChapterBottomMenuLayout = (RelativeLayout) findViewById(R.id.chapterBottomMenu);//底部菜单
		mChapterBottomMenuUneditableLayout = (LinearLayout) findViewById(R.id.chapterBottomMenuUneditable);//底部菜单为不可编辑按钮
		mChapterBottomMenuEditableLayout = (LinearLayout) findViewById(R.id.chapterBottomMenuEditable);//底部菜单为可编辑按钮
		mChapterPauseAllButton = (LinearLayout) findViewById(R.id.chapterPauseAllButton);//暂停下载
		mChapterStartAllButton = (LinearLayout) findViewById(R.id.chapterStartAllButton);//启动下载
		mChapterSellectAllButton = (Button) findViewById(R.id.chapterSellectAllButton);//全选
		mChapterDeleteButton = (Button) findViewById(R.id.chapterDeleteButton);//删除
		
		// The loading state stays up until response 10000 arrives and initView replaces it.
		showLoadingLayout();
	}

	@Override
	protected void setListensers() {

		mChapterFailAndRetryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
            	// Retrying shows the loading state again and requests the list with the same
            	// channel and opus ids.
            	showLoadingLayout();
				iCallBack.viewAction(10000, new String[] { mChannelId, mOpusId });
            }
        });
		
		mChapterPauseAllButton.setOnClickListener(new View.OnClickListener() { // 暂停下载

			@Override
			public void onClick(View v) {
				// Ignores a second tap within 400 ms of the last accepted one.
				if(isFastDoubleClick()) return;
				ArrayList<DownloadingListTableDto> downdingList = getDownloadingList();
				ArrayList<DownloadingListTableDto> mList = new ArrayList<DownloadingListTableDto>();
				
				// Collects the unfinished chapters that are not paused (status 3). The pause
				// action is sent only when at least one exists, so a list that is already fully
				// paused sends nothing.
				for (DownloadingListTableDto dto : downdingList) {
					// 3：暂停状态
					if(dto.status != 3){
						mList.add(dto);
					}
				}
				
				if(mList.size() > 0){
					iCallBack.viewAction(50014,
							ViewActionParam.getInstance(downdingList, false));
				}
			}
		});

		mChapterStartAllButton.setOnClickListener(new View.OnClickListener() { // 开始下载

					@Override
					public void onClick(View v) {
						if(isFastDoubleClick()) return;
						// When checkDownloadOnlyWifi returns true, all unfinished chapters start
						// at once. Otherwise the user must first confirm through
						// showConfirmDialog.
						if (AppUtil.checkDownloadOnlyWifi()) {
							iCallBack.viewAction(50016, ViewActionParam.getInstance(getDownloadingList(),	true));
						} else {
							showConfirmDialog();
						}
					}
				});

		mChapterSellectAllButton.setOnClickListener(new View.OnClickListener() { // 全选按钮

					@Override
					public void onClick(View v) {
						// When every chapter is already ticked the tap clears them all; otherwise
						// it ticks the missing ones. The contains checks keep mCheckList free of
						// duplicates.
						if(mCheckList.size() == mDownloadList.size()){
							for (DownloadingListTableDto dto : mDownloadList) {
								dto.isChecked = false;
								if(mCheckList.contains(dto)){
									mCheckList.remove(dto);
								}
							}
							
							mChapterSellectAllButton.setText(mContext.getResources().getString(R.string.txt_select_all));
						}else{
							for (DownloadingListTableDto dto : mDownloadList) {
								dto.isChecked = true;
								if(!mCheckList.contains(dto)){
									mCheckList.add(dto);
								}
							}
							
							mChapterSellectAllButton.setText(mContext.getResources().getString(R.string.txt_select_cancel));
						}

						notifyDataSetChange();
					}
				});

		mChapterDeleteButton.setOnClickListener(new View.OnClickListener() { // 删除按钮
					@Override
					public void onClick(View v) {
						
						PrintLog.d("downloadManager", "mCheckList: "+mCheckList.size());
						// The confirmation dialog opens only when something is ticked; otherwise a
						// short notice is shown.
						if (mCheckList.size() > 0) {
							showDeleteDialog();
						} else {
							ToastUtil.displayToast("未选中任何项");
						}
					}
				});

		this.mChapterBackButton.setOnClickListener(new View.OnClickListener() { //返回按钮

					@Override
					public void onClick(View v) {
						iCallBack.viewAction(510000, null);
					}
				});

		this.mChapterEditable.setOnClickListener(new View.OnClickListener() { // 编辑功能
					@Override
					public void onClick(View v) {
						// Edit mode can only be toggled while the list holds at least one chapter.
						if(mDownloadList!=null&&mDownloadList.size()>0){
							mIsEditMode = !mIsEditMode;
							showBottomMenuLayout(getDownloadingList());
							mChapterManagerListAdapter.setEditMode(mIsEditMode);
							notifyDataSetChange();
						}
					}
				});
	}

	@Override
	public void response(int actionId, ResponseBean responseBean) {
		// Dispatches host replies by action id. 10000 loads the list, 40015 is the purchase check,
		// 40018 registers or clears the download callbacks, 50017 opens lastClickItem, and 50018
		// starts online viewing.
		switch (actionId) {
		case 10000:
			initView(responseBean);
			break;
		case 40015:
			softbankLocalView(responseBean);
			break;
		case 40018:
				if (responseBean != null && responseBean.isSuccess == 0) {
					// For a successful 40018 the result must be an Integer cycle type; only 40019
					// and 40020 have an effect.
					int cycleType = (Integer) responseBean.result;
					switch (cycleType) {
					case 40019: // 设置监听
						if (iDownloadHelp != null) {
							iDownloadHelp.setDownLoadingListererObserver(mIDownLoadStateChange);
							iDownloadHelp.setDownloadAddedObserver(mIDownloadAdded);
							iDownloadHelp.setInfoChangedObserver(mIInfoChanged);
						}
						break;
					case 40020: // 清除监听
						if (iDownloadHelp != null) {
							iDownloadHelp.setDownLoadingListererObserver(null);
							iDownloadHelp.setDownloadAddedObserver(null);
							iDownloadHelp.setInfoChangedObserver(null);
						}
						break;
					}
				}
				break;
		case 50017:
			localView(lastClickItem);
			break;
		case 50018:
			if (responseBean != null && responseBean.isSuccess == 0) {
				ViewActionParam param = (ViewActionParam) responseBean.result;
				String[] params = (String[]) param.getParam();
				// The 50018 parameter must be a String array holding, in order, opus id, opus name
				// and content id.
				onLineWatchQbook(params[0], params[1], params[2]);
			}
			break;
		}
	}
	
	/**
	 * A failed or missing response shows the retry state. A successful one with a null result
	 * leaves the current layout as it is.
	 */
	private void initView(ResponseBean<ArrayList<DownloadingListTableDto>> responseBean){
		// 获取下载列表集合 DownloadingListTableDto-->
		if (responseBean == null || !responseBean.isSuccess()) {
			showFailAndRetryLayout();
		} else {
			mDownloadList = responseBean.result;
			if (mDownloadList != null) {
				// Order matters here. The layout and check marks are set from the new list first,
				// then the adapter is created or refreshed, the list is sorted, and finally the
				// bottom menu is decided from the chapter statuses.
				refreshStorageSpace();
				showDataLayout();
				setCheckList();
				initAdapter();
				initOrder();
				setBtnAllStatus();
			}
		}
	}
	
	/**
     * 刷新存储空间容量
     */
    private void refreshStorageSpace() {
		// Both sizes fall back to "0KB" only when neither value is above zero.
		String strAvlSize = "0KB";
		String strTotalSize = "0KB";
		long avlSize = FileManager.getAvailableExternalMemorySize();
		long totalSize = FileManager.getTotalExternalMemorySize();
		if (avlSize > 0 || totalSize > 0) {
			strAvlSize = getTxtBySize(avlSize);
			strTotalSize = getTxtBySize(totalSize);
		}
		mChapterStorageSpace.setText("总空间" + strTotalSize + ",可用空间" + strAvlSize);
	}
    
    /**
     * Picks the largest unit the size strictly exceeds and keeps at most two decimals. For
     * example, 1536 exceeds 1024 but not 1024 * 1024, giving 1536 / 1024 = 1.5 and "1.5KB". A size
     * of exactly 1024 is not above 1024, so it is shown in bytes.
     */
    private String getTxtBySize(long size){
    	String txt = "";
    	DecimalFormat df = new DecimalFormat();
    	df.setMaximumFractionDigits(2);
    	if(size > 1024 * 1024 * 1024){
    		txt = df.format((size * 1.0) / (1024 * 1024 * 1024)) + "GB";
    	}else if(size > 1024 * 1024){
    		txt = df.format((size * 1.0) / (1024 * 1024)) + "MB";
    	}else if(size > 1024){
    		txt = df.format((size * 1.0) / 1024) + "KB";
    	}else{
    		txt = df.format(size) + "B";
    	}
    	return txt;
    }
    
    private void initAdapter(){
    	// Creates the adapter once and only refreshes it on later loads, so the listener is set a
    	// single time.
    	if (mChapterManagerListAdapter != null) {
			notifyDataSetChange();
		} else {
			mChapterManagerListAdapter = new ChapterManagerListAdapter(mContext, mDownloadList, iCallBack);
			mChapterManagerListAdapter.setOnDownloadManagerAdapterListener(mOnDownloadManagerAdapterListener);
			mChapterListView.setAdapter(mChapterManagerListAdapter);
		}
    }
    
    private void setCheckList(){
    	// 获取划选集合 DownloadingListTableDto-->
		if (mCheckList.size() != mDownloadList.size()) {
			mChapterSellectAllButton.setText(mContext.getResources().getString(R.string.txt_select_all));
		}
		// In edit mode, chapters from the new list that match a kept selection are ticked again.
		if (mIsEditMode) {
			for (int i = 0; i < mDownloadList.size(); i++) {
				if (mCheckList.contains(mDownloadList.get(i))) {
					mDownloadList.get(i).isChecked = true;
				}
			}
		}
    }
    
    /**
     * 按钮状态
     */
    private void setBtnAllStatus() {
		ArrayList<DownloadingListTableDto> downloadingList = getDownloadingList();
		// 已下载列表长度
		ArrayList<DownloadingListTableDto> downloadedList = getDownloadedList();
		// With no unfinished chapters the menu is hidden unless the user is editing.
		if (downloadingList.size() == 0) {
			if (!mIsEditMode) {
				// 设置下载和全部下载的显示模式
				dismissBottomMenuLayout();
			}
		} else {
			boolean isDownloading = false;// 存在等待和下载
			boolean isOther = false;
			// Sorts each unfinished chapter into waiting or downloading (status 1 or 2) versus any
			// other status. Since the list here is non-empty, at least one flag ends up true.
			for (DownloadingListTableDto dto : downloadingList) {
				// 判断开始全部下载是否存在 开始，等待
				if ((dto.status == 2)
						|| (dto.status == 1)) {
					isDownloading = true;
				}else{
					isOther = true;
				}
			}
			// Outside edit mode the menu is hidden when all chapters are finished and shown
			// otherwise.
			if (mDownloadList.size() == downloadedList.size()) {
				if (!mIsEditMode) {
					// 隐藏底部菜单
					dismissBottomMenuLayout();
				}
			} else {
				if (!mIsEditMode) {
					// 出现底部菜单
					if (isDownloading || isOther) {
						mChapterBottomMenuLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
    
    /**
     * 本地更新下载状态
     */
    private void updateDownloadStatus(final DownloadingListTableDto dto) {
		// Runs on a background executor. Only a chapter whose content row exists is marked
		// finished (5) in the database.
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				ContentInfoStrategy cis = new ContentInfoStrategy();
				String select = "content_autoid=?";
				String[] selectStrings = new String[] { String.valueOf(dto.contentAutoId) };
				ContentInfoTableDto citDto = cis.getEntityByFilter(select, selectStrings);
				if (citDto != null) {
					LocalBiz localBiz = new LocalBiz();
					String savePath = citDto.getSavePath();
					// A null or empty stored path is replaced by a fixed placeholder before
					// saving.
					savePath = (savePath == null || "".equals(savePath) ? "default_save_path" : savePath);
					localBiz.downloadUpdate(dto.channelId, dto.opusId,
							dto.contentId, 5,
							savePath,
							dto.quality, "default.png");
				}

			}
		});
	}

    private void notifyDataSetChange() {
		// Does nothing until initAdapter has created the adapter. After that it hands the current
		// list to the adapter before redrawing.
		if (mChapterManagerListAdapter != null) {
			mChapterManagerListAdapter.setList(mDownloadList);
			mChapterManagerListAdapter.notifyDataSetChanged();
		}
	}
    
    private void updateListViewItem(DownloadingListTableDto dto) {
		// Returns null when the chapter's row is scrolled out of view, and then nothing is
		// updated.
		View view = mChapterListView.findViewWithTag(dto);
		if (view != null) {
			mChapterManagerListAdapter.updateProgress(view, mChapterListView);
		}
	}
    
    /**
     * Sorts mDownloadList in place; callers redraw afterwards when needed.
     */
    private void initOrder(){
    	Comparator compare;
		if(orderEnum.equals(DirectoryOrderEnum.ASC)){
			compare = new DownloadAscComparator();
		}else{
			compare = new DownloadDescComparator();
		}
		//排序
		Collections.sort(mDownloadList, compare);
    }
    
    /**************************************** softbank check ****************************************/
    /**
	 * 软银在线播放（客户端验证）
	 */
	public void watchSoftBank(String contentId) {
		// Sends channel, opus and content ids for the purchase check; the reply arrives as action
		// 40015.
		String[] params = new String[] { mChannelId, mOpusId, contentId };
		iCallBack.viewAction(40015, ViewActionParam.getInstance(params, false));
	}

	/**
	 * 文学馆在线弹出div
	 */
	public void showSoftBankDialog(final DownloadingListTableDto item) {
		// 确定点击事件
		android.view.View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming starts the purchase check for this chapter, and either button closes
				// the dialog.
				watchSoftBank(item.contentId);
				onlineDialog.dismiss();
			}
		};
		// 取消点击事件
		android.view.View.OnClickListener cancelClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
			}
		};
		onlineDialog = new ConfirmDialog(mContext,
				DialogTypeEnum.NOTIFICATION,
				StringHelp.getResourcesString(R.string.txt_online_plugin_notification), 
				StringHelp.getResourcesString(R.string.txt_btn_confirm), 
				onClickListener,
				StringHelp.getResourcesString(R.string.txt_btn_cancel), 
				cancelClickListener);
		onlineDialog.show();
	}

	private void softbankLocalView(
			ResponseBean<BaseInfoBean<ContentOrderInfo>> responseBean) {
		// The progress dialog is closed before the result is examined, whether it succeeded or
		// not.
		ProgressDialogHelp.dismissProgressDialog();
		if ((responseBean != null) && (responseBean.isSuccess == 0)) {
			// A bought chapter opens at once. Otherwise a dialog asks the user to confirm, and
			// only confirming opens lastClickItem.
			if (responseBean.result.info.getIsOrder()) {
				localView(lastClickItem);
			} else {
				// 确定点击事件
				android.view.View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onlineDialog.dismiss();
						localView(lastClickItem);
					}
				};
				onlineDialog = new ConfirmDialog(mContext,
						DialogTypeEnum.NOTIFICATION, 
						"您使用的账号未购买该话作品，无法进行观看，确认进行购买观看？", 
						StringHelp.getResourcesString(R.string.txt_btn_confirm),
						onClickListener, 
						StringHelp.getResourcesString(R.string.txt_btn_cancel), 
						null);
				onlineDialog.show();
			}

		} else if (responseBean != null) {
			// A failed check shows the message carried by the response; a null response shows
			// nothing.
			ToastUtil.displayToast(responseBean.message);
		}
	}

	/**************************************** softbank check end ****************************************/

	/**
	 * 本地观看
	 */
	public void localView(DownloadingListTableDto item) {
	}

	private void onLineWatchQbook(String opusId, String opusName,
			String contentId) {
		// Builds a minimal item on the QBOOK channel with empty urls and a zero count, then
		// authorises it for online viewing. The plugin callback passed along ignores both errors
		// and cancels.
		AuthHelp authHelp = new AuthHelp(mContext);
		CartoonItem ci = new CartoonItem();
		ci.channelId = ChannelEnum.QBOOK.toInt();
		ci.opusId = opusId;
		ci.opusName = opusName;
		ci.opusUrl = "";
		ci.opusWapUrl = "";
		ci.sumCount = 0;
		CartoonCatalogueItem cci = new CartoonCatalogueItem();
		cci.contentId = contentId;
		authHelp.auth(true, ci, cci, ViewModeEnum.ONLINE, null, mIUpdatePluginCalllback);
	}

	private ContentEntity getOfflineContentEntity(Context context,
			int channelId, String opusId, String contentId, int viewMode) {
		// Returns an entity with default field values when no content row is found. Otherwise it
		// is filled from the stored row, including the next and previous content ids worked out
		// from the chapter's index.
		ContentEntity ce = new ContentEntity();
		ContentInfoStrategy cis = new ContentInfoStrategy();
		ContentInfoTableDto citd = cis.getEntity(channelId, opusId, contentId);
		if (citd != null) {
			ce.isSuccess = 1;
			ce.isCanPlay = 1;
			ce.contentId = contentId;
			ce.contentName = citd.getContentName();
			ce.viewMode = viewMode;
			DownloadedBiz dlb = new DownloadedBiz();
			ce.nextContentId = dlb.getNextContentId(channelId, opusId,
					citd.getIndexId());
			ce.prevContentId = dlb.getPreContentId(channelId, opusId,
					citd.getIndexId());
			ce.indexId = citd.getIndexId();
			ce.url = citd.getSavePath();
			ce.quality = citd.getQuality();
			ce.isFree = citd.getIsFree();
		}

		return ce;
	}

	/**
	 * 删除确认对话框
	 */
	private void showDeleteDialog() {
		View.OnClickListener onDeleteClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current selection for deletion. removeEnded later drops those same
				// objects from the list.
				iCallBack.viewAction(50015, mCheckList);
				if (deleteDialog != null)
					deleteDialog.dismiss();
			}
		};
		deleteDialog = new ConfirmDialog(mContext, DialogTypeEnum.CONFIRM,
				StringHelp.getResourcesString(R.string.dialog_delete_download_content),
				mContext.getString(R.string.txt_btn_confirm), 
				onDeleteClick, 
				StringHelp.getResourcesString(R.string.txt_btn_cancel), 
				null);
		deleteDialog.show();
	}

	private void showConfirmDialog() {
		BaseDialog confirmDialog = new BaseDialog(mContext);
		confirmDialog.setTitle(R.string.dialog_title_confirm);
		confirmDialog.setMessage(R.string.message_download_mobile);
		confirmDialog.setCheckText(R.string.txt_btn_not_prompt);
		confirmDialog.setPositiveButton(R.string.dialog_btn_OK,
				new CustomDialog.OnDialogButtonClick() {

					@Override
					public void onClick(DialogInterface dialog, View view,
							int which) {
						iCallBack.viewAction(50016, ViewActionParam.getInstance(getDownloadingList(), true));
						// Only when "don't ask again" is ticked is the setting saved as false;
						// leaving it unticked changes nothing.
						if (((BaseDialog) dialog).getChecked()) {
							SharedPreferencesHelp
									.setDownloadOnlyInWifi(!((BaseDialog) dialog)
											.getChecked());
						}
					}
				});
		confirmDialog.setNegativeButton(R.string.dialog_btn_cancel, null);
		confirmDialog.show();
	}

	/**
	 * 显示正在加载界面
	 */
	private void showLoadingLayout() {
		// Each state method shows one of the loading, error, empty or list layouts and hides the
		// others.
		mChapterLoadingLayout.setVisibility(View.VISIBLE);
		mChapterFailAndRetryLayout.setVisibility(View.GONE);
		mChapterNoDataLayout.setVisibility(View.GONE);
		mChapterListView.setVisibility(View.GONE);
		dismissBottomMenuLayout();
	}

	/**
	 * 显示加载失败界面
	 */
	private void showFailAndRetryLayout() {
		mChapterLoadingLayout.setVisibility(View.GONE);
		mChapterFailAndRetryLayout.setVisibility(View.VISIBLE);
		mChapterListView.setVisibility(View.GONE);
		mChapterNoDataLayout.setVisibility(View.GONE);
		dismissBottomMenuLayout();
	}

	/**
	 * 显示列表界面
	 */
	private void showDataLayout() {
		ArrayList<DownloadingListTableDto> downloadingList = getDownloadingList();
		ArrayList<DownloadingListTableDto> downloadedList = getDownloadedList();
		// The list and edit button appear when there is any chapter, finished or not. An empty
		// list shows the no-data state and hides the edit button.
		if ((downloadingList != null) && (downloadedList != null) ) {
			if ((downloadingList.size() + downloadedList.size()) > 0) {// 有数据
				mChapterLoadingLayout.setVisibility(View.GONE);
				mChapterFailAndRetryLayout.setVisibility(View.GONE);
				mChapterNoDataLayout.setVisibility(View.GONE);
				mChapterListView.setVisibility(View.VISIBLE);
				mChapterEditable.setVisibility(View.VISIBLE);
				showBottomMenuLayout(downloadingList);
			} else {
				mChapterLoadingLayout.setVisibility(View.GONE);
				mChapterFailAndRetryLayout.setVisibility(View.GONE);
				mChapterNoDataLayout.setVisibility(View.VISIBLE);
				mChapterListView.setVisibility(View.GONE);
				mChapterEditable.setVisibility(View.GONE);
				dismissBottomMenuLayout();
			}
		}
	}

	/**
	 * 显示底层菜单进入编辑成功
	 */
	private void showBottomMenuLayout(ArrayList<DownloadingListTableDto> downloadingList) {
		// The menu container is made visible first. Outside edit mode it is hidden again when
		// there is no unfinished chapter.
		mChapterBottomMenuLayout.setVisibility(View.VISIBLE);
		if (mIsEditMode) {
			mChapterBottomMenuEditableLayout.setVisibility(View.VISIBLE);
			mChapterBottomMenuUneditableLayout.setVisibility(View.GONE);
			// In edit mode the edit button turns into a cancel button.
			mChapterEditable.setText(mContext.getResources().getString(R.string.txt_btn_cancel_now));
		} else {
			if((mDownloadList.size() > 0) && (downloadingList.size() > 0)){
				mChapterBottomMenuEditableLayout.setVisibility(View.GONE);
				mChapterBottomMenuUneditableLayout.setVisibility(View.VISIBLE);
				mChapterEditable.setText(mContext.getResources().getString(R.string.editable_tips));
			}else{
				dismissBottomMenuLayout();
			}
		}
	}

	/**
	 * 隐藏底层菜单弹出编辑成功
	 */
	private void dismissBottomMenuLayout() {
		// Hiding the menu also resets the edit button's label.
		mChapterEditable.setText(mContext.getResources().getString(R.string.editable_tips));
		mChapterBottomMenuLayout.setVisibility(View.GONE);
	}
	
	/**
     * 获取下载中的列表
     */
    private ArrayList<DownloadingListTableDto> getDownloadingList() {
		
		// Returns a fresh list of unfinished chapters (status other than 5), which is empty when
		// nothing is loaded. Callers can change it without affecting mDownloadList.
		ArrayList<DownloadingListTableDto> downdingList = new ArrayList<DownloadingListTableDto>();
		downdingList.clear();
		if (mDownloadList != null){
			// 获取未下载完成的列表
			for (DownloadingListTableDto item: mDownloadList){
				if (item.status != 5){
					downdingList.add(item);
				}
			}
		}
		
		return downdingList;
	}
	
	/**
     * 获取下载完成的列表
     */
	private ArrayList<DownloadingListTableDto> getDownloadedList() {
		
		// Returns a fresh list of finished chapters (status 5), which is empty when nothing is
		// loaded.
		ArrayList<DownloadingListTableDto> downdedList = new ArrayList<DownloadingListTableDto>();
		downdedList.clear();
		if (mDownloadList != null){
			// 获取已下载完成的列表
			for (DownloadingListTableDto item: mDownloadList){
				if (item.status == 5){
					downdedList.add(item);
				}
			}
		}
		
		return downdedList;
	}

	@Override
    public boolean handleBackPressed() {
		boolean result = true;
		// In edit mode, back only leaves edit mode and returns true, so the view stays open.
		if (mIsEditMode) {
			// 编辑状态
			mIsEditMode = !mIsEditMode;
			showBottomMenuLayout(getDownloadingList());
			mChapterEditable.setText(mContext.getResources().getString(R.string.editable_tips));
			mChapterManagerListAdapter.setEditMode(mIsEditMode);
			notifyDataSetChange();
		}else{
			result = super.handleBackPressed(); 
		}
		return result;
    }

	/**
	 * Returns true when the gap since the last accepted click is between 0 and 400 ms, and in that
	 * case the timestamp is not updated. For example, accepted clicks at 1000 and then at 1300
	 * give 300, so the second is rejected. A click at 1500 gives 500, so it is accepted and 1500
	 * is stored.
	 */
	private static boolean isFastDoubleClick() {
		boolean result = false;
        long time = System.currentTimeMillis(); 
        long timeDelta = time - lastClickTime;
        if (0 < timeDelta  && timeDelta< 400) {
            result = true;
            PrintLog.d("downloadManager", "快速点击");
        }else{
        	lastClickTime = time;
        }
        
        return result;   
    }
}
