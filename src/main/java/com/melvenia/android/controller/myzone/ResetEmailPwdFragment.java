/*
 * Email password-reset screen built on the fragment framework. It supplies a ResetEmailPwdView for
 * display and a UserMainBll for logic, and registers default actions for codes 10039 and 10043.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.view.ResetEmailPwdView;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;

/**
 * 通过邮箱找回密码：获取图片验证码(10039)，提交找回请求(10043)。
 */
public class ResetEmailPwdFragment extends BaseFragement {

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard when the screen is destroyed so it is not left open.
		AppUtil.hideIme(getActivity());
	}

	@Override
	protected BaseView getBaseView() {
		return new ResetEmailPwdView(getActivity(), this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new BaseFragement.ActionDefault(10039));
		register(new BaseFragement.ActionDefault(10043));
	}

	@Override
	protected String getActivityName() {
		return "resetpwd";
	}
}
