/*
 * Builds the registration screen as two tabs, phone and email, each backed by its own fragment and
 * given the launching activity's intent extras. It opens on the email tab when the shared
 * LoginActivity.sPhoneNumber holds a valid email address.
 */
package com.melvenia.android.view;

import com.melvenia.android.controller.myzone.RegisterEmailFragment;
import com.melvenia.android.controller.myzone.RegisterPhoneFragment;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 类功能描述 注册View
 */
public class RegisterView extends BaseTabFragmentActivity.BaseTabFragmentView {

    public RegisterView(BaseTabFragmentActivity c, ICallBack iCallBack) {
        super(c, iCallBack);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTabHost.getTabWidget().setBackgroundResource(R.drawable.bar_tab);
    }

    @Override
    protected void setupTabs() {
        // The tags "phone" and "email" are the keys used by setCurrentTabByTag below; both
        // fragments get the same extras bundle.
        addTextTab("phone", "手机号注册", RegisterPhoneFragment.class, this.getActivity().getIntent().getExtras());
        addTextTab("email", "邮箱注册", RegisterEmailFragment.class, this.getActivity().getIntent().getExtras());

        //当前有邮箱，跳到邮箱Tab
        if (RegisterUtil.vaildEmailAddress(LoginActivity.sPhoneNumber)) {
            // sPhoneNumber is also written by the phone view's onPause; only text that passes the
            // email check switches the tab.
            setCurrentTabByTag("email");
        }
    }

    @Override
    protected void setTitle() {
        setTitleItemsWithBack("注册");
    }

    @Override
    public void response(int actionId, ResponseBean<?> responseBean) {
    }
}
