/*
 * Saves the uid and access token of a Weibo OAuth token to a private SharedPreferences file, and
 * rebuilds a token from the same two keys through the SDK's parseAccessToken, so both methods must
 * keep the key names in step.
 */
package com.minolio.mss.third;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博授权令牌的本地保存 (SharedPreferences "com_weibo_sdk_android")。
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	/**
	 * 保存令牌的 uid 和 access_token。
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token returns without writing anything.
		if (null == context || null == token) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 读出保存的令牌; 没有保存过时令牌为空 (isSessionValid 为 false)。
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		// A null context gives null, not an empty token, so callers meet two kinds of empty
		// result.
		if (null == context) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		values.putString(KEY_UID, pref.getString(KEY_UID, ""));
		values.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
		return Oauth2AccessToken.parseAccessToken(values);
	}
}
