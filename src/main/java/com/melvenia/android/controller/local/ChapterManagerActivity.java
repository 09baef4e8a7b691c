/*
 * Manages the chapter downloads of one work, taking channelId and opusId from the launching intent
 * and handing that intent and the shared download helper to a ChapterManagerListView. The view
 * raises numbered actions through viewAction, and setUpViewAction binds each code to a handler,
 * wrapping several in LoginActionProxyFactory. The handlers start, pause or delete chapter items
 * through the helper, echo parameters back to the view, run an async logic call, or open the
 * detail screen. onResume and onPause report to the view through action 40018, passing 40019 or
 * 40020, and the static HdmManager flags are shared with DownloadManagerFragment.
 */
package com.melvenia.android.controller.local;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.logic.OpusDetailMyDownloadBll;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.view.ChapterManagerListView;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

/**
 * 作品章节下载管理界面
 *
 */
public class ChapterManagerActivity extends BaseActivity {

	/**
	 * Both ids come from intent extras and are null when the extra is absent; on every resume they
	 * are sent together as the parameter of action 10000.
	 */
	private String mChannelId;
	private String mOpusId;
    private IDownloadHelp iDownloadHelp;
	
	private Intent intent;

	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {

		// getBaseView reads intent and iDownloadHelp, so both are assigned here, in the hook that
		// runs before base creation.
		super.onBeforeBaseCreate(savedInstanceState);
		this.intent = getIntent();
		this.mChannelId = intent.getStringExtra("channelId");
		this.mOpusId = intent.getStringExtra("opusId");

        this.iDownloadHelp = DownloadHelp.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();

		viewAction(40018, 40019);

		// Action 10000 is bound to an ActionDefault, and it fires on every resume, not only on the
		// first one.
		viewAction(10000, 
                   new String[] { mChannelId, mOpusId }); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		viewAction(40018, 40020);
	}
	
	@Override
	protected BaseView getBaseView() {
		return new ChapterManagerListView(this.getContext(), 
										  this, this.intent , iDownloadHelp);
	}
	
	@Override 
	protected BaseLogic getBaseLogic() {
		return new OpusDetailMyDownloadBll(this);
	}
	
	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new FinishAction(510000));

		register(new ActionDefault(10000));

		register(new lifeCycleAction(40018));
		
		// The start, toggle, async, echo and jump handlers are wrapped by LoginActionProxyFactory,
		// while finish (510000), lifecycle, pause-all (50014) and delete (50015) are registered
		// directly.
		register(LoginActionProxyFactory.createLoginAction(this.getContext(),
				 this, new ChangeDownloadStatusAction(50013)));

		register(new PauseAllAction(50014));

		register(LoginActionProxyFactory.createLoginAction(this.getContext(),
				 this, new StartAllAction(50016)));
		
		register(new DeleteAction(50015));

		register(LoginActionProxyFactory.createLoginAction(this.getContext(),
				 this, new SoftBankAction(40015)));
		
		// Codes 50017, 50018 and 40022 share one echo handler, each instance replying under its
		// own action id.
		register(LoginActionProxyFactory.createLoginAction(this.getContext(),
				 this, new LoginExcuteAction(50017)));
		
		register(LoginActionProxyFactory.createLoginAction(this.getContext(),
				 this, new LoginExcuteAction(50018)));
		
		register(LoginActionProxyFactory.createLoginAction(this.getContext(),
				 this, new LoginExcuteAction(40022)));
		
		register(LoginActionProxyFactory.createLoginAction(this.getContext(),
				 this, new Jump2DetailAction(20004)));
	}

	@Override
	protected String getActivityName() {
		return "chaptermanager";
	}

	/**
	 * 暂停缓存 
	 *
	 */
	private class PauseAllAction extends ActionJump<Object,Object>{

		public PauseAllAction(int actionCode){
			super(actionCode);
		}

		@Override
		public void action(Object obj) {

			// The parameter must be a ViewActionParam wrapping the chapter list, or the casts
			// throw ClassCastException.
			@SuppressWarnings("unchecked")
			ArrayList<DownloadingListTableDto> mdata = 
						(ArrayList<DownloadingListTableDto>)((ViewActionParam)obj).getParam();

            // 暂停所有正在下载或等待下载的章节
			for(DownloadingListTableDto dto : mdata){				
				// Only status 1 or 2 is paused and every other item is left alone; the toast still
				// appears when nothing matched or the list is empty.
				if(dto.status==2||dto.status==1)
				{
                    iDownloadHelp.pauseDownloadItem(dto.contentAutoId);
				}				
			}
			
            ToastUtil.displayToast("暂停下载...");
		}

		@Override
		public void actionBack(ResponseBean<Object> arg0) {
			baseView.response(this.getActionId(), arg0);
		}
	}
	
	private class StartAllAction extends ActionJump<Object,Object>{

		public StartAllAction(int actionCode){
			super(actionCode);
		}

		@Override
		public void action(Object obj) {
		    // Both flags are cleared before a batch restart, undoing the sIsStartOneAction = true
		    // that a single-chapter start leaves behind.
		    HdmManager.sIsStartOneAction = false;
            HdmManager.sIsThemeDownload = false;

			@SuppressWarnings("unchecked")
			ArrayList<DownloadingListTableDto> mdata = 
						(ArrayList<DownloadingListTableDto>)((ViewActionParam)obj).getParam();

            // 将已暂停或失败的章节重新提交到缓存队列
			for(DownloadingListTableDto dto : mdata){				
				// Statuses 3, 4 and 6 are the same set that ChangeDownloadStatusAction and the
				// fragment's StartAction restart.
				if(dto.status==4||dto.status==3||dto.status==6)
				{
                    iDownloadHelp.startDownloadItem(dto.contentAutoId);
				}				
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> arg0) {
		}
	}
	
	public class DeleteAction extends ActionJump<Object,Object> {

		public DeleteAction(int actionCode){
			super(actionCode);
		}

		@SuppressWarnings("unchecked")
        @Override
		public void action(Object obj) {

            try {
                ProgressDialogHelp.showProgressDialog(getContext());
                // Unlike the other handlers here, obj is the raw list rather than a
                // ViewActionParam; a cast failure or any exception from the delete ends in the
                // failure toast.
                ArrayList<DownloadingListTableDto> deleteList = (ArrayList<DownloadingListTableDto>) obj;
                if (null != iDownloadHelp) {
                    iDownloadHelp.deleteDownloadItem(deleteList);
                }
            } catch (Exception e) {
                ToastUtil.displayToast("删除失败！");

            }

        }		
	}

	/**
	 * 切换单个章节的下载状态（开始或暂停）
	 *
	 */
	private class ChangeDownloadStatusAction extends ActionJump<Object,Object> {

		public ChangeDownloadStatusAction(int actionCode){
			super(actionCode);
		}

		@Override
		public void action(Object obj) {
			DownloadingListTableDto dto = (DownloadingListTableDto)((ViewActionParam)obj).getParam();
			// Statuses 3, 4 and 6 start the chapter and mark a single start; 1, 2 and 7 pause it
			// and clear that mark; any other status does nothing. Status 7 can be paused here but
			// is skipped by PauseAllAction.
			if(dto.status==4||dto.status==3||dto.status==6)
			{
				iDownloadHelp.startDownloadItem(dto.contentAutoId);
				HdmManager.sIsStartOneAction = true;
				HdmManager.sIsThemeDownload = false;
			}
			else if(dto.status==2||dto.status==1||dto.status==7)
			{
				HdmManager.sIsStartOneAction = false;
				iDownloadHelp.pauseDownloadItem(dto.contentAutoId);
				ToastUtil.displayToast("暂停下载...");
			}
		}
	}
	
	/**
	 * 将参数直接回传给视图
	 *
	 */
	public class LoginExcuteAction extends ActionBase<Object,Object>{
		public LoginExcuteAction(int actionCode){
			super(actionCode);
		}

		@Override
		public void action(Object obj) {
			// The parameter is wrapped in a bean with code 0 and passed straight to actionBack,
			// which forwards it only when isSuccess() holds and a view exists.
			ResponseBean<Object> bean = new ResponseBean<Object>(0, obj);
			this.actionBack(bean);
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void actionBack(ResponseBean arg0) {
			if(arg0.isSuccess()){
				if(null != baseView)
					baseView.response(this.getActionId(), arg0);
			}
		}
	}

	public class lifeCycleAction extends ActionBase<Integer, Integer>{

		public lifeCycleAction(int actionCode){
			super(actionCode);
		}

		@Override
		public void action(Integer obj) {
			// Same echo pattern as LoginExcuteAction, so the 40019 or 40020 sent from onResume or
			// onPause reaches the view under id 40018.
			ResponseBean<Integer> bean = new ResponseBean<Integer>(0, obj);
			this.actionBack(bean);
		}

		@Override
		public void actionBack(ResponseBean<Integer> arg0) {
			baseView.response(this.getActionId(), arg0);
		}
	}
	
	private class SoftBankAction extends ActionBase<Object, CartoonCatalogueItem> {
    	public SoftBankAction(int actionCode){
			super(actionCode);
		}

		@Override
		public void action(Object obj) {
			
			if(null != baseLogic) {
				// The parameter must be a ViewActionParam wrapping a String[]; the logic layer
				// runs the call asynchronously under this action's id, and actionBack relays the
				// CartoonCatalogueItem response to the view.
				baseLogic.excuteAsync(this.getActionId(), (String[])((ViewActionParam)obj).getParam());
			}
			
		}

		@Override
		public void actionBack(ResponseBean<CartoonCatalogueItem> arg0) {
			if(null != baseView) {
				baseView.response(this.getActionId(), arg0);
			}
		}
    }
	
	/**
	 * 退出
	 *
	 */
	private class FinishAction extends ActionBase<String[], Object>{
		public FinishAction(int actionCode){
			super(actionCode);
		}

		@Override
		public void action(String[] obj) {
			finish();
		}

		@Override
		public void actionBack(ResponseBean<Object> arg0) {
		}
	}

	/**
	 * 跳转到详情
	 *
	 */
	private class Jump2DetailAction extends ActionJump<Object, Object>{
		public Jump2DetailAction(int actionCode) {
			super(actionCode);
		}

		@Override
		public void action(Object obj) {
			if(null == obj) return;
			
			// parms holds channelId, opusId and opusName in that order, and parms[0] must parse as
			// an integer or Integer.valueOf throws NumberFormatException.
			String[] parms = (String[])obj;
			Intent intent = new Intent();
			int channelId = Integer.valueOf(parms[0]);
			
			boolean isFromDetail = getIntent().getBooleanExtra("fromDetail", false);

			// When the activity was opened with fromDetail set to true, the jump is skipped
			// entirely; otherwise the detail screen opens with addDownload true.
			if (!isFromDetail) {
				intent.setClass(getContext(), OpusDetailActivity.class);
				intent.putExtra("channelId", String.valueOf(parms[0]));
				intent.putExtra("opusId", parms[1]);
				intent.putExtra("opusName", parms[2]);
				intent.putExtra("addDownload", true);
				startActivity(intent);
			}
		}
	}
}
