/*
 * Singleton that runs QQ and WeChat login and reports through one IErdoLoginCallback with an int
 * signal. InitErdoThreeLogin must run before any login, since it binds the activity, callback and
 * Tencent client. QQ login takes two steps: Tencent's listener gives the openid and access token,
 * then an HTTP GET fetches the nickname and avatar, and only that second step reports success.
 * WeChat login here only sends an authorization request; the returned code is exchanged later by
 * WeiXinLogin through getWeixinUserinfo, which passes it the same callback.
 */
package com.minolio.mss.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录 (QQ / 微信) 的封装。结果通过 IErdoLoginCallback.onLoginResult 返回:
 * 1 QQ 登录成功, 2 QQ 登录取消, 3 微信登录成功, 5 微博登录成功, 6 微博登录取消, 7 登录失败。
 * (微博登录由 LoginActivity / WeiBoLogin 自己完成, 只借用这个回调。)
 */
public class ErdoThreeLogin {

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String WEIXIN_APP_ID = "YOUR_WX_APP_ID";
	/** QQ 用户资料接口 */
	private static final String QQ_USERINFO_URL = System.getProperty("mss.qq.host", "https://graph.qq.com/") + "user/get_user_info?";

	private static ErdoThreeLogin instance;

	private Activity mActivity;
	private Context mContext;
	private IErdoLoginCallback mCallback;
	private Tencent mTencent;

	/**
	 * 第三方登录结果回调
	 */
	public interface IErdoLoginCallback {
		void onLoginResult(int signal, String openID, String accessToken, String nickName, String imgUrl);
	}

	/**
	 * Synchronized lazy creation, so every caller shares one instance along with its bound
	 * activity and callback.
	 */
	public static synchronized ErdoThreeLogin getInstance() {
		if (instance == null) {
			instance = new ErdoThreeLogin();
		}
		return instance;
	}

	/**
	 * 绑定发起登录的界面和结果回调。
	 */
	public void InitErdoThreeLogin(Activity activity, IErdoLoginCallback callback) {
		mActivity = activity;
		mContext = activity.getApplicationContext();
		mCallback = callback;
		// Each init creates a fresh Tencent client from the application context, replacing any
		// earlier one.
		mTencent = Tencent.createInstance(QQ_APP_ID, mContext);
	}

	/**
	 * QQ 登录: 授权成功后再取昵称和头像, 回调 1; 取消回调 2; 失败回调 7。
	 */
	public void QQLogin() {
		mTencent.login(mActivity, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				try {
					// A wrong response type or a missing key throws here and is reported as
					// failure 7.
					JSONObject json = (JSONObject) response;
					String openId = json.getString("openid");
					String accessToken = json.getString("access_token");
					// Success is not reported yet; the user-info request decides between 1 and 7.
					getQQUserinfo(openId, accessToken);
				} catch (Exception e) {
					mCallback.onLoginResult(7, null, null, null, null);
				}
			}

			@Override
			public void onError(UiError e) {
				mCallback.onLoginResult(7, null, null, null, null);
			}

			@Override
			public void onCancel() {
				mCallback.onLoginResult(2, null, null, null, null);
			}
		});
	}

	/**
	 * 取 QQ 用户的昵称和头像 (ret 为 0 时成功)。
	 */
	private void getQQUserinfo(final String openId, final String accessToken) {
		// The query gives access_token, then the QQ app id as oauth_consumer_key, then openid,
		// appended to the user-info address.
		String url = QQ_USERINFO_URL + "access_token=" + accessToken + "&oauth_consumer_key=" + QQ_APP_ID
				+ "&openid=" + openId;
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// new String uses the platform default charset, which is UTF-8 on Android.
					JSONObject object = new JSONObject(new String(responseBody));
					if (object.getInt("ret") == 0) {
						mCallback.onLoginResult(1, openId, accessToken, object.getString("nickname"),
								object.getString("figureurl_qq_2"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached when ret is not 0 or the body fails to parse, so both cases give failure
				// 7.
				mCallback.onLoginResult(7, null, null, null, null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mCallback.onLoginResult(7, null, null, null, null);
			}
		});
	}

	/**
	 * 退出 QQ 登录。
	 */
	public void QQLogout() {
		if (mTencent != null) {
			mTencent.logout(mContext);
		}
	}

	/**
	 * 微信登录: 请微信授权。授权结果 (code) 由微信回到应用后记在 WeiXinLogin.WXinCode,
	 * 登录界面再调用 getWeixinUserinfo; 无法调起微信时回调 7。
	 */
	public void WeixinLogin(Intent intent) {
		// A new API object is created and registered for each login request.
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WEIXIN_APP_ID, true);
		api.registerApp(WEIXIN_APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "mss_login";
		// sendReq returns false when the request cannot be handed to WeChat; success is not
		// reported here.
		if (!api.sendReq(req)) {
			mCallback.onLoginResult(7, null, null, null, null);
		}
	}

	/**
	 * 用微信授权的 code 换令牌并取用户资料, 结果回调 3 或 7。一个 code 只能用一次, 用后清掉。
	 */
	public void getWeixinUserinfo(String code) {
		WeiXinLogin.WXinCode = null;
		new WeiXinLogin(mCallback).getWeiXinInfo(code);
	}
}
