/*
 * Screen for changing a binding that also fills its verification field from incoming SMS. It
 * creates and registers a SmsAutoContent before the base create, receives the extracted code on
 * mHandler and writes it into ModifyBindingView.editVerify, and unregisters on finish or destroy.
 * Actions 10103 and 10104 pass String[] arguments to the logic layer asynchronously and route the
 * results back to the view.
 */
package com.melvenia.android.controller.myzone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.controller.mms.SmsAutoContent;
import com.melvenia.android.model.logic.MyAccountLogic;
import com.melvenia.android.view.ModifyBindingView;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class ModifyBindingActivity extends BaseActivity {
	private SmsAutoContent content;
	public static final int MSG_INBOXCONTENT=1;
	/**
	 * Built with no Looper argument while the activity is being constructed, so it runs on the
	 * main thread. The code is applied only when the view exists and the auto-SMS preference is
	 * on.
	 */
	private Handler mHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_INBOXCONTENT:
			if(baseView!=null&&SharedPreferencesHelp.getAutoMms()){
				String code=(String) msg.obj;
				ModifyBindingView plz= (ModifyBindingView)baseView;
				plz.editVerify.setText(code);
			}
			break;

		default:
			break;
		}
		
	}
	};
	@Override
	public void finish() {
		// Both finish and onDestroy unregister; nulling content after the first call makes the
		// second a no-op instead of unregistering twice.
		super.finish();
		AppUtil.hideIme(this);
		unregiset();
		content=null;
	}
	@Override
	protected void onDestroy() {
		unregiset();
		content=null;
		super.onDestroy();
	}

    /**
     * 删除短信监听
     */
    public void unregiset() {
        if(content!=null) {
            getContentResolver().unregisterContentObserver(content);
            PrintLog.i("smsListener", "取消短信自动获取观察");
        }
    }
	/**
	 * 开启短信监听
	 */
    public void regiset() {
    	if(content!=null) {
	        // Passing true notifies for descendant URIs, so changes under inbox/ also reach the
	        // observer.
	        getContentResolver().registerContentObserver(Uri.parse(SmsAutoContent.SMS_URI_INBOX), true, content);
	        PrintLog.i("smsListener", "创建短信自动获取观察");
    	}
    }
	@Override
	protected BaseView getBaseView() {
		return new ModifyBindingView(this,this,this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new MyAccountLogic(this);
	}
	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		// Must be created before regiset, which does nothing while content is null.
		content=new SmsAutoContent(this, mHandler);
		regiset();
	}
	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
	}
	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new BaseActivity.ActionDefault(10038));
		 register(new ModifyBindingAction(10103));
		 register(new ModifyUnBindingAction(10104));
	}
	
	@Override
	protected  String  getActivityName() {
		return "modifybindingactivity";
	}
	
	private class ModifyBindingAction extends ActionBase{
		public ModifyBindingAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object object) {
			// The caller must pass a String[]; any other object fails this cast.
			String[] args=(String[]) object;
			baseLogic.excuteAsync(getActionId(),args);
		}
		public void actionBack(ResponseBean successBean) {
			baseView.response(getActionId(), successBean);
		}
	}
	
	private class ModifyUnBindingAction extends ActionBase{
		public ModifyUnBindingAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object object) {
			String[] args=(String[]) object;
			baseLogic.excuteAsync(getActionId(),args);
		}
		public void actionBack(ResponseBean successBean) {
			baseView.response(getActionId(), successBean);
		}
	}
}
