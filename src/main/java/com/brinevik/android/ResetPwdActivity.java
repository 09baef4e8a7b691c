/*
 * Implements the password-reset screen on the tab framework. It supplies the phone and email reset
 * view, and names the activity "resetpwd" for the base class.
 */
package com.brinevik.android;

import com.melvenia.android.view.ResetPwdView;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.BaseView;

/**
 * 找回密码界面：通过手机号、通过邮箱两个标签页，各标签页自己处理请求。
 */
public class ResetPwdActivity extends BaseTabFragmentActivity {

    @Override
    protected BaseView getBaseView() {
        return new ResetPwdView(this, this);
    }

    @Override
    protected String getActivityName() {
        return "resetpwd";
    }
}
