/*
 * Signs a user in with a mobile number and password, or through a QQ, WeChat or Weibo account,
 * then stores the returned user ID and token and closes with a result. LoginThread,
 * ThirdLoginDataCommitThread and GetUserInfoThread are all handed the same Handler. A message with
 * what 2000 carries the ID and token and starts the user-info request, and a message with what 29
 * ends the screen. Third-party outcomes arrive in onLoginResult as an integer signal, which either
 * commits the account to the server or closes the progress dialog. The static
 * LoginReturnData.LoginWay is set before each attempt and read later to decide whether the typed
 * mobile number is saved.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.GetUserInfoThread;
import com.android.zkyc.mss.thread.LoginThread;
import com.android.zkyc.mss.thread.ThirdLoginDataCommitThread;
import com.android.zkyc.mss.tool.BroadcastUtil;
import com.android.zkyc.lib.utils.MD5;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.minolio.mss.R;
import com.minolio.mss.third.AccessTokenKeeper;
import com.minolio.mss.third.ErdoThreeLogin;
import com.minolio.mss.third.WeiXinLogin;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for both ErdoThreeLogin results and Weibo OAuth callbacks, and turns every
 * Weibo outcome into an onLoginResult signal, so all third-party paths end in one switch.
 */
public class LoginActivity extends FatherActivity implements ErdoThreeLogin.IErdoLoginCallback, WeiboAuthListener {
    private static final String TAG = "cjh";
    private EditText mUser, mPass;
    /**
     * Values stored in LoginReturnData.LoginWay to mark which third-party path is running; a null
     * LoginWay marks a password login.
     */
    public static final String QQ = "qq", WBo = "weibo", WXin = "weixin";
    private ErdoThreeLogin mThreeLogin;
    private Oauth2AccessToken mAccessToken;// 3.0接口，授权后的TOKEN
    /**
     * Static so the instance created in onClick can be reached from onActivityResult, which has to
     * forward SSO results to it; it stays null until the first Weibo attempt.
     */
    public static SsoHandler mSsoHandler;
    /**
     * Progress dialog shared by every login path; a new one replaces it on each attempt, and it is
     * closed by the cancel and failure branches, the handler and onResume.
     */
    private CustomProgressDialog dialog;
    /**
     * resultCode is returned to the caller on success and is also the code expected back from the
     * registration screen when it supplies a "mobile" extra; requestCode tags that registration
     * request.
     */
    private final int resultCode = 12347, requestCode = 11111;
    private TextView mtv_protocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        Button tv_sub_title = (Button) findViewById(R.id.tv_sub_title);
        mtv_protocol = (TextView) findViewById(R.id.tv_procotol2);
        tv_sub_title.setVisibility(View.VISIBLE);
        tv_sub_title.setText("注册");
        tv_title.setText("登录");
        mUser = (EditText) findViewById(R.id.edit_username);
        mPass = (EditText) findViewById(R.id.edit_password);
        // Prefills the username with the mobile number saved after the last successful password
        // login.
        mUser.setText(AppVersionInfo.getUserMobile(this));
        mThreeLogin = ErdoThreeLogin.getInstance();
        // Registers this activity as the callback target before any third-party button can be
        // pressed.
        mThreeLogin.InitErdoThreeLogin(this, this);

        Spanned sp = Html.fromHtml("授权即接受<font color=#009cc9>《用户注册协议》</font>");
        mtv_protocol.setText(sp);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // WXinCode is static state set outside this activity by the WeChat flow. On return, a real
        // code starts the user-info fetch, "cancel" or "denied" only close the dialog, and null or
        // empty does nothing.
        if (WeiXinLogin.WXinCode != null && !WeiXinLogin.WXinCode.equals("") && !WeiXinLogin.WXinCode.equals("cancel") && !WeiXinLogin.WXinCode.equals("denied")) {
            mThreeLogin.getWeixinUserinfo(WeiXinLogin.WXinCode);
        } else if (WeiXinLogin.WXinCode != null && WeiXinLogin.WXinCode.equals("cancel")) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (WeiXinLogin.WXinCode != null && WeiXinLogin.WXinCode.equals("denied")) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_finish:
                // Hides the keyboard bound to the clicked view's window before closing, so it does
                // not stay up over the previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.btn_login:
                // 登录
                String strUser = mUser.getText().toString().trim();
                String strPass = mPass.getText().toString().trim();
                F.out("用户名：" + strUser);
                // Both fields are trimmed first, so input made only of spaces counts as missing.
                if (strUser.equals("") || strPass.equals("")) {// 表明没有填写登录信息
                    T.showShort(this, "填写的的登录信息不完整");
                } else {
                    // Clearing LoginWay marks this as a password login, which makes the 2000
                    // branch save the typed mobile number.
                    LoginReturnData.LoginWay = null;
                    LoginThread task = new LoginThread(handle);
                    task.setID("username", strUser);
                    // The password is sent as MD5.encrypt of the trimmed text rather than as
                    // typed.
                    task.setID("password", MD5.encrypt(strPass));
                    task.start();
                    // The dialog is assigned after the thread starts, but a reply through the
                    // main-thread handler is processed only after this click callback returns, so
                    // the field is set by then.
                    dialog = CustomProgressDialog.createDialog(this, "登录中...");
                    dialog.show();
                }
                break;
            case R.id.text_forget:
                // 忘记密码
                intent = new Intent(this, RegistOrChangePasswActivity.class);
                // opreatID 2 opens the shared screen for a forgotten password; the register button
                // below passes 1.
                intent.putExtra("opreatID", 2);
                startActivity(intent, false);
                break;
            case R.id.img_qq_login:
                // QQ登陆
                LoginReturnData.LoginWay = QQ;
                dialog = CustomProgressDialog.createDialog(this, "登录中...");
                dialog.show();
                mThreeLogin.QQLogin();
                break;
            case R.id.img_weixin_login:
                // 微信登陆
                LoginReturnData.LoginWay = WXin;
                dialog = CustomProgressDialog.createDialog(this, "登录中...");
                dialog.show();
                mThreeLogin.WeixinLogin(getIntent());
                break;
            case R.id.img_sina_login:
                // 新浪微博登陆
                LoginReturnData.LoginWay = WBo;
                dialog = CustomProgressDialog.createDialog(this, "登录中...");
                dialog.show();
                // Starts Weibo SSO; the result returns through onActivityResult and
                // authorizeCallBack to onComplete, onCancel or onWeiboException on this listener.
                AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://app.example/",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                mSsoHandler = new SsoHandler(this, mAuthInfo);
                mSsoHandler.authorize(this);
                // Reads any previously stored token; onComplete overwrites this field once the new
                // authorization finishes.
                mAccessToken = AccessTokenKeeper.readAccessToken(this);
                break;
            case R.id.tv_procotol2:
                // 跳转到注册协议页面
                intent = new Intent(this, ProtocolActivity.class);
                startActivity(intent, false);
                break;
            case R.id.tv_sub_title:
                // 注册
                intent = new Intent(this, RegistOrChangePasswActivity.class);
                intent.putExtra("opreatID", 1);
                // Started for a result so a successful registration can hand back the mobile
                // number, which onActivityResult writes into the username field.
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    /**
     * 第三方登陆的回调
     */
    @Override
    public void onLoginResult(int signal, String openID, String accessToken, String nickName, String imgUrl) {
        F.out("CODE=" + signal + " openid=" + openID + "  " + "nickname=" + nickName + "  imgurl=" + imgUrl);
        ThirdLoginDataCommitThread task;
        // Signals 1 (QQ), 3 (WeChat) and 5 (Weibo) commit the account with its type string; 2 and
        // 6 mean cancel and 7 failure, and these only close the dialog and show a toast. Any other
        // value is ignored and leaves the dialog open.
        switch (signal) {
            case 1:
                // QQ登陆成功
                LoginReturnData.headUrl = imgUrl;
                T.showShort(this, R.string.auth_success);
                task = new ThirdLoginDataCommitThread(handle);
                task.setID("open_id", openID);
                task.setID("type", "qq");
                task.setID("nickname", nickName);
                task.setID("head", imgUrl);
                task.start();
                break;
            case 2:
            case 6:
                // 登陆取消
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                break;
            // WeChat success shows no auth-success toast, unlike the QQ and Weibo branches.
            case 3:
                LoginReturnData.headUrl = imgUrl;
                task = new ThirdLoginDataCommitThread(handle);
                task.setID("open_id", openID);
                task.setID("type", "weixin");
                task.setID("nickname", nickName);
                task.setID("head", imgUrl);
                task.start();
                break;
            case 5:
                // 微博登陆成功
                LoginReturnData.headUrl = imgUrl;
                T.showShort(this, R.string.auth_success);
                task = new ThirdLoginDataCommitThread(handle);
                task.setID("open_id", openID);
                task.setID("type", "weibo");
                task.setID("nickname", nickName);
                task.setID("head", imgUrl);
                task.start();
                break;
            case 7:
                // 微博登陆失败
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(this, R.string.auth_failure, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Host comes from the mss.weibo.host system property when set, otherwise the public Weibo API
     * host; getUserinfo appends its parameters after the trailing "?".
     */
    private String weiboUserinfoUrl = System.getProperty("mss.weibo.host", "https://api.weibo.com/") + "2/users/show.json?";

    /**
     * Created in a field initializer while the activity is built on the main thread, so it is
     * bound to the main Looper and every branch may touch views and the dialog.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /** ---------------------发起登录者的信息------------------------------- */
                case 2000:
                    // 请求发起者的信息
                    try {
                        // A missing user_id or token throws JSONException, which skips the
                        // user-info request, but the saving steps below still run with whatever
                        // LoginReturnData held before.
                        JSONObject JObject = (JSONObject) msg.obj;
                        LoginReturnData.userID = JObject.getString("user_id");
                        LoginReturnData.token = JObject.getString("token");
                        // 获取登录的用户信息
                        GetUserInfoThread task = new GetUserInfoThread(this, LoginActivity.this);
                        task.setID("user_id", LoginReturnData.userID);
                        task.setID("token", LoginReturnData.token);
                        task.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null or empty LoginWay means the password path, so only then is the typed
                    // mobile saved for prefilling on the next visit.
                    if (LoginReturnData.LoginWay == null || LoginReturnData.LoginWay.equals("")) {
                        // 说明是使用帐号密码登陆，为了便于登陆，所以保存
                        AppVersionInfo.setUserMobile(LoginActivity.this, mUser.getText().toString().trim());
                    }
                    AppVersionInfo.setUserToken(LoginActivity.this, LoginReturnData.token);
                    AppVersionInfo.setUserID(LoginActivity.this, LoginReturnData.userID);
                    break;
                case 404:
                    // arg1 holds the error code: -1000 general failure, -1003 unknown user, -1004
                    // wrong password; any other value is shown as a poor-network message.
                    switch (msg.arg1) {
                        case -1000:
                            T.showShort(LoginActivity.this, "登录失败");
                            break;
                        case -1003:
                            T.showShort(LoginActivity.this, "用户不存在");
                            break;
                        case -1004:
                            T.showShort(LoginActivity.this, "密码有误");
                            break;
                        default:
                            T.showShort(LoginActivity.this, "网络状态差，稍候再登录");
                            break;
                    }
                    dialog.dismiss();
                    break;
                // Last step of a login: closes the dialog, asks BroadcastUtil to refresh the
                // shopping cart, returns resultCode with an empty Intent and finishes.
                case 29:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    BroadcastUtil.refreshShopCar(LoginActivity.this);
                    Intent data = new Intent();
                    setResult(resultCode, data);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        F.out("requestCode=" + requestCode + "  " + "resultCode=" + resultCode + "  data=" + data);
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
        if (mSsoHandler != null) {
            // Forwarded whenever a Weibo handler exists, with the raw codes, so that SSO results
            // reach onComplete, onCancel or onWeiboException.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // this.resultCode is the field, because the parameter shadows it; a matching result with
        // data supplies the mobile number to prefill.
        if (data != null && resultCode == this.resultCode) {
            mUser.setText(data.getStringExtra("mobile"));
        }
    }

    /**
     * 微博认证授权回调类。 1. SSO
     * 授权时，需要在onActivityResult 中调用mSsoHandler.authorizeCallBack(requestCode,
     * resultCode, data)函数； 2. 当授权进行完成时，onComplete 会回调。
     */
    @Override
    public void onComplete(Bundle values) {
        // An invalid session is reported as signal 7, so the dialog closes with the failure toast.
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        if (mAccessToken.isSessionValid()) {
            // 保存 Token
            AccessTokenKeeper.writeAccessToken(this, mAccessToken);
            String UID = mAccessToken.getUid();
            String accessToken = mAccessToken.getToken();
            // The UID and token go to getUserinfo, which fetches nickname and avatar before
            // success is signaled.
            getUserinfo(UID, accessToken);
        } else {
            String code = values.getString("code");
            String message = getString(R.string.auth_failure);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\ncode: " + code;
            }
            onLoginResult(7, null, null, null, null);
        }

    }

    // 获取用户头像等信息
    private void getUserinfo(final String uid, final String access_token) {
        // Values are appended as they are, with no URL encoding: uid 123 and token abc give a
        // query of access_token=abc&uid=123.
        String url = weiboUserinfoUrl + "access_token=" + access_token + "&uid=" + uid;
        AsyncHttpClient CLIENT = new AsyncHttpClient();
        CLIENT.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset; "name" and "avatar_large"
                // feed signal 5, and a parse error or a missing field gives signal 7.
                String result = new String(responseBody);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    String name = object.getString("name");
                    String imgurl = object.getString("avatar_large");
                    onLoginResult(5, uid, access_token, name, imgurl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginResult(7, null, null, null, null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP failure is reported as signal 7, which closes the dialog.
                onLoginResult(7, null, null, null, null);
            }

        });
    }

    /**
     * Weibo cancellation maps to signal 6, which is handled the same as 2.
     */
    @Override
    public void onCancel() {
        // 取消
        onLoginResult(6, null, null, null, null);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Any SDK exception maps to failure signal 7.
        onLoginResult(7, null, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes back to the foreground, including after a third-party
        // login screen, so the progress dialog is closed on every return from another activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
