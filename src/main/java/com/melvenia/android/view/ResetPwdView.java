/*
 * Tabbed password-recovery screen that hosts a phone tab and an email tab, each a fragment given
 * the launching intent's extras. The email tab is opened first when the remembered login value is
 * an e-mail address. Replies sent to this view are ignored.
 */
package com.melvenia.android.view;

import com.melvenia.android.controller.myzone.ResetEmailPwdFragment;
import com.melvenia.android.controller.myzone.ResetPhonePwdFragment;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class ResetPwdView extends BaseTabFragmentActivity.BaseTabFragmentView {


    public ResetPwdView(BaseTabFragmentActivity mActivity, ICallBack iCallBack) {
        super(mActivity, iCallBack);
    }

    @Override
    public void response(int actionId, ResponseBean<?> responseBean) {

    }

    @Override
    protected void findViews() {
        super.findViews();
        // The tab widget is styled only after the base class's findViews has run.
        mTabHost.getTabWidget().setBackgroundResource(R.drawable.bar_tab);

    }

    @Override
    protected void setTitle() {
        setTitleItemsWithBack("找回密码");

    }

    @Override
    protected void setupTabs() {
        // Both tabs receive the same extras bundle from the launching intent, and "phone" and
        // "email" are the tags used for switching.
        addTextTab("phone", "通过手机号找回", ResetPhonePwdFragment.class, getActivity().getIntent().getExtras());
        addTextTab("email", "通过邮箱找回", ResetEmailPwdFragment.class, getActivity().getIntent().getExtras());

        // A remembered e-mail address opens the e-mail tab
        if (RegisterUtil.vaildEmailAddress(LoginActivity.sPhoneNumber)) {
            setCurrentTabByTag("email");
        }
    }
}
