/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves:
 * a Weibo OAuth2 token, read from the values of a sign-in result.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String mUid = "";
    private String mAccessToken = "";
    private long mExpiresTime;

    /** Reads "uid", "access_token" and "expires_in" (seconds from now); null without values. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mUid = valueOf(bundle.getString("uid"));
        token.mAccessToken = valueOf(bundle.getString("access_token"));
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                long seconds = Long.parseLong(expiresIn);
                if (seconds != 0) {
                    token.mExpiresTime = System.currentTimeMillis() + seconds * 1000L;
                }
            } catch (NumberFormatException e) {
                token.mExpiresTime = 0;
            }
        }
        return token;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    /** A token is valid when present and not yet expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
                && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mAccessToken;
    }
}
