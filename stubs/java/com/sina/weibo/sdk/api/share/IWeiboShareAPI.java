/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves:
 * the share API object.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    /** Registers the app key; true when registered. */
    boolean registerApp();

    /** Hands a share request to the Weibo client; true when the client took it. */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Passes a Weibo answer found in intent to handler; false when intent holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
