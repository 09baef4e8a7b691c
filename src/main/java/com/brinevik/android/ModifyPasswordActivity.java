/*
 * Password-change screen: the password passed in the launching intent is handed to a
 * ModifyPasswordView, and MyAccountLogic is paired with it as the logic object. A single action,
 * id 10096, runs the logic asynchronously with the string array the view supplies and sends the
 * result back to the view under the same id.
 */
package com.brinevik.android;

import android.os.Bundle;

import com.melvenia.android.model.logic.MyAccountLogic;
import com.melvenia.android.view.ModifyPasswordView;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class ModifyPasswordActivity extends BaseActivity {

	/** 传入的用户密码 **/
	private String userPassword ="";
	private ModifyPasswordView mModifyPasswordView =null;
	
	protected BaseView getBaseView() {
		
		// getStringExtra returns null when the "user_password" extra is absent, so the "" default
		// is replaced by null in that case before it reaches the view.
		userPassword =getIntent().getStringExtra("user_password");
		mModifyPasswordView =new ModifyPasswordView(this,this,this);
		mModifyPasswordView.setQuickRegisterUserPwd(userPassword);
		return mModifyPasswordView;
	}

	protected BaseLogic getBaseLogic() {
		
		return new MyAccountLogic(this);
	}
	
	protected void setUpViewAction() {
		
		super.setUpViewAction();
		
		// The same id is used both to run the logic and to tag the view's response, so the view
		// and logic must agree on 10096.
		register(new ModifyPassWordAction(10096));
		
	}
	
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		
		super.onAfterBaseCreate(savedInstanceState);
	}

	@Override
	protected String getActivityName() {
		
		return "modifypassword";
	}
	
	/**
	 *  修改密码
	 */
	private class ModifyPassWordAction extends ActionBase<Object, Object>{

		public ModifyPassWordAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			
			String[] params = (String[])object;
			// A null or empty array is dropped, so no request runs and no actionBack reaches the
			// view.
			if(params!=null&&params.length>0){
				baseLogic.excuteAsync(getActionId(), params);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> result) {
			
			baseView.response(getActionId(), result);
		}
		
	}
}
