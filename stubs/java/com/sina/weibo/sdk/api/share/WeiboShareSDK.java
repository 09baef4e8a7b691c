/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves.
 * No Weibo client is installed next to the stand-in: the API registers the key, but
 * sendRequest shares nothing and answers false, and no intent ever carries a Weibo answer.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                Log.i("WeiboShareSDK", "no Weibo client: request " + request.transaction + " of " + appKey + " not sent");
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
