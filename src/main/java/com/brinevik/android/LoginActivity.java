/*
 * Login screen that wires LoginView to UserMainBll through the shared login proxy. Before creation
 * it loads the saved phone number into a static field and reads whether this is a relogin. On
 * resume it closes itself if the user is already online and no relogin was asked for. Backing out
 * reports a cancel through action 99999900, broadcasts the cancel action other screens listen for,
 * and finishes with a slide animation.
 */
package com.brinevik.android;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.view.LoginView;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;

public class LoginActivity extends BaseActivity {

    /** REQUEST_REGISTER:(注册请求码) . */
    public static final int REQUEST_REGISTER = 1000;

    /** VERIFY_INTERVAL: (验证码发送间隔，单位：毫秒). */
    public static final long VERIFY_INTERVAL = 60 * 1000;

    public static final int PROGRESS_UPDATE = -10002;

    public static final int loginFailActionId = 103;

    public static final int closeDialogActionId = 104;

    /**
     * Static so other classes can read them; sTips is cleared in onDestroy, while sPhoneNumber is
     * refreshed on each creation.
     */
    public static String sTips;
    
    public static String sPhoneNumber;

    private boolean mRelogin;

    private String TAG = "";

    @Override
    protected void onBeforeBaseCreate(Bundle savedInstanceState) {
        super.onBeforeBaseCreate(savedInstanceState);
        sPhoneNumber = SharedPreferencesHelp.getPhoneNum();
        mRelogin = getIntent().getBooleanExtra("relogin", false);
    }

    @Override
    protected void onAfterBaseCreate(Bundle savedInstanceState) {
        super.onAfterBaseCreate(savedInstanceState);
        TAG=getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning here after a login elsewhere closes the screen
        // unless relogin was requested.
        if(!mRelogin && NetworkInfoDP.isUserOnline()){
            this.finish();
        }
    }
    @Override
    protected BaseView getBaseView() {
        return new LoginView(this, this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_REGISTER:
                // Only a successful registration result closes the login screen; other results
                // keep it open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Login proxy dialogs are dismissed and the keyboard hidden before the activity is torn
        // down.
        LoginProxyAction.getInstance().onDismissDialog();
        AppUtil.hideSofeKeyBoard(getActivity());
        sTips = null;
        super.onDestroy();
    }

    
    @Override
    public void onBackPressed() {
        AppUtil.hideSofeKeyBoard(getActivity());
        String params[] = { "cancel" };
        // The bean carries code 1 and the message "cancel"; it goes to the proxy action registered
        // with id 99999900 in setUpViewAction.
        ResponseBean<Object> responseBean = new ResponseBean<Object>(1, params[0], null);
        responseAction(99999900, responseBean);
        Intent intent = new Intent("com.brinevik.cmdm.ACTION_LOGIN_CANCEL");
        // Limiting the broadcast to this package keeps the cancel notice inside the app, where
        // CommentActivity's receiver picks it up.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
        // The custom transition is applied right after finish, so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_to_bottom);
    
        super.onBackPressed();
    }
    
    @Override
    protected BaseLogic getBaseLogic() {
        return new UserMainBll(this);
    }

    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();
        // The proxy action bundles the failure and close-dialog handlers with their ids, 103 and
        // 104.
        register(LoginProxyAction.getInstance().getActivityAction(99999900, this.getActivity(),
                new LoginFailedAction(), loginFailActionId, new CloseDialogAction(closeDialogActionId), closeDialogActionId));
        register(new SendActivationEmail(10044));
    }

    @Override
    protected String getActivityName() {
        return "login";
    }

    private class CloseDialogAction implements IAction<Object, Object> {
        private int actionId;

        public CloseDialogAction(int id) {
            actionId = id;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @Override
        public void action(Object obj) {
            SharedPreferencesHelp.getIsReceviceNotice();
        }

        @Override
        public void actionBack(ResponseBean<Object> bean) {
        }

    }

    // 登录失败
    private class LoginFailedAction implements IAction<Object, Object> {

        @Override
        public int getActionId() {
            return 0;
        }

        @Override
        public void action(Object obj) {
            // Failure results arrive as the action argument and are forwarded to the view under
            // loginFailActionId.
            if (baseView != null) {
                baseView.response(loginFailActionId, (ResponseBean<?>) obj);
            }
        }

        @Override
        public void actionBack(ResponseBean<Object> bean) {
        }
    }

    private class SendActivationEmail extends ActionDefault {

        public SendActivationEmail(int actionId) {
            super(actionId);
        }

    }
}
