/*
 * Runs the app's login flows from one lazily created singleton. Callers get an IAction from
 * getAction (automatic login) or getActivityAction (manual login). Calling its action starts a
 * background AsyncTask that picks a route (saved phone and password, carrier-network login,
 * visitor id, SMS flag, PBS number or quick registration) and calls loginBiz. When the task
 * finishes, onPostExecute hands the ResponseBean to the action's actionBack, which dismisses the
 * shared progress dialog and goes to loginSuccess or a failure path. Success stores account data
 * in shared preferences, sets the global user status and replays the pending excuteAction with the
 * saved page parameters. All flows share the singleton's mutable fields, so getAction must set
 * them before its returned action fires.
 */
package com.melvenia.android.proxy.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.bean.space.MyZoneItem;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.android.model.biz.MySpaceBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.ConfirmDialog;
import com.melvenia.android.view.QuickLoginDialog;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.melvenia.common.enums.UserStatusEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.ChannelScrollTabActivity;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.ModifyPasswordActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.net.NetworkHelp;
import com.brinevik.android.net.NetworkTypeEnum;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.encrypt.AESUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：登录相关实现
 */
public class LoginProxyAction {
    // 立即登录
    public static final String[] quick_Login = new String[] {"quick_Login"};
    // 显示进度条
    public static final String progress_bar = "progress_bar";
    /**
     * Passed to loginStartLoginActivityAction when a login fails on a CMWAP or CMNET network; it
     * is put into the LoginActivity intent as the "cmwap" extra.
     */
    public static final String cmwap_login_fail = "cmwap_login_fail";
    /**
     * Set to true by updateCancle when a non-enforced update is declined; nothing in this class
     * reads it.
     */
    public static boolean INGORE = false;
    /**
     * Serves two purposes: it is the action id of loginStartLoginActivityAction, and it is the
     * default login type for a ViewActionParam built in AutoLoginAction.action. In LoginWorker's
     * switch, type 1 is the visitor login.
     */
    private static final int loginValue = 1;
    /**
     * Action id of the SMSLogin action.
     */
    private static final int SMSLoginValue = 201;
    /**
     * Created on first getInstance call; this one instance holds all the login state below.
     */
    private static LoginProxyAction loginProxyAction = null;
    /**
     * Action id of AutomaticLoginAction.
     */
    private static final int AutomaticLogin = 202;
    /**
     * 界面显示Dialog
     */
    private static final int SHOW_DIALOG = 3;
    /**
     * MyZoneItem.type values read by updateManbi: type 1 is parsed as a long into
     * UserInfoDP.setJiFen, and type 2 is parsed as a float into UserInfoDP.setManBi.
     */
    public static final int ZONE_ITEM_JIFEN = 1;
    public static final int ZONE_ITEM_MANBI = 2;
    /**
     * The caller's pending action. It receives paramsLoginFromPage when login succeeds or is not
     * needed, and a ResponseBean with message "cancel" when the user cancels or certain failures
     * occur.
     */
    private IAction<Object, Object> excuteAction;
    private Context mContext;
    /**
     * Page parameters stored by getAction, usually a ViewActionParam; replayed unchanged to
     * excuteAction and read by AutoLoginAction and the loginAction field.
     */
    private Object paramsLoginFromPage;
    /**
     * Refreshed only by getTrueNetWork. It starts as NONE, so isCMWAPorCMNET returns false until
     * the first refresh.
     */
    private NetworkTypeEnum netWorkType = NetworkTypeEnum.NONE;
    private LoginBiz loginBiz = null;
    MySpaceBiz iMySpaceBiz = null;
    /**
     * At most one progress dialog exists at a time, because showDialog dismisses the previous one
     * before creating a new one.
     */
    private QuickLoginDialog progressDialog_wait = null;// 等待登录的进度框
    private ConfirmDialog quickRegisterDialog = null;// 快速注册登录结果对话框
    /**
     * The latest LoginTask. It is cancelled before a new one replaces it, and by the dialog's
     * cancel button.
     */
    private LoginTask task = null;
    /**
     * Set by each LoginWorker constructor, so the dialog's cancel button can stop the most recent
     * worker, whichever action started it.
     */
    private LoginWorker loginWorkerTask = null;
    /**
     * Reset to true by each getAction call, then overwritten from ViewActionParam.isVisitor. When
     * true, loginData uses the anonymous id and needLoginByCmwap always returns false.
     */
    private boolean isVisitorLogin = true;
    /**
     * Login-screen activity, set by setLoginActivity or by the loginLoginActivityAction
     * constructor. loginSuccess finishes it, and when it is null loginFail(response, isCancel)
     * shows the generic error toast.
     */
    private Activity mActivity;
    /**
     * Starts at -1 and is only compared with 2 in loginSuccess; when it equals 2, the global user
     * status is left unchanged.
     */
    private int updateType = -1;
    private String versionNum = "";
    // 标识是否后台登录的类型
    private boolean mIsBackground = false;
    /**
     * When true, loginByCmWap and loginByOtherNet call actionBack(null) instead of logging in.
     * With a null response, loginActionBack goes through loginFail, which opens LoginActivity
     * unless the login is in the background.
     */
    private boolean mIsLogout = false;
    /**
     * Device flag cached by loginByonlyFlag and sendSms. An empty value makes the next
     * loginByonlyFlag fetch it again and pass first_do as true.
     */
    private String smsString = "";

    public void setIsLogout(boolean isLogout) {
        this.mIsLogout = isLogout;
    }

    /**
     * Clears the logout flag and the cached SMS flag, so the next SMS login fetches a fresh flag
     * and reports it as the first attempt.
     */
    public void reSetDefault() {
        this.mIsLogout = false;
        this.smsString = "";
    }

    /**
     * Chooses the context for dialogs and intents. When mContext is set and is not a
     * ChannelScrollTabActivity, the current activity context from HdmManager is used; when
     * mContext is null or is that tab activity, the main activity is used. The first assignment is
     * overwritten on both paths.
     */
    private Context getCurrentContext() {
        Context tempContext = mContext;
        if (mContext != null
                && !(mContext instanceof ChannelScrollTabActivity))
            tempContext = HdmManager.getCurrentActivityContext();
        else
            tempContext = HdmManager.getMainActivity();
        return tempContext;
    }

    /**
     * Creates the instance on first use; every later call returns that same object and its shared
     * fields.
     */
    public static LoginProxyAction getInstance() {
        if (loginProxyAction == null) {
            loginProxyAction = new LoginProxyAction();
        }
        return loginProxyAction;
    }

    /**
     * Private, so the business objects are created once and shared by every login flow.
     */
    private LoginProxyAction() {
        loginBiz = new LoginBiz();
        iMySpaceBiz = new MySpaceBiz();
    }

    /**
     * With isEnforceFlag set, exits the app. Otherwise it sets INGORE and continues with the
     * pending excuteAction, using the stored page parameters as if login had finished.
     */
    public void updateCancle(boolean isEnforceFlag) {
        if (isEnforceFlag) {
            AppUtil.exit(getCurrentContext());
        } else {
            INGORE = true;
            if (excuteAction != null) {
                excuteAction.action(paramsLoginFromPage);
            }
        }
    }

    /**
     * Does nothing for background logins. ctx must implement ICallBack, because it is cast for the
     * QuickLoginDialog constructor and a ClassCastException follows otherwise. A null ctx leaves
     * no dialog, since any previous one is dismissed first.
     */
    private synchronized void showDialog(Context ctx, LoginDialogTypeEnum dialogType) {
        if (!mIsBackground) {
            if (progressDialog_wait != null) {
                onDismissDialog();
            }
            if (ctx != null) {
                // Cancel button: closes the dialog, cancels both the LoginTask and the LoginWorker
                // in flight, then tells excuteAction through a ResponseBean with isSuccess 1 and
                // message "cancel".
                OnClickListener CancleClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDismissDialog();
                        if (task != null) {
                            task.cancel(true);
                        }
                        if (loginWorkerTask != null) {
                            loginWorkerTask.cancel(true);
                        }
                        if (excuteAction != null) {
                            // Callers recognise a user cancel only by the message "cancel";
                            // loginFail and SMSLogin build the same response.
                            String[] params = new String[]{
                                    "cancel"
                            };
                            ResponseBean<Object> responseBean = new ResponseBean<Object>(
                                    1, params[0], null);
                            excuteAction.actionBack(responseBean);
                        }
                    }
                };

                progressDialog_wait = new QuickLoginDialog(ctx,
                        (ICallBack) ctx, dialogType, CancleClickListener);
                progressDialog_wait.show();
                // The back key can cancel the dialog, but a touch outside it cannot.
                progressDialog_wait.setCancelable(true);
                progressDialog_wait.setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Does nothing when no dialog is open. An exception from dismiss is printed, and the field is
     * still cleared so the next showDialog starts fresh.
     */
    public void onDismissDialog() {
        if (progressDialog_wait != null) {
            try {
                progressDialog_wait.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            progressDialog_wait = null;
        }
    }

    /**
     * Same pattern as onDismissDialog, for the quick-registration result dialog.
     */
    public void onDismissQuickRegisterDialog() {
        if (quickRegisterDialog != null) {
            try {
                quickRegisterDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            quickRegisterDialog = null;
        }
    }

    /**
     * A non-null params ignores action and starts SMSLogin with true as its retry flag, so the
     * result goes to SMSLogin.actionBack. With null params, it runs a LoginTask with no arguments,
     * and loginData then chooses the carrier or visitor login.
     */
    private void nullaryLogin(IAction<Object, Object> action, String params) {
        if (params != null) {
            SMSLogin.action(true);
        } else {
            if (task != null) {
                task.cancel(true);
            }
            task = new LoginTask(action);
            task.execute();
        }
    }

    /**
     * The third element "password" is what makes loginData treat this as a manual login; the
     * previous task is cancelled so only one LoginTask is in flight.
     */
    private void UserNamePasswordLogin(IAction<Object, Object> action,
                                       String phoneNum, String password) {
        String[] params = new String[]{
                phoneNum, password, "password"
        };
        if (task != null) {
            task.cancel(true);
        }
        task = new LoginTask(action);
        task.execute(params);
    }

    /**
     * 登录任务
     */
    private class LoginTask extends
            AsyncTask<String, Void, ResponseBean<LoginInfo>> {

        /**
         * Receives the result in onPostExecute; this may be SMSLogin, loginLoginActivityAction or
         * one of the automatic actions.
         */
        private IAction action;

        public LoginTask(IAction action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseBean<LoginInfo> doInBackground(String... params) {
            // Runs loginData with the task arguments; the argument count selects the login route.
            return loginData(params);
        }

        @Override
        protected void onPostExecute(ResponseBean<LoginInfo> result) {
            // A null result from loginData is replaced by a failure bean with isSuccess 1, so
            // actionBack always receives a non-null response.
            if (result == null) {
                result = new ResponseBean<LoginInfo>(
                        1, "登录失败，请稍侯重试！", null);
            }
            action.actionBack(result);
        }
    }

    /**
     * Single-shot task for the PBS login started by loginByPbs. The number is the first argument,
     * and a null result is replaced with the same failure bean as in LoginTask.
     */
    private class PbsLogin extends
            AsyncTask<String, Void, ResponseBean<LoginInfo>> {
        private IAction action;

        public PbsLogin(IAction action) {
            this.action = action;
        }

        @Override
        protected ResponseBean<LoginInfo> doInBackground(String... params) {
            String number = params[0];
            ResponseBean<LoginInfo> result = loginBiz.loginByPbs(handler,
                    number);
            return result;
        }

        @Override
        protected void onPostExecute(ResponseBean<LoginInfo> result) {
            if (result == null) {
                result = new ResponseBean<LoginInfo>(
                        1, "登录失败，请稍侯重试！", null);
            }
            action.actionBack(result);
        }
    }

    /**
     * Picks the route by argument count. Two or more arguments give an account login, which is
     * manual only when there are exactly three and the third is "password". Exactly one argument
     * (SMSLogin passes its flag as a string and the value is ignored) gives loginByonlyFlag. None
     * gives the carrier auto login if needLoginByCmwap holds, otherwise the anonymous-id login for
     * visitors, otherwise null. Any exception also yields null. Example: {"phone","pw","password"}
     * is a manual login, while {"phone","pw"} is not.
     */
    private ResponseBean<LoginInfo> loginData(String... params) {
        ResponseBean<LoginInfo> result = null;
        try {
            if (params != null && params.length > 1) {
                boolean isManual = (params.length == 3 && params[2]
                        .equals("password"));
                result = loginBiz.login(params[0], params[1], handler,
                        mIsBackground, isManual);
            } else if (params != null && params.length > 0) {
                result = loginByonlyFlag();
            } else {
                if (needLoginByCmwap()) {
                    // 自动登录
                    result = loginBiz.login(handler);
                } else if (isVisitorLogin) {
                    // 游客登录
                    result = loginBiz.getAnonymousId(handler,
                            SharedPreferencesHelp.getAnonymousId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the device flag only when none is cached; first_do is true only on the call that
     * fetched it. If the flag is still empty, no request is made and null is returned, which
     * LoginTask turns into a failure bean.
     */
    private ResponseBean<LoginInfo> loginByonlyFlag() {
        ResponseBean<LoginInfo> responseBeanInfo = null;
        try {
            boolean first_do = false;
            if (Utils.isStringNullOrEmpty(smsString)) {
                smsString = Utils.getOnlyFlag(getCurrentContext());
                first_do = true;
            }
            if (!Utils.isStringNullOrEmpty(smsString)) {
                responseBeanInfo = loginBiz.login(smsString, first_do, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBeanInfo;

    }

    /**
     * 得到现在网络类型是CMWAP或者CMNET
     *
     * @return
     */
    private boolean isCMWAPorCMNET() {
        // Reads the cached netWorkType, so it reflects the last getTrueNetWork call rather than
        // the live network.
        return netWorkType.equals(NetworkTypeEnum.CMWAP)
                || netWorkType.equals(NetworkTypeEnum.CMNET);
    }

    /**
     * Also publishes the type to NetworkInfoDP, so code outside this class sees the same value
     * that isCMWAPorCMNET uses.
     */
    private void getTrueNetWork() {
        netWorkType = NetworkHelp.getNetworkType();
        NetworkInfoDP.setNetworkType(netWorkType);
    }

    /**
     * True only when all of these hold: the network is CMWAP or CMNET, auto-login is on, the user
     * is not a visitor, and either no saved phone and password exist or the SIM changed.
     * hasAccount is read before getSIMData, which may clear the saved account when the SIM
     * changed. Example: CMNET, auto-login on, saved account, same SIM gives false, so
     * loginByOtherNet is used.
     */
    private boolean needLoginByCmwap() {
        boolean isCMWAPPS;
        boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
        String phone = SharedPreferencesHelp.getPhoneNum();
        String password = SharedPreferencesHelp.getPassword();
        boolean hasAccount = false;
        if (phone != null && !phone.equals("") && password != null
                && !password.equals(""))
            hasAccount = true;
        boolean replaceSIMCard = getSIMData();// 查询手机卡号用
        if (isCMWAPorCMNET() && isAutoLogin && (!hasAccount || replaceSIMCard)
                && !isVisitorLogin)
            isCMWAPPS = true;
        else
            isCMWAPPS = false;
        return isCMWAPPS;
    }

    /**
     * If already logged in, it replays the pending action. After a logout, it returns null through
     * actionBack. Otherwise it shows the normal dialog and starts a LoginTask with no arguments,
     * which loginData routes to the carrier login.
     */
    private void loginByCmWap(IAction<Object, Object> action) {
        if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
            if (excuteAction != null)
                excuteAction.action(paramsLoginFromPage);
        } else if (mIsLogout) {
            action.actionBack(null);

        } else {
            showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);
            nullaryLogin(action, null);
        }
    }

    /**
     * Caches the device flag only when auto-login is on, a SIM is present and unchanged, and no
     * phone and password are saved. getSIMData here also updates the stored SIM serial.
     */
    private void sendSms() {
        boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
        boolean replaceSIMCard = DeviceHelp.haveSIMCard();
        boolean replaceSIMCard2 = getSIMData();
        if (isAutoLogin && replaceSIMCard && !replaceSIMCard2) {
            String phone = SharedPreferencesHelp.getPhoneNum();
            String password = SharedPreferencesHelp.getPassword();
            if (phone != null && !"".equals(phone) && password != null
                    && !"".equals(password)) {
                return;
            } else {
                try {
                    if (Utils.isStringNullOrEmpty(smsString)) {
                        smsString = Utils.getOnlyFlag(getCurrentContext());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Visitor path: any status other than None (anonymous or logged in) counts as done and replays
     * the pending action; otherwise it shows the guest dialog and runs the no-argument LoginTask.
     * For non-visitors, the guest dialog is shown on mContext before the status checks.
     */
    private void loginByOtherNet(IAction<Object, Object> action) {
        if (isVisitorLogin) {
            if (NetworkInfoDP.getUserStatusEnum() != UserStatusEnum.None) {
                if (excuteAction != null)
                    excuteAction.action(paramsLoginFromPage);
            } else {
                showDialog(getCurrentContext(), LoginDialogTypeEnum.GUEST);
                nullaryLogin(action, null);
            }

        } else {
            showDialog(mContext, LoginDialogTypeEnum.GUEST);
            if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
                onDismissDialog();
                if (excuteAction != null)
                    excuteAction.action(paramsLoginFromPage);
            } else if (mIsLogout) {
                action.actionBack(null);
            } else {
                // Only an unchanged SIM with auto-login and a saved phone and password leads to a
                // password login. Every other case returns null through actionBack, which ends in
                // loginFail.
                boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
                boolean replaceSIMCard;
                boolean hasAccount = false;

                {
                    // getSIMData stores the new SIM serial and may clear the saved account, so
                    // this call must come before the credentials are read.
                    replaceSIMCard = getSIMData();// 查询手机卡号用
                    if (!replaceSIMCard && isAutoLogin) {
                        String phone = SharedPreferencesHelp.getPhoneNum();
                        String password = SharedPreferencesHelp.getPassword();
                        if (phone != null && !"".equals(phone)
                                && password != null && !"".equals(password)) {
                            hasAccount = true;
                            UserNamePasswordLogin(action, phone, password);
                            return;
                        }
                    }

                }

                if (!hasAccount) {
                    action.actionBack(null);

                }
            }
        }
    }

    /**
     * If already logged in, it only replays the pending action; otherwise a PbsLogin task sends
     * the number and reports to action.
     */
    private void loginByPbs(IAction<Object, Object> action, String number) {
        if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
            if (excuteAction != null)
                excuteAction.action(paramsLoginFromPage);
        } else {
            showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);
            PbsLogin login = new PbsLogin(action);
            login.execute(number);
        }
    }

    /**
     * The network type is refreshed first because needLoginByCmwap and the later failure handling
     * read netWorkType.
     */
    private void loginAction(IAction<Object, Object> action,
                             boolean formAutoLoginAction) {
        getTrueNetWork();
        if (needLoginByCmwap()) {
            loginByCmWap(action);
        } else {
            loginByOtherNet(action);
        }

    }

    /**
     * Success requires isSuccess 0 and a non-null result. Resetting mIsBackground afterwards lets
     * later showDialog calls display again; the dialog is closed only after success or failure
     * handling has run.
     */
    private void loginActionBack(ResponseBean<Object> response) {
        if (response != null && response.isSuccess == 0
                && response.result != null) {
            loginSuccess(response);

        } else {
            loginFail(response);
        }
        mIsBackground = false;
        onDismissDialog();
    }

    /**
     * Stores the context, page parameters, pending action and background flag in the singleton,
     * then returns a new AutoLoginAction. A params object that is not a ViewActionParam causes a
     * cast exception, which is printed, and the visitor default of true is kept. A later call
     * overwrites these fields for any action returned earlier.
     */
    public IAction<Object, Object> getAction(Context context,
                                             IAction<Object, Object> excuteaction, ICallBack callBack,
                                             Object params, boolean isLoginByBackground) {

        paramsLoginFromPage = params;
        this.mIsBackground = isLoginByBackground;
        isVisitorLogin = true;
        if (params != null) {
            try {
                ViewActionParam viewActionParam = (ViewActionParam) params;
                if (viewActionParam != null) {
                    isVisitorLogin = viewActionParam.isVisitor();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        excuteAction = excuteaction;
        mContext = context;
        getTrueNetWork();
        // 自动登录
        return new AutoLoginAction();
    }

    /**
     * 手动登录
     *
     * @param actionId
     * @param activity
     * @param quickFailAction
     * @param quickFailActionId
     * @param closeDialogAction
     * @param closeDialogActionId
     * @return
     */
    public IAction getActivityAction(int actionId, Activity activity,
                                     IAction<Object, Object> quickFailAction, int quickFailActionId,
                                     IAction<Object, Object> closeDialogAction, int closeDialogActionId) {

        // Of the extra arguments, ManualLoginAction keeps only the activity and the failure
        // action.
        return new ManualLoginAction(actionId, activity, quickFailAction,
                quickFailActionId, closeDialogAction, closeDialogActionId);
    }

    /**
     * Sets the activity that loginSuccess finishes and that the failure toasts depend on.
     */
    public void setLoginActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * On a pool thread, checks every 500 ms until the main activity exists, then sends the login
     * info to handler with message code 2. An interrupt stops the wait early and the message is
     * still sent.
     */
    private void gotoUpdataActivityByVersionNum(final LoginInfo info) {
        ExecutorServiceHelp.normalEexecute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (HdmManager.getMainActivity() == null) {
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = info;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Runs on a pool thread after a login succeeds. Each MyZoneItem of type 2 updates the ManBi
     * value and each of type 1 updates the JiFen value; a number that cannot be parsed is stored
     * as 0. Example: num "12.5" gives 12.5 for type 2, but 0 for type 1 because parseLong fails.
     */
    private void updateManbi() {
        ExecutorServiceHelp.normalEexecute(new Runnable() {
            @Override
            public void run() {
                ResponseBean<BaseListBean<MyZoneItem>> response = iMySpaceBiz
                        .getMySpaceInfo();
                if (response.isSuccess()) {
                    List<MyZoneItem> list = new ArrayList<MyZoneItem>();
                    if (response.result != null
                            && response.result.list != null
                            && response.result.list.size() > 0) {
                        list = response.result.list;
                        for (int i = 0; i < list.size(); i++) {
                            MyZoneItem mMyZoneItem = list.get(i);
                            if (mMyZoneItem != null) {
                                if (mMyZoneItem.type == ZONE_ITEM_MANBI) {
                                    float number = 0;
                                    try {
                                        number = Float
                                                .parseFloat(mMyZoneItem.num);
                                    } catch (Exception e) {
                                    }

                                    UserInfoDP.setManBi(number);
                                } else if (mMyZoneItem.type == ZONE_ITEM_JIFEN) {
                                    long number = 0;
                                    try {
                                        number = Long
                                                .parseLong(mMyZoneItem.num);
                                    } catch (Exception e) {
                                    }
                                    UserInfoDP.setJiFen(number);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 自动登录检查action
     */
    private class AutoLoginAction extends ActionBase<Object, Object> {
        /**
         * The worker started by the latest action call; its result comes back through actionBack.
         */
        private LoginWorker loginWorker;

        public AutoLoginAction() {
            // 100000 is the action id passed to ActionBase.
            super(100000);
        }

        @Override
        public void action(Object param) {
            // Without page parameters, it uses login type 1 (visitor). A non-ViewActionParam
            // object is wrapped with the same default type.
            ViewActionParam viewActionParam;
            if (paramsLoginFromPage == null)
                viewActionParam = new ViewActionParam(null, loginValue);
            else {
                if (paramsLoginFromPage instanceof ViewActionParam)
                    viewActionParam = (ViewActionParam) paramsLoginFromPage;
                else
                    viewActionParam = new ViewActionParam(paramsLoginFromPage,
                            loginValue);
            }

            // An online user asking to re-login is sent to LoginActivity with the relogin and
            // phoneOnly extras. The method returns without calling excuteAction or actionBack.
            if (NetworkInfoDP.isUserOnline() && viewActionParam.isRelogin()) {
                Intent intent = new Intent(getCurrentContext(),
                        LoginActivity.class);
                intent.putExtra("relogin", true);
                intent.putExtra("phoneOnly", viewActionParam.isPhoneOnly());
                getCurrentContext().startActivity(intent);
                return;
            }
            // Type 1 needs a login only when no visitor session is online; every other type needs
            // one only when no user is online. Example: default parameters with a visitor already
            // online go straight to excuteAction.
            boolean shouldLogin = true;
            switch (viewActionParam.getLoginType()) {
                case 1:
                    shouldLogin = !NetworkInfoDP.isVisitorOnline();
                    break;
                default:
                    shouldLogin = !NetworkInfoDP.isUserOnline();
                    break;
            }
            if (shouldLogin) {
                // The background flag is set before the worker and dialog start; showDialog checks
                // it, and loginActionBack clears it when the result arrives.
                mIsBackground = viewActionParam.isBackground();
                loginWorker = new LoginWorker(this);
                loginWorker.execute(viewActionParam);
                if (!viewActionParam.isBackground()) {
                    showDialog(getCurrentContext(),
                            LoginDialogTypeEnum.GUEST);
                }
            } else {
                if (excuteAction != null) {
                    excuteAction.action(paramsLoginFromPage);
                }
            }
        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            loginActionBack(response);
        }

    }

    /**
     * 登录线程
     */
    private class LoginWorker extends
            AsyncTask<Object, Void, Object> {

        /**
         * Filled in doInBackground from the first argument, which must be a ViewActionParam.
         */
        ViewActionParam param;
        final IAction action;

        public LoginWorker(IAction action) {
            this.action = action;
            // Registers the worker globally so the progress dialog's cancel button can stop it,
            // even when ManualLoginAction started it.
            loginWorkerTask = this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            param = (ViewActionParam) params[0];
            ResponseBean<LoginInfo> res = null;
            // Refreshes the network type, since needLoginByCmwap in cases 0 and 6 reads it.
            getTrueNetWork();
            int loginType = param.getLoginType();
            switch (loginType) {

                // Type 3 expects the param to be a String[] of user and key, used for a manual
                // account login.
                case 3:
                    res = loginWithAccount(param);
                    break;
                case 1:
                    // A visitor session that is already online leaves res null; the receiving
                    // actionBack treats null as a failure.
                    if (!NetworkInfoDP.isVisitorOnline()) {
                        res = loginWithVisitor();
                    }
                    break;
                // Type 0 uses the carrier login when needLoginByCmwap holds, otherwise the saved
                // account, which may return null.
                case 0:
                    if (needLoginByCmwap()) {
                        res = loginWithCmwap();
                    } else {
                        res = loginWithSavedAccount();
                    }
                    break;
                case 4:
                    res = loginWithSMS();
                    break;
                // Type 6 tries each route in turn until one returns non-null: saved account, then
                // carrier login (only if needLoginByCmwap holds), then SMS. Example: auto-login
                // off makes loginWithSavedAccount return null; on WiFi the carrier step is
                // skipped, so SMS is tried.
                case 6:
                    res = loginWithSavedAccount();
                    if (res == null && needLoginByCmwap()) {
                        res = loginWithCmwap();
                    }
                    if (res == null) {
                        res = loginWithSMS();
                    }
                    break;
                case 5:
                    res = loginWithPbs(param);
                    break;
                case 7:
                    res = loginQuickRegister();
                    break;
                // Unknown types return null, which the receivers handle as a failure.
                default:
                    break;
            }
            return res;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Unlike LoginTask, a null result is passed on unchanged, so every receiver must
            // handle null.
            action.actionBack((ResponseBean<LoginInfo>) result);

        }
    }

    /**
     * Reuses the stored anonymous id, which loginSuccess saves after an anonymous login.
     */
    private ResponseBean<LoginInfo> loginWithVisitor() {
        return loginBiz.getAnonymousId(handler, SharedPreferencesHelp
                .getAnonymousId());
    }

    private ResponseBean<LoginInfo> loginWithPbs(ViewActionParam params) {
        // The param must be a String[] with the number at index 0; anything else throws inside the
        // worker.
        String number = ((String[]) params.getParam())[0];
        return loginBiz.loginByPbs(handler, number);
    }

    private ResponseBean<LoginInfo> loginWithCmwap() {
        return loginBiz.login(handler);
    }

    private ResponseBean<LoginInfo> loginWithAccount(ViewActionParam params) {
        // Index 0 is the user and index 1 the key; the login is always marked manual.
        String[] userAndKey = ((String[]) params.getParam());
        ResponseBean<LoginInfo> res = loginBiz.login(userAndKey[0],
                userAndKey[1], handler, mIsBackground, true);
        return res;
    }

    private ResponseBean<LoginInfo> loginQuickRegister() {
        ResponseBean<LoginInfo> res = loginBiz.loginByQuickRegister(handler,
                mIsBackground);
        return res;
    }

    /**
     * Returns null, meaning no request was made, when auto-login is off, or the SIM changed and
     * the account did not come from quick registration, or no phone or password is saved. The
     * login-event date is recorded only when a request is actually sent.
     */
    private ResponseBean<LoginInfo> loginWithSavedAccount() {
        boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
        boolean isAutoLoginByQuickRegister = SharedPreferencesHelp
                .getIsAutoLoginByQuickRegister();
        boolean replaceSIMCard = getSIMData();// 查询手机卡号用
        if ((replaceSIMCard && !isAutoLoginByQuickRegister) || !isAutoLogin)
            return null;
        String phone = SharedPreferencesHelp.getPhoneNum();
        String password = SharedPreferencesHelp.getPassword();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password))
            return null;
        BaseStaticstics.getInstance().setLastDateForLoginEvent();
        ResponseBean<LoginInfo> res = loginBiz.login(phone, password, handler,
                mIsBackground, true);
        return res;
    }

    private ResponseBean<LoginInfo> loginWithSMS() {
        // Without a SIM it returns a failure with errorCode 3 and the no-SIM text, without a
        // network call. With a SIM, loginByonlyFlag may still return null.
        boolean replaceSIMCard = DeviceHelp.haveSIMCard();
        ResponseBean<LoginInfo> res;
        if (!replaceSIMCard) {
            res = new ResponseBean<LoginInfo>(1,
                    StringHelp.getResourcesString(R.string.sms_login_no_sim_toast), null);
            res.errorCode = 3;
        } else {
            res = loginByonlyFlag();
        }
        return res;
    }

    /**
     * 处理错误
     *
     * @param response
     */
    private void loginFail(ResponseBean<Object> response) {
        // Background logins fail silently. Error codes 1 and 2 send the "cancel" response to
        // excuteAction and toast the server message, both only when excuteAction exists. Any other
        // failure, including a null response, opens LoginActivity, with cmwap_login_fail as the
        // extra on CMWAP or CMNET.
        if (!mIsBackground) {
            if (response != null
                    && (response.errorCode == 1 || response.errorCode == 2)) {
                if (excuteAction != null) {
                    String[] params = new String[]{
                            "cancel"
                    };
                    ResponseBean<Object> responseBean = new ResponseBean<Object>(
                            1, params[0], null);
                    excuteAction.actionBack(responseBean);
                    ToastUtil.displayToast(response.message);
                }
            } else {
                if (isCMWAPorCMNET()) {
                    loginStartLoginActivityAction
                            .action(cmwap_login_fail);
                } else
                    loginStartLoginActivityAction.action(null);
            }
        }

    }

    private void loginFail(ResponseBean<Object> response, boolean isCancel) {
        // The generic network-error toast is shown when mActivity is null or the response has no
        // message. Otherwise the server message is toasted only when the failure was not a cancel.
        if (mActivity == null || response == null
                || Utils.isStringNullOrEmpty(response.message)) {
            ToastUtil.displayToast(StringHelp.getResourcesString(R.string.dialog_login_network_error_content));

        } else {
            if (!isCancel)
                ToastUtil.displayToast(response.message, 5);
        }
    }

    /**
     * 登录成功
     *
     * @param response
     */
    private void loginSuccess(ResponseBean<Object> response) {
        // The login activity is finished before the result is processed, whichever flow succeeded.
        if (mActivity != null) {
            AppUtil.hideSofeKeyBoard(mActivity);
            removeContext();
            mActivity.finish();
        }

        // The result must be a LoginInfo. A Login status without user_info falls through to the
        // final else branch, which opens LoginActivity and skips the replay.
        LoginInfo info = (LoginInfo) response.result;
        UserStatusEnum statusEnum = info.userStatusEnum;
        if (statusEnum == UserStatusEnum.Login && info.user_info != null) {
            UserStatusEnum status = NetworkInfoDP.getUserStatusEnum();
            if (status == UserStatusEnum.None) {

            }
            // The global status stays as it was when updateType is 2.
            if (updateType != 2) {
                NetworkInfoDP.setUserStatusEnum(UserStatusEnum.Login);
            }
            loginBiz.saveInfo(info.user_info.userId);
            loginBiz.saveUserIcon(info.user_info.userId,
                    info.user_info.user_thum_url);
            // When the server returns an encrypted password, the mobile number and login key are
            // stored. The old phone is read before it is overwritten; if it differs or was empty,
            // the saved plain password is cleared, so loginWithSavedAccount sees no account until
            // a new password is saved.
            if (info.user_info.encry_password != null
                    && info.user_info.encry_password.length() > 0) {
                String phone = SharedPreferencesHelp.getPhoneNum();
                SharedPreferencesHelp.setPhoneNum(info.user_info.mobileNum);
                SharedPreferencesHelp.setLoginKey(info.user_info.encry_password);
                if (TextUtils.isEmpty(phone)
                        || !phone.equals(info.user_info.mobileNum)) {
                    SharedPreferencesHelp.setPassword("");
                }

            }
            String userId = UserInfoDP.getUserInfo().userId;
            String mFromUserId = SharedPreferencesHelp.getPushUserId();
            // 刷新积分漫币
            updateManbi();

            BaseStaticstics.getInstance().loginEvent(
                    HdmManager.getAppcationContext());
        } else if (statusEnum == UserStatusEnum.Anonymous) {
            if (updateType != 2) {
                NetworkInfoDP.setUserStatusEnum(UserStatusEnum.Anonymous);
            }
            loginBiz.saveInfo(info.user_info.userId);
            // The anonymous id is saved so loginWithVisitor sends the same id on the next visitor
            // login.
            SharedPreferencesHelp.setAnonymousId(info.user_info.userId);
            // 游客登录
            BaseStaticstics.getInstance().unloginUserEvent(mContext);

        } else {
            // Any other status counts as not logged in: it opens the login screen and returns
            // before excuteAction is replayed.
            loginStartLoginActivityAction.action(null);
            return;
        }
        versionNum = SharedPreferencesHelp
                .getVersion();
        // Reached only after a Login or Anonymous result; the original page parameters are
        // replayed to the caller.
        if (excuteAction != null)
            excuteAction.action(paramsLoginFromPage);
    }

    /**
     * Action for the login screen. Its constructor overwrites the shared mActivity, and phoneNum
     * and password keep the last typed credentials so actionBack can save them and decide whether
     * to show a toast.
     */
    public class loginLoginActivityAction extends ActionBase<Object, Object> {
        String phoneNum;
        String password;
        // 标识立即登录
        boolean isQuickLogin = false;
        int actionId;
        IAction<Object, Object> quickFailAction;
        int quickFailActionId;
        IAction<Object, Object> closeDialogAction;
        int closeDialogActionId;

        public loginLoginActivityAction(int actionId, Activity activity,
                                        IAction<Object, Object> quickFailAction, int quickFailActionId,
                                        IAction<Object, Object> closeDialogAction, int closeDialogActionId) {
            super(actionId);
            mActivity = activity;
            this.actionId = actionId;
            this.quickFailAction = quickFailAction;
            this.quickFailActionId = quickFailActionId;
            this.closeDialogAction = closeDialogAction;
            this.closeDialogActionId = closeDialogActionId;
        }

        @Override
        public void action(Object params) {
            // Any earlier dialog is closed and the quick-login flag is cleared, so stale state
            // from a previous attempt cannot affect this one.
            onDismissDialog();
            isQuickLogin = false;
            getTrueNetWork();
            String[] input = null;
            if (params != null) {
                input = (String[]) params;
                if (input != null)
                    input = (String[]) input;
            }
            // 用户名密码登录
            if (input != null && input.length > 1) {
                if (mActivity != null) {
                    showDialog(mActivity, LoginDialogTypeEnum.NORMAL);
                } else {
                    showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);
                }
                phoneNum = input[0];
                password = input[1];
                UserNamePasswordLogin(this, input[0], input[1]);
            } else {
                // Blank credentials stop actionBack from saving them or toasting loginFail for
                // this attempt.
                phoneNum = "";
                password = "";
                if (input != null && input.length > 0
                        && input[0] != null
                        && input[0].equals(quick_Login[0])) {
                    // An already logged-in user only has the pending action replayed.
                    if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
                        onDismissDialog();
                        if (excuteAction != null)
                            excuteAction.action(paramsLoginFromPage);
                    } else {
                        // 立即登录
                        isQuickLogin = true;

                        // The dialog is NORMAL for non-visitors or carrier networks and GUEST
                        // otherwise.
                        if (!isVisitorLogin || isCMWAPorCMNET()) {
                            if (mActivity != null) {
                                showDialog(mActivity, LoginDialogTypeEnum.NORMAL);
                            } else {
                                showDialog(getCurrentContext(),
                                        LoginDialogTypeEnum.NORMAL);
                            }
                        } else {
                            if (mActivity != null) {
                                showDialog(mActivity,
                                        LoginDialogTypeEnum.GUEST);
                            } else {
                                showDialog(getCurrentContext(),
                                        LoginDialogTypeEnum.GUEST);
                            }
                        }
                        // The quick flag makes nullaryLogin start SMSLogin, so this login's result
                        // is handled by SMSLogin.actionBack.
                        nullaryLogin(this, quick_Login[0]);
                    }
                } else {
                    // Any other input only closes the dialog, or replays the pending action when
                    // the user is already logged in.
                    if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
                        onDismissDialog();
                        if (excuteAction != null)
                            excuteAction.action(paramsLoginFromPage);
                    } else {
                        onDismissDialog();
                    }
                }
            }

        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            // On success, loginSuccess runs before the credentials are saved with auto-login on.
            // savePhoneAndPassword skips blank values, so the quick paths leave stored credentials
            // alone. The close-dialog action then receives its id.
            onDismissDialog();
            if (response != null && response.isSuccess == 0
                    && response.result != null) {
                loginSuccess(response);
                saveUserInfoAndSetAutoLogin(phoneNum, password, true, false);
                if (closeDialogAction != null) {
                    closeDialogAction.action(closeDialogActionId);
                }
            } else {

                // A cancel is recognised only by the message "cancel" and is forwarded to
                // excuteAction before the network-specific handling below.
                boolean isCancel = false;
                if (response != null && response.message != null
                        && !response.message.equals("")
                        && response.message.equals("cancel")) {
                    isCancel = true;
                    if (excuteAction != null)
                        excuteAction.actionBack(response);
                }

                // On carrier networks, unless cancelled: a failed quick login calls
                // quickFailAction with the network type and then the close-dialog action, while
                // other failures open LoginActivity. A toast follows only when typed credentials
                // were used.
                if (isCMWAPorCMNET()) {
                    if (mActivity != null) {
                        AppUtil.hideSofeKeyBoard(mActivity);
                    }
                    if (!isCancel) {
                        // 立即登录
                        if (isQuickLogin) {
                            // 快速登录失败跳转
                            if (quickFailAction != null) {
                                quickFailAction.action(netWorkType);
                            }
                            if (closeDialogAction != null) {
                                closeDialogAction.action(closeDialogActionId);
                            }
                        } else {

                            loginStartLoginActivityAction.action(null);

                        }
                    }
                    if (phoneNum != null && !phoneNum.equals("") && password != null
                            && !password.equals("")) {
                        loginFail(response, isCancel);
                    }
                } else {
                    if (isVisitorLogin) {
                        // Visitor failures do everything only when excuteAction exists: toast,
                        // send "cancel" and finish the login activity.
                        if (excuteAction != null) {
                            loginFail(response, isCancel);
                            String[] params = new String[]{
                                    "cancel"
                            };
                            ResponseBean<Object> responseBean = new ResponseBean<Object>(
                                    1, params[0], null);
                            excuteAction.actionBack(responseBean);
                            if (mActivity != null) {
                                removeContext();
                                mActivity.finish();
                            }
                        }
                    } else {
                        // Non-visitor failures: a cancel finishes the login activity, a server
                        // message is toasted, and with no message a quick login calls
                        // quickFailAction while any other attempt shows the generic network error.
                        if (response != null && response.message != null
                                && !response.message.equals("")) {
                            if (response.message.equals("cancel")) {
                                if (mActivity != null) {
                                    removeContext();
                                    mActivity.finish();

                                }
                            } else {
                                ToastUtil.displayToast(response.message,
                                        5);
                            }
                        } else {
                            // 立即登录
                            if (isQuickLogin) {
                                // 快速登录失败跳转
                                if (quickFailAction != null) {
                                    quickFailAction.action(netWorkType);
                                }
                            } else {
                                ToastUtil.displayToast(StringHelp.getResourcesString(R.string.dialog_login_network_error_content));
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Manual login action returned by getActivityAction. It runs a LoginWorker with the caller's
     * ViewActionParam and handles the result by login type.
     */
    private class ManualLoginAction extends ActionBase<Object, Object> {
        private IAction loginFailedAction;
        private ViewActionParam param;
        private Activity activity;

        public ManualLoginAction(int actionId, Activity activity,
                                 IAction<Object, Object> loginFailedAction, int failedActionId,
                                 IAction<Object, Object> loginSuccessAction, int successActionId) {
            // Only the activity and the failure action are kept; the success action and both extra
            // ids are not stored.
            super(actionId);
            this.activity = activity;
            this.loginFailedAction = loginFailedAction;
        }

        @Override
        public void action(Object params) {
            // params must be a ViewActionParam; the same object goes to the worker, and its type
            // is read again in actionBack.
            param = (ViewActionParam) params;
            LoginWorker worker = new LoginWorker(this);
            worker.execute(params);
            if (activity != null) {
                showDialog(activity, LoginDialogTypeEnum.NORMAL);
            } else {
                showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);
            }
        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            onDismissDialog();
            // A null or failed response goes to loginFailedAction as is, so that action must
            // accept null.
            if (response == null || !response.isSuccess()) {
                if (loginFailedAction != null) {
                    loginFailedAction.action(response);
                }
                if (response != null && response.message != null
                        && !response.message.equals("")
                        && response.message.equals("cancel")) {
                    if (excuteAction != null)
                        excuteAction.actionBack(response);
                }
                // A non-empty message other than "cancel" logs a failed key-operation event. The
                // toast shows the server message, or the SMS failure text when there is none.
                String message;
                if (response != null
                        && !TextUtils.isEmpty(response.message)) {
                    if (!response.message.equals("cancel"))
                        BaseStaticstics.getInstance().keyOperationEvent(
                                mContext, "2", "0");
                    message = response.message;
                } else {
                    message = StringHelp.getResourcesString(R.string.sms_login_fail_toast);

                }
                ToastUtil.displayToast(message, 5);
            } else {
                // Success logs the key-operation event before loginSuccess, which also finishes
                // the shared login activity.
                BaseStaticstics.getInstance().keyOperationEvent(mContext, "2",
                        "1");
                loginSuccess(response);
                int type = param.getLoginType();
                // Type 3 saves the typed user and key with auto-login on. A user whose getUserType
                // returns 14 is saved with the quick-register flag, which lets
                // loginWithSavedAccount keep working after a SIM change.
                if (3 == type) {
                    String[] userAndKey = ((String[]) param.getParam());
                    LoginInfo info = (LoginInfo) response.result;
                    boolean isAutoLoginByQuickRegister = false;
                    if (info.user_info != null && info.user_info.getUserType() == 14) {
                        isAutoLoginByQuickRegister = true;
                    }
                    saveUserInfoAndSetAutoLogin(userAndKey[0], userAndKey[1],
                            true, isAutoLoginByQuickRegister);
                } else if (4 == type) {
                } else if (7 == type) {
                    // Type 7 (quick registration) decrypts the returned password with the user key
                    // and saves it. It then posts SHOW_DIALOG to handler with {phone, password} so
                    // the new credentials are shown; missing credentials log a failed registration
                    // event instead.
                    LoginInfo info = (LoginInfo) response.result;
                    if (info.user_info != null) {
                        String phoneNum = info.user_info.mobileNum;
                        String password = info.user_info.user_password;
                        if (!TextUtils.isEmpty(phoneNum)
                                && !TextUtils.isEmpty(password)) {

                            String destPassword = password;
                            if (!TextUtils.isEmpty(password)) {
                                destPassword = AESUtils.decrypt(
                                        EncryptManager.getUserKey(), password);
                            }

                            saveUserInfoAndSetAutoLogin(phoneNum,
                                    destPassword, true, true);
                            String[] user_info = new String[]{
                                    phoneNum, destPassword
                            };
                            Message msg = handler.obtainMessage();
                            msg.what = SHOW_DIALOG;
                            msg.obj = user_info;
                            handler.sendMessage(msg);
                            BaseStaticstics.getInstance().userRegisterEvent(
                                    mContext);
                            BaseStaticstics.getInstance().keyOperationEvent(
                                    mContext, "1", "1");
                        } else {
                            BaseStaticstics.getInstance().keyOperationEvent(
                                    mContext, "1", "0");
                        }
                    }

                }
            }
        }

    }

    /**
     * Credentials are saved only when both are non-empty. The auto-login flags are written only
     * when NetworkInfoDP reports a user online.
     */
    private void saveUserInfoAndSetAutoLogin(String phoneNum, String password,
                                             boolean isAutoLogin, boolean isAutoLoginByQuickRegister) {
        savePhoneAndPassword(phoneNum, password);
        if (NetworkInfoDP.isUserOnline()) {
            SharedPreferencesHelp.setIsAutoLogin(isAutoLogin);
            SharedPreferencesHelp
                    .setIsAutoLoginByQuickRegister(isAutoLoginByQuickRegister);
        }
    }

    private void savePhoneAndPassword(String phoneNum, String password) {
        if (phoneNum != null && password != null && !phoneNum.equals("")
                && !password.equals("")) {
            SharedPreferencesHelp.setPhoneNum(phoneNum);
            SharedPreferencesHelp.setPassword(password);
        }
    }

    private void removeContext() {
    }

    /**
     * Returns true when the SIM serial differs from the stored one; a missing serial counts as an
     * empty string, so removing a SIM is also a change. On a change it stores the new serial and,
     * unless the account came from quick registration, clears the saved phone and password.
     * Example: stored "" and current X gives true and stores X, and the next call gives false.
     */
    private boolean getSIMData() {
        TelephonyManager tm = (TelephonyManager) HdmManager.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        imsi = tm.getSimSerialNumber();
        if (Utils.isStringNullOrEmpty(imsi))// 当前手机没有卡号
            imsi = "";
        String local = SharedPreferencesHelp.getSimNum();
        if (imsi.equals(local)) {
            return false;
        }
        SharedPreferencesHelp.setSimNum(imsi);
        boolean isAutoLoginByQuickRegister = SharedPreferencesHelp
                .getIsAutoLoginByQuickRegister();
        if (!isAutoLoginByQuickRegister) {
            SharedPreferencesHelp.setPhoneNum("");
            SharedPreferencesHelp.setPassword("");
        }
        return true;

    }

    /**
     * 快速注册登录，显示注册信息页面
     *
     * @param userName
     * @param userPassWord
     */
    private synchronized void showQuickRegisterInfoDialog(Context context,
                                                          String userName, final String userPassWord) {
        // Any previous result dialog is replaced. The content view is inflated from context but
        // the dialog is built on mContext. Modify password opens ModifyPasswordActivity with the
        // current password as an extra; cancel only closes the dialog.
        if (quickRegisterDialog != null) {
            onDismissQuickRegisterDialog();
        }
        if (context != null) {
            final Context p_context = context;
            OnClickListener CancleClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDismissQuickRegisterDialog();
                }

            };
            OnClickListener ModifyPasswordListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("user_password", userPassWord);
                    intent.setClass(p_context,
                            ModifyPasswordActivity.class);
                    p_context.startActivity(intent);
                }
            };

            LayoutInflater inflater = LayoutInflater.from(context);
            View quickLoginSuccessView = inflater.inflate(
                    R.layout.dialog_quick_register, null, false);
            ((TextView) quickLoginSuccessView.findViewById(R.id.tvUserName))
                    .setText(userName);
            ((TextView) quickLoginSuccessView
                    .findViewById(R.id.tvUserPassWord)).setText(userPassWord);
            quickRegisterDialog = new ConfirmDialog(mContext, "注册成功", "",
                    "修改密码", ModifyPasswordListener, "取消", CancleClickListener);
            quickRegisterDialog.setContentView(quickLoginSuccessView);
            quickRegisterDialog.show();
        }
    }

    /**
     * Same rule as needLoginByCmwap, except that only CMWAP qualifies, not CMNET. It has the same
     * side effect of storing the SIM serial.
     */
    private boolean shouldLoginWithCmwap() {
        boolean isAutoLogin = SharedPreferencesHelp.getIsAutoLogin();
        String phone = SharedPreferencesHelp.getPhoneNum();
        String password = SharedPreferencesHelp.getPassword();
        boolean hasAccount = false;
        if (phone != null && !phone.equals("") && password != null
                && !password.equals(""))
            hasAccount = true;
        boolean hasReplacedSIM = getSIMData();// 查询手机卡号用
        if (netWorkType.equals(NetworkTypeEnum.CMWAP) && isAutoLogin
                && (!hasAccount || hasReplacedSIM) && !isVisitorLogin)
            return true;
        else
            return false;

    }

    /**
     * SMS login action. A Boolean argument updates retryCmwap, and the flag stays across calls
     * when null is passed. nullaryLogin always passes true.
     */
    private IAction<Object, Object> SMSLogin = new ActionBase<Object, Object>(
            SMSLoginValue) {
        boolean retryCmwap = false;

        @Override
        public void action(Object obj) {
            if (obj != null) {
                retryCmwap = (Boolean) obj;
            }
            // Without a SIM, it calls actionBack at once with errorCode 3; with a SIM, a
            // one-argument LoginTask makes loginData call loginByonlyFlag.
            boolean haveSIM = DeviceHelp.haveSIMCard();
            if (!haveSIM) {
                ResponseBean<Object> response = new ResponseBean<Object>(1,
                        StringHelp.getResourcesString(R.string.sms_login_no_sim_toast), obj);
                response.errorCode = 3;
                actionBack(response);
            } else {
                if (task != null) {
                    task.cancel(true);
                }
                task = new LoginTask(this);
                task.execute(String.valueOf(retryCmwap));
            }
        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            onDismissDialog();
            // Error codes 1, 2 and 3 send "cancel" to excuteAction and toast the message. Other
            // failures clear mActivity when retryCmwap is set, otherwise they start
            // AutomaticLoginAction, and then toast the message or the SMS failure text.
            if (response == null || !response.isSuccess()
                    || response.result == null) {
                if (response != null
                        && (response.errorCode == 1 || response.errorCode == 3 || response.errorCode == 2)) {
                    if (excuteAction != null) {
                        String[] params = new String[]{
                                "cancel"
                        };
                        ResponseBean<Object> responseBean = new ResponseBean<Object>(
                                1, params[0], null);
                        excuteAction.actionBack(responseBean);
                        ToastUtil.displayToast(response.message);
                    }
                } else {
                    if (retryCmwap) {
                        mActivity = null;
                    } else
                        AutomaticLoginAction.action(null);

                    String message;
                    if (response != null
                            && !TextUtils.isEmpty(response.message))
                        message = response.message;
                    else
                        message = StringHelp.getResourcesString(R.string.sms_login_fail_toast);
                    ToastUtil.displayToast(message, 5);
                }
                return;

            } else {
                // After success, auto-login is switched on and the quick-register flag cleared,
                // but only when a user, not a visitor, is online.
                loginSuccess(response);
                if (NetworkInfoDP.isUserOnline()) {
                    SharedPreferencesHelp.setIsAutoLogin(true);
                    SharedPreferencesHelp
                            .setIsAutoLoginByQuickRegister(false);
                }
                return;
            }

        }

    };
    /**
     * Runs the network-based login through the loginAction method; results are handled by
     * loginActionBack.
     */
    private IAction<Object, Object> AutomaticLoginAction = new ActionBase<Object, Object>(
            AutomaticLogin) {

        @Override
        public void action(Object obj) {
            loginAction(this, true);
        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            loginActionBack(response);
        }
    };
    /**
     * Opens the login screen. The progress_bar string only shows the normal dialog; any other
     * string is put in the "cmwap" extra, and null opens a plain LoginActivity. A non-String
     * argument causes a cast exception. actionBack does nothing.
     */
    private IAction<Object, Object> loginStartLoginActivityAction = new ActionBase<Object, Object>(
            loginValue) {

        @Override
        public void action(Object param) {
            if (param != null) {
                String type = (String) param;
                if (type.equals(progress_bar)) {
                    showDialog(getCurrentContext(), LoginDialogTypeEnum.NORMAL);
                } else {
                    Intent intent = new Intent(getCurrentContext(),
                            LoginActivity.class);
                    intent.putExtra("cmwap", type);
                    getCurrentContext().startActivity(intent);
                }

            } else {
                getCurrentContext().startActivity(
                        new Intent(getCurrentContext(),
                                LoginActivity.class));
            }

        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
        }
    };
    /**
     * Inside action, the two-argument calls go to the loginAction method, not to this field.
     */
    private IAction<Object, Object> loginAction = new ActionBase<Object, Object>(
            100000) {
        @Override
        public void action(Object param) {
            // A non-visitor page param of {"pbs", number} goes to the PBS login with the number at
            // index 1; any other param uses the network-based login.
            if (paramsLoginFromPage != null
                    && paramsLoginFromPage instanceof ViewActionParam) {
                ViewActionParam viewActionParam = (ViewActionParam) paramsLoginFromPage;
                if (viewActionParam.getParam() != null
                        && !viewActionParam.isVisitor()
                        && viewActionParam.getParam() instanceof String[]) {
                    String[] type = ((String[]) viewActionParam.getParam());
                    if ("pbs".equals(type[0])) {
                        loginByPbs(this, type[1]);
                        return;
                    }
                }
            }
            if (mIsBackground)
                loginAction(this, true);
            else
                loginAction(this, false);
        }

        @Override
        public void actionBack(ResponseBean<Object> response) {
            loginActionBack(response);
        }
    };

    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates the
     * singleton. It also goes to loginBiz calls. Only SHOW_DIALOG is handled, with obj as {phone,
     * password}; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    if (msg.obj != null) {
                        String[] user_info = (String[]) msg.obj;
                        showQuickRegisterInfoDialog(mContext, user_info[0],
                                user_info[1]);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
