/*
 * Runs a Weibo sign-in. The constructor starts SSO authorization with this object as the listener,
 * and the SDK then calls onComplete, onCancel or onWeiboException. A valid token is saved and used
 * to request the user's profile from the users/show endpoint, and the name and large avatar from
 * the reply are passed on. Every outcome ends in one onLoginResult call: 5 with uid, token, name
 * and avatar on success, 6 on cancel, and 7 with nulls on any failure.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.text.TextUtils;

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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiBoLogin implements WeiboAuthListener {
	/**
	 * Static, so each new instance replaces the handler left by the previous one.
	 */
	public static SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	private LoginActivity context;
	private ErdoThreeLogin.IErdoLoginCallback erdoLoginCallback;//监听函数
	
	private String weiboUserinfoUrl = "https://api.weibo.com/2/users/show.json?";

	public WeiBoLogin(LoginActivity context,ErdoThreeLogin.IErdoLoginCallback erdoLoginCallback) {
		this.context = context;
		this.erdoLoginCallback = erdoLoginCallback;
		AuthInfo mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://redirect.example/",  "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog,"
				+ "invitation_write");
		mSsoHandler = new SsoHandler(context, mAuthInfo);
		// Authorization begins as soon as the object is built; its results come back through the
		// listener methods below.
		mSsoHandler.authorize(this);

		// Loads any previously saved token; onComplete overwrites this field with the newly issued
		// one.
		mAccessToken = AccessTokenKeeper.readAccessToken(context);
	}

	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		// An invalid session ends with code 7 instead of a profile request.
		if (mAccessToken.isSessionValid()) {
			// 保存 Token
			AccessTokenKeeper.writeAccessToken(context, mAccessToken);
			String UID = mAccessToken.getUid();
			String  accessToken = mAccessToken.getToken();
			getUserinfo(UID,accessToken);
		} else {
			String code = values.getString("code");
			String message = context.getString(R.string.auth_failure);
			if (!TextUtils.isEmpty(code)) {
				message = message + "\ncode: " + code;
			}
			erdoLoginCallback.onLoginResult(7, null, null,null,null);
		}
	}

	@Override
	public void onCancel() {
		erdoLoginCallback.onLoginResult(6, null, null,null,null);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		erdoLoginCallback.onLoginResult(7, null, null,null,null);
	}
	private void getUserinfo(final String uid,final String access_token){
		// The field ends in '?', so this yields show.json?access_token=<token>&uid=<uid>.
		weiboUserinfoUrl = weiboUserinfoUrl+"access_token="+access_token+"&uid="+uid;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(weiboUserinfoUrl, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				/*
				 avatar_large(大头像)
				 name(昵称)
				 */
				try {
					JSONObject object = new JSONObject(result);
					// A body without name or avatar_large throws here, and is then reported as
					// a failure.
					String name = object.getString("name");
					String imgurl = object.getString("avatar_large");
					// Success passes the uid and token from the SDK together with the two profile
					// fields.
					erdoLoginCallback.onLoginResult(5, uid, access_token, name,imgurl);
				} catch (JSONException e) {
					e.printStackTrace();
					erdoLoginCallback.onLoginResult(7, null, null, null, null);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				erdoLoginCallback.onLoginResult(7, null, null, null, null);
			}
		});
	}

}
