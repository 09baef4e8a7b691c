/*
 * Comment list screen for one work, optionally a topic, built on the framework's action pattern.
 * getBaseView reads the channel id, work id and topic flag from the intent extras, and
 * onAfterBaseCreate triggers ACTION_INIT. Later pages and new comments go through MoreAction and
 * SendCommentAction. Each action hands a parameter array to LoadDataComment asynchronously and
 * passes the result back to CommentView. A broadcast receiver registered on the root context tells
 * the view when a login is cancelled.
 */
package com.brinevik.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.android.model.logic.LoadDataComment;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.CommentView;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity {
    private static WeakReference<CommentActivity> sInstance;
    private String mChannelId;
    private String mOpusId;
    private LoginCancelReceiver mLoginCancelReceiver;
    boolean isTopic = false;
    
    public static CommentActivity getInstance(){
        return sInstance != null ? sInstance.get() : null;
    }

    @Override
    protected void onAfterBaseCreate(Bundle savedInstanceState) {
        // The weak instance is stored before the base setup runs, so getInstance already works
        // while the superclass creates; the first load passes "1" as both the index and the cache
        // string.
        sInstance =  new WeakReference<CommentActivity>(this); 
        super.onAfterBaseCreate(savedInstanceState);
        viewAction(ACTION_INIT, new String[] {
                "1", "1"
        });
        
    }

    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();
        register(new InitAction(ACTION_INIT));
        register(new MoreAction(ACTION_LOAD_MORE));
        register(LoginActionProxyFactory.createLoginAction(getContext(), this,
                new SendCommentAction(ACTION_SEND_COMMENT)));

        // The receiver is registered on the root context here and unregistered from the same
        // context in onDestroy; unregistering a receiver that was never registered throws.
        mLoginCancelReceiver = new LoginCancelReceiver();
        // Listens for the action that LoginActivity.onBackPressed broadcasts when the user backs
        // out of login.
        IntentFilter intentFilter = new IntentFilter("com.brinevik.cmdm.ACTION_LOGIN_CANCEL");
        AppUtil.getRootContext(this).registerReceiver(mLoginCancelReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        AppUtil.getRootContext(this).unregisterReceiver(mLoginCancelReceiver);
        super.onDestroy();
    }

    @Override
    protected BaseView getBaseView() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with them.
        isTopic = extras.getBoolean("isTopic");
        mChannelId = extras.getString("channelId");
        mOpusId = extras.getString("opusId");
        return new CommentView(getContext(), this, this, intent);
    }

    @Override
    protected BaseLogic getBaseLogic() {
        return new LoadDataComment(this);
    }

    /**
     * Page requests are channel id, work id, index and a page size of 12; the five-item form adds
     * the cache string for the initial load.
     */
    private String[] getParams(String index) {
       return new String[] {
                mChannelId,mOpusId,index,String.valueOf(12)
        };
    }
    private String[] getParams(String index, String cacheStr) {
        return new String[] {
                mChannelId,mOpusId,index,String.valueOf(12),cacheStr
        };
    }

    private String[] getCommentParams(String str) {
        return new String[] { mChannelId,mOpusId,str};
    }

    private static final int ACTION_INIT = 10000;

    private static final int ACTION_LOAD_MORE = 10002;

    public static final int ACTION_SEND_COMMENT = 40010;

    public class InitAction extends ActionBase<Object, List<Map<String, Object>>> {
        public InitAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object obj) {
            // ACTION_INIT expects a two-item String array of index and cache string; a null
            // argument does nothing.
            if (obj != null) {
                String[] strParams = (String[]) obj;
                String index = strParams[0];
                String cacheStr = strParams[1];
                baseLogic.excuteAsync(getActionId(), getParams(index, cacheStr));
            }
        }

        @Override
        public void actionBack(ResponseBean<List<Map<String, Object>>> bean) {
            baseView.response(getActionId(), bean);
        }
    }

    public class MoreAction extends ActionBase<Object, List<Map<String, Object>>> {
        public MoreAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object obj) {
            if (obj != null) {
                // MoreAction takes the index as a single String, not an array.
                String index = (String) obj;
                baseLogic.excuteAsync(getActionId(), getParams(index));
            }
        }

        @Override
        public void actionBack(ResponseBean<List<Map<String, Object>>> bean) {
            baseView.response(getActionId(), bean);
        }

    }
    
    public class SendCommentAction extends ActionBase<Object, Object> {
        public SendCommentAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object obj) {
            ProgressDialogHelp.showProgressDialogWithCustomString(getContext(),
                    StringHelp.getResourcesString(R.string.dialog_comment_sumbmit_tip));
            // The wrapped param must be the comment text as a String; it is logged as a user
            // comment event, with the channel id parsed to int, before being sent.
            String strContent = (String) ((ViewActionParam) obj).getParam();
            // The progress dialog opened here is dismissed in actionBack when the request returns.
            ProgressDialogHelp.showProgressDialog(getContext(), true);
            BaseStaticstics.getInstance()
                    .userCommentEvent(getContext(), CheckParamHelp.parseInt(mChannelId),
                            strContent, mOpusId, "01");
            baseLogic.excuteAsync(getActionId(), getCommentParams(strContent));
        }

        @Override
        public void actionBack(ResponseBean<Object> bean) {
            // 关闭进度框
            ProgressDialogHelp.dismissProgressDialog();
            // 返回数据
            baseView.response(getActionId(), bean);
        }
    }
    
    private class LoginCancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 告知view层 登陆取消
            baseView.response(10037, null);
        }
    }
 
    @Override
    protected String getActivityName() {
        return "comment";
    }
}
