/*
 * Implements the registration screen on the tab framework. It supplies the view that builds the
 * phone and email tabs, and names the activity "register" for the base class.
 */
package com.brinevik.android;

import com.melvenia.android.view.RegisterView;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.BaseView;

/**
 * 注册界面：手机号注册、邮箱注册两个标签页，各标签页自己处理请求。
 */
public class RegisterActivity extends BaseTabFragmentActivity {

    @Override
    protected BaseView getBaseView() {
        return new RegisterView(this, this);
    }

    @Override
    protected String getActivityName() {
        return "register";
    }
}
