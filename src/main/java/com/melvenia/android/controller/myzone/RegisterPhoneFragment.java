/*
 * Phone registration fragment that fills RegisterPhoneView.mEdtVerify from incoming SMS. Before
 * the base create it builds a SmsAutoContent over the host activity and this fragment's Handler
 * and registers it on the SMS URI. onDestroy unregisters it. Besides the default actions 10038 and
 * 10040, it registers a login proxy action under id 99999900.
 */
package com.melvenia.android.controller.myzone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.controller.mms.SmsAutoContent;
import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.view.RegisterPhoneView;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;

public class RegisterPhoneFragment extends BaseFragement{
	public static final int MSG_INBOXCONTENT=1;
	private SmsAutoContent content;
	/**
	 * The extracted code arrives as a String in obj and is written only when the view exists and
	 * the auto-SMS preference is enabled.
	 */
	private Handler mHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_INBOXCONTENT:
			if(baseView!=null&&SharedPreferencesHelp.getAutoMms()){
				String code=(String) msg.obj;
				RegisterPhoneView plz= (RegisterPhoneView)baseView;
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
		// Nulling content after unregistering keeps a repeated call from reaching the resolver
		// again.
		unregisterSMSListener();
		content=null;
	}
	
	@Override
	protected BaseView getBaseView() {
		return new RegisterPhoneView(getActivity(),this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}
	
	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		content=new SmsAutoContent(getActivity(), mHandler);
		registerSMSListener();
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
        register(LoginProxyAction.getInstance().getActivityAction(99999900, getActivity(), null, 0, null, 0));
        register(new BaseFragement.ActionDefault(10038));
        register(new BaseFragement.ActionDefault(10040));
	}
	
    /**
     * 删除短信监听
     */
    public void unregisterSMSListener() {
        if(content!=null) {
            // Reaches the resolver through getActivity(), so it must run while the fragment is
            // attached.
            getActivity().getContentResolver().unregisterContentObserver(content);
            PrintLog.i("smsListener", "取消短信自动获取观察");
        }
    }
	/**
	 * 开启短信监听
	 */
    public void registerSMSListener() {
    	if(content!=null) {
	        getActivity().getContentResolver().registerContentObserver(Uri.parse(SmsAutoContent.SMS_URI_INBOX), true, content);
	        PrintLog.i("smsListener", "创建短信自动获取观察");
    	}
    }
	
	@Override
	protected  String  getActivityName() {
		return "register";
	}
	
}
