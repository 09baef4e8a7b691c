/*
 * Email registration fragment that wires RegisterEmailView to UserMainBll, registers the default
 * action for ids 10039 and 10041, and hides the soft keyboard when destroyed.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.view.RegisterEmailView;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;

public class RegisterEmailFragment extends BaseFragement{
	public static final int MSG_INBOXCONTENT=1;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtil.hideIme(getActivity());
	}
	
	@Override
	protected BaseView getBaseView() {
		return new RegisterEmailView(getActivity(),this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}
	
	/**
	 * Only delegates to the superclass; visibility changes add no behaviour here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}


	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
        // Both ids use the default action, with no argument handling of their own.
        register(new BaseFragement.ActionDefault(10039));
        register(new BaseFragement.ActionDefault(10041));
	}
	
	@Override
	protected  String  getActivityName() {
		return "register";
	}
	
}
