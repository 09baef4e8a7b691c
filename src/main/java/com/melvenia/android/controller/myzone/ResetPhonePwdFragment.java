/*
 * Password-reset fragment that fills ResetPhonePwdView.mEdtVerify from incoming SMS. A
 * SmsAutoContent is created and registered in onBeforeBaseCreate, its Handler applies the code
 * when the auto-SMS preference is on, and onDestroy unregisters it. Action ids 10038 and 10042 use
 * the default action.
 */
package com.melvenia.android.controller.myzone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.controller.mms.SmsAutoContent;
import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.view.ResetPhonePwdView;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;

public class ResetPhonePwdFragment extends BaseFragement{
	public static final int MSG_INBOXCONTENT=1;
	private SmsAutoContent content;
	/**
	 * what must be 1, the value SmsAutoContent posts; other messages are ignored.
	 */
	private Handler mHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_INBOXCONTENT:
			if(baseView!=null&&SharedPreferencesHelp.getAutoMms()){
				String code=(String) msg.obj;
				ResetPhonePwdView plz= (ResetPhonePwdView) baseView;
				plz.mEdtVerify.setText(code);
			}
			break;

		default:
			break;
		}
		
	}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregiset();
		// Cleared so a later unregiset call skips the resolver.
		content=null;
	}
	
	@Override
	protected BaseView getBaseView() {
		return new ResetPhonePwdView(getActivity(),this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}
	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		// The host activity serves both for the observer's queries and, in regiset, for its
		// resolver.
		content=new SmsAutoContent(getActivity(), mHandler);
		regiset();
	}
	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
        register(new BaseFragement.ActionDefault(10038));
        register(new BaseFragement.ActionDefault(10042));
	}
	
    /**
     * 删除短信监听
     */
    public void unregiset() {
        if(content!=null) {
            getActivity().getContentResolver().unregisterContentObserver(content);
            PrintLog.i("smsListener", "取消短信自动获取观察");
        }
    }
	/**
	 * 开启短信监听
	 */
    public void regiset() {
    	if(content!=null) {
	        // Registered on the base SMS URI with descendants included, so inbox changes trigger
	        // onChange.
	        getActivity().getContentResolver().registerContentObserver(Uri.parse(SmsAutoContent.SMS_URI_INBOX), true, content);
	        PrintLog.i("smsListener", "创建短信自动获取观察");
    	}
    }
	
	@Override
	protected  String  getActivityName() {
		return "resetpwd";
	}
}
