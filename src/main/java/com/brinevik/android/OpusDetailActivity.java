/*
 * Detail page for one opus, identified by channel and opus ids taken from the launching intent.
 * onBeforeCreate records this instance in a static field and reads the intent. setUpViewAction
 * registers the numeric actions, several of them wrapped by a login proxy or a log factory.
 * onAfterCreate fires 10000 (detail) and 40023. Actions either run OpusDetailLogic asynchronously
 * and pass the result to the view under their own id, or answer the view directly. Static state
 * shared between instances is cleared in onDestroy only by the instance still recorded as current.
 */
package com.brinevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.download.DownloadItem;
import com.melvenia.android.model.biz.OpusDetailBiz;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.melvenia.android.proxy.log.LogChannelSecondEnum;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.LogPage;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.proxy.log.OperatorLogKey;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.OpusDetailViewNew;
import com.melvenia.common.QualityConfig;
import com.melvenia.common.ShowTipViewHelp;
import com.brinevik.android.help.AuthParameterConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.ShareHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;
import java.util.List;

@LogPage(SecondPage=LogChannelSecondEnum.DETAILPAGE)
public class OpusDetailActivity extends BaseFragmentActivity {	
	
	/** The most recently created instance; only it clears the shared static state on destroy. */
	private static OpusDetailActivity sCurrentInstance;
	
	/**
	 * Both ids stay strings; the channel is parsed to int only in setUpViewAction and
	 * MultiDownloadAction.
	 */
	private String mChannelId = "";
	private String mOpusId = "";
	
	public boolean mIsPlay = false;

	/** 作品详情 */
	private CartoonBaseInfo mBaseInfo;
	
	@SuppressWarnings({"unused" })
    private OpusDetailViewNew baseView;
	
	/**
	 * Built on the activity's creating thread. RefreshDirectoryAction posts its result through it,
	 * and message what 1 shows msg.obj's text as a tip for 2000 ms.
	 */
	private android.os.Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// A message with what 1 must carry a non-null obj, or toString throws.
				String hint = msg.obj.toString();
				ShowTipViewHelp.showView(2000, true, hint);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onBeforeCreate(Bundle savedInstanceState) {
		
		// Set before the intent is read, so the newest instance always owns the shared state
		// checked in onDestroy.
		sCurrentInstance = this;
		initIntent();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent finishes this page and starts a fresh one that re-reads the ids. Once the
		// replacement overwrites sCurrentInstance, this instance's onDestroy leaves the shared
		// state alone.
		finish();
		startActivity(intent);
	}
	
	private void initIntent(){
		Intent intent = getIntent();
		
		mChannelId = intent.getStringExtra("channelId");
		mOpusId = intent.getStringExtra("opusId");
		
		mIsPlay = intent.getBooleanExtra("isPlay", false);
		// Stored in a static field visible to other instances; it becomes null when the "pkgId"
		// extra is absent.
		AuthParameterConfig.pkg = intent.getStringExtra("pkgId");
		intent.getBooleanExtra("addDownload", false);

		// If either id is null or empty, both are re-read from the extras bundle, overwriting
		// whichever one was present.
		if(mChannelId==null || mChannelId.length()==0 || mOpusId==null || mOpusId.length()==0){
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				mChannelId = bundle.getString("channelId");
				mOpusId = bundle.getString("opusId");
			}
		}
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {		
		
		// Page 1 detail request; 40023 is then sent the two ids through a default action.
		viewAction(10000, baseView.getPageParams(1,"0"));
		viewAction(40023,new String[]{mChannelId,mOpusId});
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ShareHelp.deleteShareCache();	
		
		// Clears static state set while this page was open; other instances share it, so only
		// the latest instance clears it.
		boolean isCurrent = sCurrentInstance == this;
		if (isCurrent) {
			sCurrentInstance = null;
			AuthParameterConfig.resetOpusInfo();
		}
		
		// Actions that reply after destroy check baseView for null and then skip the view update.
		if (baseView != null) {
			baseView.clear();
			baseView = null;
		}
		if (isCurrent) {
			HdmManager.sIsActivityExist =false;
		}
	}
	
	@Override
	protected BaseView getBaseView() {
		
		baseView = new OpusDetailViewNew(this,this);
		
		return baseView;
	}
	
	@Override
	protected BaseLogic getBaseLogic() {
		
		return new OpusDetailLogic(this);
	}
	
	/**
	 * 页面回到前台时通知生命周期Action
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 40018 forwards the code to the view: 40019 on resume, 40020 on pause.
		viewAction(40018, 40019) ;
	}
	
	/**
	 * 页面退到后台时通知生命周期Action
	 */
	@Override
	protected void onPause() {
		super.onPause();
		viewAction(40018, 40020) ;
	};

	@Override
	protected void setUpViewAction() {
		
		super.setUpViewAction();
		
		// A null or empty channel gives 0; a non-numeric value throws NumberFormatException here.
		int channelId  = 0 ;
		if (mChannelId != null && !mChannelId.equals("")) {
			channelId = Integer.parseInt(mChannelId) ;
		}
		// The detail action is wrapped by the log factory with this class and the numeric channel,
		// e.g. "3" gives 3.
		register(OperatorLogActionFactory.createAction(new OpusDetailAction(
				10000, 
				mOpusId),
				this.getClass(),channelId));
		
		register(new GetCatalog(40005));
		register(new ActionDefault(40003));
		register(new ActionDefault(40004));
		// Login-wrapped actions are created through LoginActionProxyFactory with this context and
		// activity.
		register(LoginActionProxyFactory.createLoginAction(this.getContext(), this,new FavoriteAction(40007)));
		register(LoginActionProxyFactory.createLoginAction(this.getContext(), this,new getUserRecordAction(40006)));
		register(new ActionDefault(40002));
    	register(new RefreshDirectoryAction(40012));
    	register(new ActionDefault(40013));
    	register(LoginActionProxyFactory.createLoginAction(this.getContext(), this,new SoftBankAction(40015)));
    	register(new ActionDefault(40001));
    	register(LoginActionProxyFactory.createLoginAction(this.getContext(), this,new WatchAction(40014)));
    	register(new ActionDefault(40016));
    	//生命周期action
    	register(new lifeCycleAction(40018)) ;
    	register(LoginActionProxyFactory.createLoginAction(this.getContext(), this,new QbookLoginAction(40022)));
    	register(new ActionDefault(40023));
    	register(new DownloadAction(10016));
    	register(LoginActionProxyFactory.createLoginAction(this.getContext(), this,new MultiDownloadAction(40017)));
    	register(new ActionDefault(40021));
    	register(LoginActionProxyFactory.createLoginAction(this.getContext(), this,new ActionForLogin(40033)));	
		
	}

	@Override
	protected String getActivityName() {
		return "opusdetail";
	}
	
	private class OpusDetailAction extends ActionBase<Object, Object>{
		/**
		 * Marked as the log key; reset to the current mOpusId on each call.
		 */
		@OperatorLogKey public String opus_Id;
		public OpusDetailAction(int commandId ,String opus_Id) {
			super(commandId);
			this.opus_Id =opus_Id ;
		}

		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGEEND)
		public void action(Object object) {
			// The array comes from the caller, e.g. the view's getPageParams(1,"0") in
			// onAfterCreate. The content click date is recorded before the request runs.
			String[] bundle = (String[])object;
			opus_Id =mOpusId;
			if(baseLogic != null){
				BaseStaticstics.getInstance().setLastDateForContentClickEvent(mChannelId, mOpusId);
				baseLogic.excuteAsync(getActionId(), bundle);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> result) {
			// A successful detail caches baseInfo, which MultiDownloadAction needs; a failure
			// keeps the previous value.
			if(result != null && result.isSuccess()){
				CartoonDetailInfoWithDirc detailInfo = (CartoonDetailInfoWithDirc) result.result;
				mBaseInfo = detailInfo.baseInfo;
			}
			if(baseView != null){
				baseView.response(getActionId(), result);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event, with repeat count 0, is offered to the view; if the view
		// returns true, the activity does not handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){

			if (null != baseView) {
				
				if (baseView.backPressed()) {
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 跳转到传入Intent的Action
	 */
	private class DownloadAction extends ActionJump<Intent,Void>{

		public DownloadAction(int commandId) {
			super(commandId);
		}

		@Override
		public void action(Intent intent) {
			// Starts whatever intent the caller supplied.
			getActivity().startActivity(intent);
		}
	}
	
	/**
	 * 完成Qbook登录操作，登陆成功后调用此函数
	 *
	 */
	private class QbookLoginAction extends ActionJump<Object, CartoonCatalogueItem>{
		
		public QbookLoginAction(int actionId) {
			super(actionId);
		}

		@SuppressWarnings("static-access")
		@Override
		public void action(Object object) {
			// The flag is cleared before 40006 fires, so the user record syncs once per needSync.
			// The view is then answered with status 0 and a null item.
			if(baseView != null && baseView.needSync()){ 	
				baseView.setNeedSync(false);
				viewAction(40006, ViewActionParam.getInstance(null, false));
				}
			if (baseView != null) {
				baseView.response(getActionId(),new ResponseBean<CartoonCatalogueItem>(0, null));		
			    }
		     }
		}

	/*
	 * 点击播放按钮之前登陆的Action
	 */
	private class WatchAction extends ActionJump<Object, CartoonCatalogueItem>{
		
		public WatchAction(int actionId) {
			super(actionId);
		}

		@SuppressWarnings("static-access")
		@Override
		public void action(Object object) {
			if(baseView != null && baseView.needSync()){ 	
				baseView.setNeedSync(false);
				viewAction(40006, ViewActionParam.getInstance(null, false));
				}
			// The param must be a ViewActionParam wrapping a CartoonCatalogueItem, which is echoed
			// back to the view.
			CartoonCatalogueItem item =(CartoonCatalogueItem) ((ViewActionParam) object).getParam();
			if (baseView != null) {
				baseView.response(getActionId(),new ResponseBean<CartoonCatalogueItem>(0, item));		
			    }
		     }
		
		public void actionBack(ResponseBean<CartoonCatalogueItem> result){
			String errorType = result.message;
			if (baseView != null) {
				// On "cancel" or any failure, isClick is reset to false.
				if((!errorType.equals("") && errorType.equals("cancel")) || !result.isSuccess()){
					baseView.isClick =false;
				}
			}
	    }
		}
	
	/*
	 * 添加收藏或者取消收藏登陆的Action
	 */
	private class FavoriteAction extends ActionBase<Object, Object>{
		 public FavoriteAction(int commandId) {
		     super(commandId);
	       }
	
		@Override
		public void action(Object object) {
			CartoonBaseInfo baseInfo = (CartoonBaseInfo)((ViewActionParam)object).getParam();

			// 40008 gets 0 before the request and 1 in actionBack, bracketing the favourite
			// request.
			ResponseBean<Integer> ret = new ResponseBean<Integer>(0,0);
		    baseView.response(40008, ret);
			String[] params = new String[3];
			params[0] = mChannelId;
			params[1] = mOpusId;
			// The flag inverts the current state: an opus already favoured sends "0", otherwise
			// "1".
			params[2] = baseInfo.isFavor() ? "0":"1";
			PrintLog.i("myfav", "baseInfo.isFavor() :"+baseInfo.isFavor());
			
			if(baseLogic != null){
				baseLogic.excuteAsync(getActionId(), params);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> result) {
			if(baseView != null)
			{
				 ResponseBean<Integer> ret = new ResponseBean<Integer>(0,1);
			     baseView.response(40008, ret);
			}
			
			if(baseView != null)
			{
				baseView.response(getActionId(), result);
			}
		}
	}
	
	/**
	 * @description 获取用户记录的action
	 */
	private class getUserRecordAction extends ActionBase<Object, Object>{
		 public getUserRecordAction(int commandId) {
		     super(commandId);
	       }
	
		@Override
		public void action(Object object) {
			
			String[] params = new String[2];
			params[0] = mChannelId;
			params[1] = mOpusId;
			
			// 40008 and 40009 both get 0 here and 1 once the result arrives.
			ResponseBean<Integer> loading = new ResponseBean<Integer>(0,0);
			if (baseView != null) {
		       
			   baseView.response(40008, loading);
			   baseView.response(40009, loading);			
			}
			
			if(baseLogic != null){
				baseLogic.excuteAsync(getActionId(), params);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> result) {
			ResponseBean<Integer> ret = new ResponseBean<Integer>(0,1);
			if (baseView != null) {
		       
			   baseView.response(40008, ret);	
			   baseView.response(40009, ret);		   
			}
			
			String errorType = result.message;
			
			if (baseView != null) {
				// After a cancel, only the two 40008/40009 updates have run; a failed result is
				// not forwarded to the view either.
				if(!errorType.equals("") && errorType.equals("cancel")){
					return;
				}
			}
			
			if(result.isSuccess()){
				if(baseView != null){
					baseView.response(getActionId(), result);
				}
			}
		}
	}
	
	/**
	 * @description 获取目录的action
	 */

	private class GetCatalog extends ActionBase<Object, Object> {
		public GetCatalog(int commandId) {
			super(commandId);
		}

		@Override
		public void action(Object object) {
			// The object must be a numeric string page number; anything else throws from parseInt.
			String pages = (String) object;
			String[] params = baseView.getPageParams(Integer.parseInt(pages));
			baseLogic.excuteAsync(getActionId(), params);
		}

		@Override
		public void actionBack(ResponseBean<Object> result) {
			baseView.response(getActionId(), result);
		}
	}
	
    /**
     * 刷新目录(根据全部目录，刷新要显示的目录)
     */
	private class RefreshDirectoryAction extends ActionBase<Object, CartoonCatalogueItem>{
		public RefreshDirectoryAction(int commandId) {
			super(commandId);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void action(Object object) {
			final ArrayList<CartoonCatalogueItem> directory = (ArrayList<CartoonCatalogueItem>) object;
			// This Handler runs on the calling thread's looper, so after a 400 ms delay the Biz
			// call runs on that thread; mHandler then delivers actionBack.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					final OpusDetailBiz biz = new OpusDetailBiz();
					final ResponseBean<CartoonCatalogueItem> ret = biz
							.getDirectoryWithOlder(mChannelId, mOpusId, directory);

					mHandler.post(new Runnable() {

						@Override
						public void run() {
							actionBack(ret);
						}
					});
				}
			}, 400);
		}

		@Override
		public void actionBack(ResponseBean<CartoonCatalogueItem> result) {
			if (baseView != null) {
				baseView.response(getActionId(), result);
			}
		}
	}
	
	
	/**
	 * 判断用户是否登录后提交SoftBank请求的Action
	 */
	private class SoftBankAction extends ActionBase<Object, CartoonCatalogueItem>
	{
		public SoftBankAction(int actionId) {
			super(actionId);
		}

		@SuppressWarnings("static-access")
		@Override
		public void action(Object object) {
			
			if (baseView != null && baseView.needSync()) {
				baseView.setNeedSync(false);
				viewAction(40006,
						ViewActionParam.getInstance(null, false));
			}

			if (baseLogic != null) {
				// The param must be the String[] of request parameters.
				String[] paramers = (String[])((ViewActionParam)object).getParam();
				baseLogic.excuteAsync(getActionId(), paramers);
			}
			
		}
		
		@Override
		public void actionBack(ResponseBean<CartoonCatalogueItem> result) {
			if(baseView != null){
				baseView.response(getActionId(), result);
			}
		}
		
	}
	
	
	
	/**
	 * @description 批量下载Action
	 */
	public class  MultiDownloadAction extends ActionBase<Object,Object>{

		public MultiDownloadAction(int commandId) {
			
			super(commandId);
		}

		@Override
		public void action(Object object) {
			
			try {
				
				// The directory refresh (40012) is requested with the view's current list before
				// the downloads are built.
				viewAction(40012,baseView.getDirectoryList());		
				
				// Channel "2" takes each item's own quality, other channels take this configured
				// one. contentLength is always sized with the configured value, e.g. channel "2"
				// with item quality A and configured B stores A but getPkgSize(2, B).
				int quality = QualityConfig.getAnimeDownloadQuality();
				IDownloadHelp downloadHelp = DownloadHelp.getInstance();
				List<CartoonCatalogueItem> lst = (List<CartoonCatalogueItem>) ((ViewActionParam) object)
						.getParam();
				List<DownloadItem> downloadLst = new ArrayList<DownloadItem>();
				for (CartoonCatalogueItem item : lst) {
					DownloadItem download = new DownloadItem();
					download.channelId = Integer.valueOf(mChannelId);
					download.opusId = mOpusId;
					// mBaseInfo comes from a successful detail response. Any exception here,
					// including a missing mBaseInfo or a non-numeric channel, is caught, shows the
					// toast and skips actionBack.
					download.opusName = mBaseInfo.opusName;
					download.authorName = mBaseInfo.authorName;
					// The rating is fixed at 5 for every queued item.
					download.star = 5;
					download.opusDesc = mBaseInfo.opusDesc;
					download.opusUrl = mBaseInfo.opusUrl;
					download.contentId = item.contentId;
					download.contentName = item.contentName;
					if(mChannelId.equals("2"))
						download.quality = item.quality;
					else
						download.quality = quality;
					download.indexId = item.indexId;
					download.pluginType = item.pluginType;
					download.sumCount = mBaseInfo.sum_count;
					download.contentLength = item.getPkgSize(Integer.valueOf(mChannelId), quality);
					download.isFree = item.isFreeValue;
					download.headTime=item.headTime;
					download.tailTime=item.tailTime;
					downloadLst.add(download);
				}
				// The whole batch is queued at once, and the view then gets status 0 with a null
				// result.
				downloadHelp.addDownloadInfo(downloadLst);
					ResponseBean<Object> ret = new ResponseBean<Object>(0, null);
					actionBack(ret);
				
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.displayToast("添加下载的过程中遇到了一个未知问题，添加失败");
				}
		}
		

		@Override
		public void actionBack(ResponseBean<Object> result) {
			
			baseView.response(getActionId(), result);
		}
	}
	
	/** 
	 * 将生命周期状态转发给页面的Action
	 */
	public class lifeCycleAction extends ActionBase<Integer,Integer>{
		public lifeCycleAction(int actionId) {
		    
		    super(actionId);
	    }

		@Override
	    public void action(Integer opt) {
		    
			// No logic call: the resume/pause code (40019 or 40020) is wrapped with status 0 and
			// passed straight to the view.
			ResponseBean<Integer> ret =new ResponseBean<Integer>(0, opt);
			actionBack(ret);
	    }

		@Override
	    public void actionBack(ResponseBean<Integer> result) {
		    
			baseView.response(getActionId(), result);
	    }
	}
	
}
