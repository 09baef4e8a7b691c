/*
 * Main channel screen with scrolling tabs. On creation it reads channel, class and push extras
 * from the launching intent and requests the tab list. It also auto-logs in when a phone number is
 * passed, and forwards push clicks that target a work's detail page. Actions are registered by id
 * in setUpViewAction; ACTION_GET_TABS and ACTION_GET_CATEGORIES are served by ScrollTabLogic,
 * which calls ChannelBiz with the stored channel id. A weak static reference exposes the live
 * instance to other code, such as CommonActions.showHistory.
 */
package com.brinevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenia.android.base.BaseScrollTabActivity;
import com.melvenia.android.base.ChannelBiz;
import com.melvenia.android.controller.intent.IntentProcessor;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.ChannelScrollTabView;
import com.melvenia.common.enums.PushEnterPageEnum;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.lang.ref.WeakReference;

public class ChannelScrollTabActivity extends BaseScrollTabActivity {
    /**
     * Weak so the static field does not keep a finished activity alive; getInstance returns null
     * once it is collected or before onAfterCreate runs.
     */
    private static WeakReference<ChannelScrollTabActivity> sInstance;
    private int mChannelId;
    private int mClassId;
    
    public static ChannelScrollTabActivity getInstance(){
        return sInstance != null ? sInstance.get() : null;
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
    }
    
    /**
     * 输入的手机号码
     */
    private String phoneNumber = "";

    /**
     * 推送过来的作品id
     */
    private String opusId = "";

    /**
     * 推送过来的作品name
     */
    private String opusName = "";

    /**
     * 推送点进来的页面类型，默认-1
     */
    private int enterPage = -1;
    
    /**
     * 推送的点击类型，默认-1
     */
    private int intentType = -1;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        sInstance = new WeakReference<ChannelScrollTabActivity>(this);
        // The channel id defaults to 2 when the intent has none, and it is read before viewAction
        // so that ScrollTabLogic queries the right channel.
        mChannelId = getIntent().getIntExtra("channelId", 2);
        mClassId = getIntent().getIntExtra("classId", 0);
        // getStringExtra gives null for missing extras, which the TextUtils.isEmpty checks below
        // accept.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        enterPage =getIntent().getIntExtra("enterPage", -1);
        intentType = getIntent().getIntExtra("intentType", -1);
        opusId = getIntent().getStringExtra("opusId");
        opusName = getIntent().getStringExtra("opusName");
        viewAction(ACTION_GET_TABS, null);
        HdmManager.setMainActivity(this);
       
        // Auto-login runs only when a phone number was passed; the login event date is recorded
        // first, and the request is marked as background.
        if (!TextUtils.isEmpty(phoneNumber)) {
            BaseStaticstics.getInstance().setLastDateForLoginEvent();
            viewAction(PbsLoginAction.ACTION_AUTO_LOGIN, ViewActionParam.getInstance(new String[] {
                    phoneNumber
            }, 5).setBackground(true));
        }
        
        // Only a push aimed at the detail page that has both a work id and a name is forwarded;
        // its extras are copied into a fresh intent for IntentProcessor.
        if (enterPage == PushEnterPageEnum.intoDetail.toInt() && !TextUtils.isEmpty(opusId) &&!TextUtils.isEmpty(opusName) ) {
            Intent pushDeatilIntent = new Intent();
            pushDeatilIntent.putExtra("enterPage", enterPage);
            pushDeatilIntent.putExtra("intentType", intentType);
            pushDeatilIntent.putExtra("opusId", opusId);
            pushDeatilIntent.putExtra("opusName", opusName);
            pushDeatilIntent.putExtra("channelId", mChannelId);
            new IntentProcessor(this).handleIntent(pushDeatilIntent);
        }
    }

    @Override
    protected BaseView getBaseView() {
        return new ChannelScrollTabView(this, this);
    }

    @Override
    protected BaseLogic getBaseLogic() {
        return new ScrollTabLogic(this);
    }

    @Override
    protected void setUpViewAction() {
        // Both login-related actions are wrapped by LoginActionProxyFactory, while GetTabsAction
        // is registered directly.
        register(LoginActionProxyFactory.createLoginAction(this, this, new PbsLoginAction(
                PbsLoginAction.ACTION_AUTO_LOGIN)));
        register(new GetTabsAction(ACTION_GET_TABS));
        register(LoginActionProxyFactory.createLoginAction(this, this, new GetCategoriesAction(ACTION_GET_CATEGORIES)));

    }

    private class PbsLoginAction extends ActionBase<ViewActionParam, String> {
        /**
         * Id that onAfterCreate passes to viewAction for the auto-login request.
         */
        public static final int ACTION_AUTO_LOGIN = 100000;

        public PbsLoginAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(ViewActionParam obj) {
        }

        @Override
        public void actionBack(ResponseBean<String> bean) {
        }
    }

    public static final int ACTION_GET_TABS = 99999901;

    private class GetTabsAction extends BaseFragmentActivity.ActionDefault {

        public GetTabsAction(int actionId) {
            super(actionId);
        }

        @Override
        public void actionBack(ResponseBean<Object> bean) {
            super.actionBack(bean);
        }
    }

    public static final int ACTION_GET_CATEGORIES = 99999902;

    private class GetCategoriesAction extends BaseFragmentActivity.ActionDefault {

        public GetCategoriesAction(int actionId) {
            super(actionId);
        }

    }

    private class Jump2DetailAction extends ActionJump {

        public Jump2DetailAction(int actionId) {
            super(actionId);
        }

        @Override
        @LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGE)
        public void action(Object obj) {
            // Expects a String array of at least four items in the order channel id, work id, work
            // name, url; fewer items cause an index exception.
            String[] params = (String[]) obj;
            Intent intent = getJump2DetailIntent(params[0], params[1], params[2], params[3]);
            getContext().startActivity(intent);
        }
        
    }

    /**
     * Builds an explicit intent for OpusDetailActivity and puts the channel id in as a String,
     * unlike the int channelId extra read in onAfterCreate.
     */
    protected Intent getJump2DetailIntent(String channelId, String opusId, String opusName,
            String opusUrl) {
        Intent intent = new Intent(getContext(), OpusDetailActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("opusId", opusId);
        intent.putExtra("opusName", opusName);
        return intent;
    }

    private class ScrollTabLogic extends BaseLogic {

        public ScrollTabLogic(ICallBack callBack) {
            super(callBack);
        }

        @Override
        protected ResponseBean loadData(int actionId, String[] params) {
            ResponseBean bean = null;
            // Any id other than these two leaves bean null.
            switch (actionId) {
            case ACTION_GET_TABS: {
                ChannelBiz biz = new ChannelBiz();
                bean = biz.getChannelTabs(mChannelId);
                break;
            }
            case ACTION_GET_CATEGORIES: {
                ChannelBiz biz = new ChannelBiz();
                // The category lookup takes the channel id as a string, hence the concatenation.
                bean = biz.getCategoryCondition("" + mChannelId);
                break;
            }
            }
            return bean;
        }
    }
    
    @Override
    protected String getActivityName() {
        // The name includes the channel id, so channel 2 gives channelscrolltab:2.
        return "channelscrolltab:"+mChannelId;
    }
}
