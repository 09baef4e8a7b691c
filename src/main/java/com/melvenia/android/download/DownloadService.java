/*
 * Keeps one shared, static queue of download tasks and runs them one at a time inside an Android
 * service. Static methods change a task's status and post it as a message to the service's
 * main-looper handler, where the status number doubles as the message code (0 delete, 1 wait, 3
 * pause). The handler picks the next waiting task and starts it in one of two ways. One resolves a
 * redirect URL on a background executor; the other runs a login check and then an authorisation
 * check before downloading. FileDownloader reports progress, status and content changes back
 * through this class, which updates the queue, forwards them to static listeners and moves on to
 * the next waiting task after a completion or failure.
 */
package com.melvenia.android.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.biz.CommandBiz;
import com.melvenia.android.model.biz.DownloadingBiz;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.android.model.biz.SettingConfigBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.business.purchase.AuthHelp;
import com.melvenia.business.purchase.IPurchasedProcess;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.PluginTypeDP;
import com.melvenia.common.dataprovider.SettingConfigDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesUtil;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service implements IDownloadInfomationChange,IPurchasedProcess,IInfoChanged {

	public static final String tag="my3";
	public static final int EXIT=9999;
	private Handler mHandler=null;
	/**
	 * The task that currently owns the single download slot; null means the slot is free, which
	 * startDownloadIfIsfree checks before starting anything.
	 */
	private DownloadingListTableDto currentDownloadingListTableDto=null;
	/**
	 * At most one downloader runs at a time; realStartDownload and stopCurrent exit the old one
	 * before replacing or dropping it.
	 */
	private FileDownloader fileDownloader=null;
	/**
	 * Set in startDownloadOld before a runnable is posted, and read only when that runnable runs,
	 * to build the ViewActionParam for the login action.
	 */
	private boolean mIsVistor=false;
	
	/**
	 * Static so the static add, lookup and delete methods can reach it without a service instance;
	 * copy-on-write lets loops read a snapshot while handler code adds or removes tasks.
	 */
	private static CopyOnWriteArrayList<DownloadingListTableDto> taskList=new CopyOnWriteArrayList<DownloadingListTableDto>();
	private static IDownloadInfomationChange mDownLoadStateChange;
	private static boolean isServerStart = false;
	/**
	 * Same handler as mHandler, published for static callers; while it is null, sendDownloadMsg
	 * drops every message.
	 */
	private static Handler staticHandler = null;
	private static Handler mainHandler = new Handler();
	private AuthHelp authHelp; //版权验证
	
	
	/**
	 * Receives content size and name updates, always delivered through mainHandler.
	 */
	private static IInfoChanged mInfochanged=null;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// initHandler must run here, because status changes queued by static callers are silently
		// lost until staticHandler exists.
		isServerStart = true;
		initHandler();
	}
	
	@Override
	public void onDestroy() {
		// The downloader is stopped first so that it does not report into a cleared queue; nulling
		// both handlers turns later static sends into no-ops.
		if(currentDownloadingListTableDto!=null){
			stopCurrent();
		}
		mHandler=null;
		staticHandler = null;
		taskList.clear();
		super.onDestroy();
	}
	

	
	private void initHandler(){
		Looper looper=Looper.getMainLooper();
		// Runs on the main looper, so all queue and slot changes made from these cases happen one
		// after another.
		mHandler=new Handler(looper){
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case 0://删除
					deleteDownloadingListTableDto((DownloadingListTableDto)msg.obj);
					break;
				case 1://等待
					startDownloadIfIsfree((DownloadingListTableDto)msg.obj);
					
					break;
				case 3://暂停
					pauseDownloadingListTableDto((DownloadingListTableDto)msg.obj);
					break;
				case 5:
					//如果下载完成则提示下载完成
					final String[] completers=(String[])msg.obj;
					if(!TextUtils.isEmpty(completers[0])){
						int downnum = 0;
						for(DownloadingListTableDto d: taskList){
							if(completers[0].equals(d.opusId)){
								downnum++;
							}
						}
						if(downnum==0){
							ToastUtil.displayToast(String.format(getResources().getString(R.string.toast_opus_download_computed),TextUtils.isEmpty(completers[1])?"":completers[1]));
						}
					}
					break;
				case 8:
					final String[] errors=(String[])msg.obj;
					//弹出下载失败提示
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastUtil.displayToast(String.format(getResources().getString(R.string.toast_opus_Single_download_fail),TextUtils.isEmpty(errors[0])?"":errors[0],TextUtils.isEmpty(errors[1])?"":errors[1]));
						}
						
					},1000);
					break;
				case -100:
					ArrayList<String> list=(ArrayList<String>)msg.obj;
					deleteAllTask(list);
					break;
				case -101:
					
					// Stops the running task and reports every queued task as paused (3) without
					// starting another one.
					stopCurrent();
					//更新所有下载为暂停
					for(DownloadingListTableDto d: taskList){
						changeStatus(d,3, false);
					}
					
					break;
				case 11:
					// Puts every task back to waiting (1), or paused where getIsNoThemeDownload
					// says so, then starts the first waiting task.
					for(DownloadingListTableDto d: taskList){
						if(getIsNoThemeDownload(d)){
							d.status = 3;
							changeStatus(d, 3, false);
						}else{
							d.status = 1;
						}
					}
					
					findWaitToDownload();
					break;
				case 102:
					
					// Sent when the login action returns: tasks with isFree 1 are paused, and only
					// a waiting task with isFree 0 may start next.
					stopCurrent();
					//更新暂停
					for(DownloadingListTableDto d: taskList){
						if(d.isFree == 1&& (!getIsNoThemeDownload(d))){
							changeStatus(d,3, false);
							PrintLog.e("down","dto id:"+d.contentId+" pause");
						}
					}
					findWaitToDownload(0);
					break;
				default:
					break;
				}
				
			}
			
		};
		staticHandler = mHandler;
	}
	
	/**
	 * Clears the slot even when no downloader exists, which is how the pause, delete and finish
	 * paths free it before searching again.
	 */
	private void stopCurrent(){
		if(fileDownloader!=null){
			fileDownloader.exit();
			fileDownloader = null;
		}
		currentDownloadingListTableDto=null;
	}
	
	/**
	 * 删除下载信息
	 * @param idownloadInfo
	 */
	private void deleteDownloadingListTableDto(DownloadingListTableDto idownloadInfo){
		
	
		// Reports the status the caller set (0 when it comes through
		// operatorDownloadingListTableDto or deleteAllTask) to listeners before removing the task.
		changeStatus(idownloadInfo, idownloadInfo.status,true);
		taskList.remove((DownloadingListTableDto)idownloadInfo);
		
		// Only deleting the active task frees the slot; deleting a queued task leaves the running
		// download alone.
		if(idownloadInfo.equals(currentDownloadingListTableDto)){
			//将下载暂停，下载管理信息为下载完,重新搜索下载
			if(authHelp!=null){
				authHelp.hidPurchaseDialog();
			}
			stopCurrent();
			findWaitToDownload();
			
		}

	}
	
	
	private void pauseDownloadingListTableDto(DownloadingListTableDto idownloadInfo){
		//统计
		BaseStaticstics.getInstance().setPauseForDownload(idownloadInfo.contentAutoId);
		PrintLog.i("dwn", "content_name:"+idownloadInfo.contentName+" changeStatus:pause");
		// Listeners get the new status (normally 3) first; the slot is freed and refilled only if
		// the paused task was the active one.
		changeStatus(idownloadInfo, idownloadInfo.status,true);
		if(idownloadInfo.equals(currentDownloadingListTableDto)){
			PrintLog.i("dwn", "content_name:"+idownloadInfo.contentName+" pause");
			//将下载暂停，更新下载队列为暂停
			stopCurrent();
			findWaitToDownload();
		}
	}
	
	/**
	 * 开始下载
	 * @param idownloadInfo 是否开始下载询问
	 */
	private void startDownloadIfIsfree(DownloadingListTableDto idownloadInfo){
		if(idownloadInfo!=null){
			// The task stays queued as waiting even when the slot is busy; findWaitToDownload
			// picks it up once the current task finishes or stops.
			changeStatus(idownloadInfo, idownloadInfo.status, true);
			if(currentDownloadingListTableDto==null){
				//开始下载
				startDownload(idownloadInfo);
			}
			
		}
	}
	
	private void deleteAllTask(ArrayList<String> list){
		
		// First pass marks every listed task paused, so that when deleting the active task calls
		// findWaitToDownload, no other task about to be deleted can be started.
		for(String id:list){
			DownloadingListTableDto dto = getDownloadingListTableDtoById(id);
			if(dto!=null){
				dto.status=3;
			}
		}
		for(String id:list){
			DownloadingListTableDto dto = getDownloadingListTableDtoById(id);
			if(dto!=null){
				dto.status=0;
				deleteDownloadingListTableDto(dto);
			}
		}

	}

	/**
	 * 查找等待下载
	 */
	private void findWaitToDownload(){
		// Picks the first task in queue order whose status is 1; if none is found, the shared
		// preference flag is cleared to record that nothing is downloading.
		DownloadingListTableDto idownloadInfo = getDownloadingListTableDtoByStatus(1);
		if(idownloadInfo!=null){
			//开始下载
			startDownload(idownloadInfo);
		}else{
			//下载已经为0
			SharedPreferencesUtil.WriteSharedPreferences("is_have_downloading", "is_have_downloading", false);
		}
	}
	
	/**
	 * 查找等待下载
	 */
	private void findWaitToDownload(int free){
		// Same as above, but the task must also match the given isFree value.
		DownloadingListTableDto idownloadInfo = getDownloadingListTableDtoByStatus(1,free);
		if(idownloadInfo!=null){
			//开始下载
			startDownload(idownloadInfo);
		}else{
			//下载已经为0
			SharedPreferencesUtil.WriteSharedPreferences("is_have_downloading", "is_have_downloading", false);
		}
	}
	
	/**
	 * 开始下载
	 * @param willDownloadInfo
	 */
	private void startDownload(final DownloadingListTableDto willDownloadInfo){
		// The new-URL path resolves the URL on the executor; the current task is assigned before
		// it, and the download itself starts back on the main thread.
		if(willDownloadInfo!=null&&PluginTypeDP.useNewUrl(willDownloadInfo.pluginType)&&!TextUtils.isEmpty(willDownloadInfo.downloadUrl)){
			currentDownloadingListTableDto = willDownloadInfo;
			ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
				
				@Override
				public void run() {
					processDownloadUrl(willDownloadInfo, willDownloadInfo.downloadUrl);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// The task may have been paused or deleted while its URL was being
							// resolved; stopCurrent then clears the slot, and the stale start is
							// dropped.
							if(willDownloadInfo.equals(currentDownloadingListTableDto)){
								realStartDownload(willDownloadInfo);
							}
						}
					});
				}
			});
			
		}else{
			startDownloadOld(willDownloadInfo);
		}

	}
	
	public static class DefaultAuthentication implements IAuthentication{

		@Override
		public boolean isNeedAuthentication(DownloadingListTableDto dto) {
			
			// Whole hours since the last authorisation, rounded down: 8h59m gives 8 and returns
			// true, 9h gives 9 and returns false; a time of 0 returns false.
			if(dto.lastAuthenticationTime!=0){
				long currentTime=System.currentTimeMillis();
				long startTime = dto.lastAuthenticationTime;
				if((currentTime-startTime)/(60*60*1000)<=8){
					return true;
				}
			}
			return false;
		}
		
	}
	
	/**
	 * 开始下载(老方法)
	 * @param willDownloadInfo
	 */
	private void startDownloadOld(final DownloadingListTableDto willDownloadInfo){
		if(willDownloadInfo!=null){
		
			if(getIsNoThemeDownload(willDownloadInfo)){
				mainHandler.post(new Runnable() {
					
					@Override
					public void run() {
						operatorDownloadingListTableDto(3, willDownloadInfo);
					}
				});
			}else{
				
				// A free task whose content is not ordered and not finished, with no logged-in
				// user, gets mIsVistor false and its running downloader stopped; every other case
				// gets mIsVistor true.
				if(willDownloadInfo.isFree==1
						&&!new LocalBiz().isContentOrdered(willDownloadInfo.opusId,willDownloadInfo.contentId)
						&&willDownloadInfo.status!=5
						&&!UserInfoDP.getUserInfo().isUserLogin()){
					mIsVistor = false;
					stopCurrent();
				}else{
					mIsVistor = true;
				}
				//属于免费免单已经订购的影片通过用户判断登陆方式
				currentDownloadingListTableDto = willDownloadInfo;
				PrintLog.e("down", "isFree:"+willDownloadInfo.isFree);
				PrintLog.e("down", "mIsVistor:"+mIsVistor);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						ViewActionParam viewActionParam = new ViewActionParam(null,mIsVistor);
						// action runs when login passes and starts the authorisation; actionBack
						// is the login's back path.
						final IAction<Object,Object> auth = LoginProxyAction.getInstance().getAction(HdmManager.getCurrentActivityContext(), new IAction<Object, Object>() {
							@Override
							public int getActionId() {
								return 0;
							}
							
							@Override
							public void action(Object data) {
								// 需要授权
								changeStatus(willDownloadInfo, 2, true);
								authHelp = new AuthHelp(getApplicationContext());
								CartoonItem ci = new CartoonItem();
								ci.channelId = Integer.valueOf(willDownloadInfo.channelId);
								ci.opusId = willDownloadInfo.opusId;
								ci.opusName = willDownloadInfo.opusName;
								ci.opusUrl = willDownloadInfo.opusUrl;
								ci.opusWapUrl = "";
								ci.lastContentName = "";
								ci.sumCount = willDownloadInfo.sumCount;
								CartoonCatalogueItem cci = new CartoonCatalogueItem();
								cci.contentId = willDownloadInfo.contentId;
								cci.contentName = willDownloadInfo.contentName;
								cci.quality = willDownloadInfo.quality;
								// This service is the purchase callback: success comes back
								// through process, a cancel through cancel, and a failure through
								// errProcess.
								authHelp.auth(ci, cci, DownloadService.this);
							}
							
							@Override
							public void actionBack(ResponseBean<Object> backBean) {
								// Goes through the handler so that the pause of free tasks and the
								// choice of the next task run as message 102.
								if(staticHandler!=null){
									Message msg= staticHandler.obtainMessage();
									msg.what = 102;
									staticHandler.sendMessage(msg);
								}
							}
						}, null, viewActionParam, false);
						auth.action(null);
					}
				});
				
			}
		}
	}
	
	/**
	 * 开始下载
	 * @param willDownloadInfo
	 */
	private void realStartDownload(final DownloadingListTableDto willDownloadInfo){
		
		//统计
		BaseStaticstics.getInstance().setStartTimeForDownload(willDownloadInfo.contentAutoId,willDownloadInfo.contentId,""+willDownloadInfo.channelId);
		// Set directly so that a later process or hasDownloadingOrWait sees it as running, even
		// when no status listener was told.
		willDownloadInfo.status = 2;
		if(fileDownloader!=null){
			
			fileDownloader.exit();
			fileDownloader=null;
		}
		// Passes the saved file length and per-thread positions so that a resumed task continues
		// from where it stopped, and registers this service for progress, status and content
		// callbacks.
		fileDownloader=new FileDownloader(willDownloadInfo.contentAutoId, willDownloadInfo.realDownloadUrl,
				willDownloadInfo.savePath,willDownloadInfo.checkIsOld(),true,false).setDownLoadChange(this).setFileLength(willDownloadInfo.contentLength).setThreadPos(willDownloadInfo.downThreads).setInfoChanged(this);
		fileDownloader.start();


		if(HdmManager.sIsStartOneAction){
			HdmManager.sIsStartOneAction=false;
		}
	}
	
	private void submit2Server(final DownloadingListTableDto el){
		int channelId=el.channelId; 
		String opusId=el.opusId;
		// Packs the finished task's channel, opus, content, save path, quality and opus URL into a
		// command row through CommandBiz.
		String addDownloadParams=ParamConfig.updateDownloadInfoParams(channelId, opusId,el.contentId,5,el.savePath,el.quality,el.opusUrl);
		new CommandBiz().insertCommandInfo(5, 1, addDownloadParams);
	}
	
	public static void setDownLoadingListererObserver(IDownloadInfomationChange iDownLoadInfomationChange){
		mDownLoadStateChange=iDownLoadInfomationChange;
	}
	
	public static void setFindNewDownloadObserver(){
	}
	
	
	@Override
	public void onProgressChange(String content_AutoId, int percent) {
		if(mDownLoadStateChange!=null){
			mDownLoadStateChange.onProgressChange(content_AutoId, percent);
		}
	}
	
	
	@Override
	public void onStatusChange(String content_AutoId, int downloadStatus,
			long fileLength, long contentLength,HashMap<Integer, Long> threadPos,boolean isNeedToFindNext) {
		
		// First task with this id, or null if it was already removed; the thread positions are
		// saved on it so that a later restart resumes.
		DownloadingListTableDto dto =getDownloadingListTableDtoById(content_AutoId);
		
		
		if (dto!=null&&threadPos!=null) {
			//赋下载线程pos
			dto.downThreads=threadPos;
			
		}
		
		// Status 5 is held back here and forwarded only after the completion checks below, so a
		// task already paused is not reported as finished.
		if(mDownLoadStateChange!=null&&downloadStatus!=5){
			if(dto!=null){
				PrintLog.i("downloadManager", "下载服务的状态回调---名字: " + dto.contentName + " , 传入：" +downloadStatus);
				PrintLog.i("downloadManager", "下载服务的状态回调---名字: " + dto.contentName+" ,dto: "+dto.status);
			}
			
			mDownLoadStateChange.onStatusChange(content_AutoId, downloadStatus, fileLength, contentLength,threadPos,isNeedToFindNext);
		}
		
		if(downloadStatus==5
				||downloadStatus==4
				||downloadStatus==6
		){
		
			if (downloadStatus == 5 && dto != null) {
				PrintLog.i("downloadManager", "下载服务的状态---名字: " + dto.contentName + ", 完成时dto状态：" +dto.status);
				// A finish reported after the task was paused is ignored, apart from freeing the
				// slot below.
				if(dto.status!=3){
					for(int i=0;i<taskList.size();i++){
						if(taskList.get(i).contentAutoId.equals(dto.contentAutoId)){
							taskList.get(i).status=5;
						}
					}
					if(mDownLoadStateChange!=null){
						mDownLoadStateChange.onStatusChange(content_AutoId, downloadStatus, fileLength, contentLength,threadPos,isNeedToFindNext);
					}
					submit2Server(dto);
					if(taskList!=null){
						// Removed before message 5 is handled, so the opus count in case 5 no
						// longer includes this task.
						taskList.remove(dto);
					}
					if(dto!=null){
						//提示页面是否有下载完成
						operatorDownloadingListTableDto(5,new String[]{dto.opusId,dto.opusName});
					}
				}
			}else if(downloadStatus == 6||downloadStatus == 4){
				
				//提示页面是否有下载失败
				if(dto!=null){
					operatorDownloadingListTableDto(8,new String[]{dto.opusName,dto.contentName});
				}
			}
			// Every completion, failure or error ends here: the slot is freed and the next waiting
			// task is started.
			stopCurrent();
			findWaitToDownload();
		}
		
	}

	/**
	 * 修改下载状态
	 * @param willDownloadInfo
	 * @param status
	 */
	private void changeStatus(DownloadingListTableDto willDownloadInfo,final int status,boolean isNeedToFindNext){
		if(willDownloadInfo!=null){
			//改变dto值
			
			if(6==status){
				willDownloadInfo.status = 4;
			}else{
				willDownloadInfo.status = status;
			}
			// The -1 lengths and null positions leave the saved thread positions as they are in
			// onStatusChange.
			onStatusChange(willDownloadInfo.contentAutoId, status, -1,-1,null,isNeedToFindNext);
		}
	}
	
	/**
	 * 判断下载信息是否存在
	 * @param sourceInfo 下载信息
	 * @return true不存在，false存在
	 */
	private static boolean checkDownloadingListTableDto(DownloadingListTableDto sourceInfo){
		// Returns true when no queued task has the same contentAutoId, false on a duplicate, and
		// false for a null task.
		boolean result=false;
		if(sourceInfo!=null){
			for(DownloadingListTableDto td:taskList){
				if(td.contentAutoId.equals(sourceInfo.contentAutoId)){
					result=false;
					return result;
				}
			}
			result=true;
		}
	
		return result;
	}
	
	
	/**
	 * 返回下载信息
	 * @param content_AntoId hdmid
	 * @return 下载信息
	 */
	public static synchronized DownloadingListTableDto getDownloadingListTableDtoById(String content_AntoId){
		// Returns the first match in queue order, or null; it is synchronized on the class, unlike
		// the other lookups.
		DownloadingListTableDto result=null;
		for(DownloadingListTableDto dto:taskList){
			if(dto.contentAutoId.equals(content_AntoId)){
				result=dto;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 返回下载信息
	 * @param opusId opusId
	 * @param contentId contentId
	 * @return 下载信息
	 */
	private static DownloadingListTableDto getDownloadingListTableDtoById(String opusId ,String contentId){
		// Matches by opus and content id, which is what the purchase callback in process receives.
		DownloadingListTableDto result=null;
		for(DownloadingListTableDto dto:taskList){
			if(dto.opusId.equals(opusId) && dto.contentId.equals(contentId)){
				result=dto;
				break;
			}
		}
		return result;
	}
	
	private DownloadingListTableDto getDownloadingListTableDtoByStatus(int status){
		DownloadingListTableDto result=null;
		// Returns the first task in queue order with the given status; skipped tasks are switched
		// to paused (3) while searching.
		for(DownloadingListTableDto dto:taskList){
			if(dto.status == status){
				if(!getIsNoThemeDownload(dto)){
					result=dto;
					break;
				}else{
					dto.status = 3;
				}
			}

		}
		return result;
	}
	
	private DownloadingListTableDto getDownloadingListTableDtoByStatus(int status , int free){
		DownloadingListTableDto result=null;
		for(DownloadingListTableDto dto:taskList){
			
			// A matching task that getIsNoThemeDownload flags is paused instead, and the search
			// goes on.
			if(dto.status == status){
				if(getIsNoThemeDownload(dto)){
					dto.status = 3;
				}else if(dto.isFree == free){
					result=dto;
					break;
				}
			}
		}
		return result;
	}
	
	public static boolean addDownload(DownloadingListTableDto dto){
		return addDownload(dto, false);
	}
	
	/**
	 *  新增下载信息
	 * @param dto 信息
	 * @param isNotNeedCheck 为true为免检测
	 * @return
	 */
	public static boolean addDownload(DownloadingListTableDto dto,boolean isNotNeedCheck){
		boolean result = false;
		//没下载
		if(isNotNeedCheck||checkDownloadingListTableDto(dto)){
			taskList.add(dto);
			operatorDownloadingListTableDto(dto.contentAutoId, dto.status);
			result=true;
		}
		return result;
	}
	
	/**
	 * 操作信息对应状态
	 * @param content_AntoId
	 * @param status
	 */
	public static void operatorDownloadingListTableDto(String content_AntoId,int status){
		DownloadingListTableDto dto = getDownloadingListTableDtoById(content_AntoId);
		if(dto != null){
			PrintLog.i("downloadManager", "dto还在下载列表---名字： " + dto.contentName + " ,状态: "+dto.status );
			//完成下载暂停无效
			if(dto.status != 5 || status != 3){
				dto.status = status;
				//发送状态给服务
				sendDownloadMsg(dto);
			}
		}

	}
	
	/**
	 * Posts an arbitrary message code and payload, as used for the completion (5) and failure (8)
	 * toasts.
	 */
	public static void operatorDownloadingListTableDto(int status,Object obj){
		sendDownloadMsg(status, obj);
	}
	
	/**
	 * The ids go to case -100, which runs deleteAllTask on the main looper.
	 */
	public static void deleteAll(ArrayList<String> allTask){
		sendDownloadMsg(-100, allTask);
	}
	
	public static Boolean contains(String id){
		for(int i=0;i<taskList.size();i++){
			if(taskList.get(i).contentAutoId.equals(id)){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Returns the live static queue itself, so callers see and share later changes.
	 */
	public static List<DownloadingListTableDto> getDownloadingList(){
		return taskList;
	}
	
	/**
	 * 发送服务
	 * @param dto
	 */
	private static void sendDownloadMsg(DownloadingListTableDto dto){
		sendDownloadMsg(dto.status,dto);
	}
	
	private static void sendDownloadMsg(int msgId,Object obj){
		// Does nothing while the service is not running, so changes made before onCreate or after
		// onDestroy reach no handler.
		if(staticHandler!=null){
			Message msg = staticHandler.obtainMessage();
			msg.what = msgId;
			msg.obj =obj;
			staticHandler.sendMessage(msg);
		}

	}


	@Override
	public void process(int channelId,final String opusId, final String contentId,
			String contentName, int quality,final AuthResult ar) {
		
		// Continues only if the task is still waiting for authorisation; if it was paused or
		// deleted meanwhile, the result is dropped.
		final DownloadingListTableDto dto=getDownloadingListTableDtoById(opusId, contentId);
		if(dto!=null&&dto.status==2){
			if(mDownLoadStateChange!=null){
				mDownLoadStateChange.onStatusChange(dto.contentAutoId, 7, -1,-1,null,true);
			}
			
			dto.channelId=channelId;
			//更新内容名称
			dto.contentName=contentName;
			//调接口拿下载地址，在进行下载服务的下载
			DownloadingBiz biz=new DownloadingBiz();

			// The stored page URL comes from DownloadingBiz, while the real file URL comes from
			// the authorisation result; lastAuthenticationTime feeds DefaultAuthentication.
			dto.downloadUrl=biz.getDownloadUrl(dto.contentAutoId);
			dto.realDownloadUrl=ar.url;
			dto.lastAuthenticationTime=System.currentTimeMillis();
			realStartDownload(dto);
		}
	}
	
	
	
	public interface IAuthentication{
		boolean isNeedAuthentication(DownloadingListTableDto dto);
	}
	
	private void processDownloadUrl(DownloadingListTableDto downloadingListTableDto,String downloadUrl){
		
		// For new-URL plugins, realDownloadUrl changes only when the setting config is loaded;
		// otherwise it keeps its old value.
		if(PluginTypeDP.useNewUrl(downloadingListTableDto.pluginType)){
			boolean isGet=new SettingConfigBiz().getSettingConfig(false);
			if(isGet){
				downloadingListTableDto.realDownloadUrl=SettingConfigDP.getRedirectUrl(downloadUrl);
			}
		}else{
			downloadingListTableDto.realDownloadUrl=downloadUrl;
			downloadingListTableDto.downloadUrl=downloadUrl;
		}
		
	}
	
	
	public static void setContentInfochanged(IInfoChanged infochanged){
		mInfochanged = infochanged;
	}

	@Override
	public void onContentInfoChange(final String content_AutoId, final long fileSize, final String fileName) {
		// Callbacks are posted through mainHandler, while onProgressChange forwards on the calling
		// thread.
		if(mInfochanged!=null){
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mInfochanged.onContentInfoChange(content_AutoId,fileSize,fileName);
				}
			});
		}
		
	}
	
	@Override
	public void errProcess(final int status,final String errMsg) {
		// Reports error 6 for the current task, which frees the slot and moves on to the next
		// waiting task.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.displayToast(errMsg);
				if(currentDownloadingListTableDto!=null){
					changeStatus(currentDownloadingListTableDto, 6,true);
				}
			}
		});

	}


	@Override
	public void cancel() {
		if(currentDownloadingListTableDto!=null){
			// Status is set to 3 before sending, so the pause handler reports paused and starts
			// the next waiting task.
			Message msg = mHandler.obtainMessage();
			msg.what=3;
			msg.obj = currentDownloadingListTableDto;
			currentDownloadingListTableDto.status=3;
			mHandler.sendMessage(msg);
		}
	}
	
	public static boolean hasDownloadingOrWait(){
		
		// True while any task is running (2) or waiting (1); paused or failed tasks do not count.
		for(DownloadingListTableDto dto : taskList){
			if(dto.status ==2 || dto.status ==1 ){
				return true;
			}
		}
		return false;
	}
	
	private boolean getIsNoThemeDownload(DownloadingListTableDto dto){
		return false;
	}

}
