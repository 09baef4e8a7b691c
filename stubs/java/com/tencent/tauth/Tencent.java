/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no Maven registry serves.
 * No QQ client is installed next to the stand-in: a share or a sign-in never happens and reports
 * an error to the listener (later, on the main thread, as the real SDK answers).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
        notInstalled(listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return 0;
    }

    /** Nobody signed in through the stand-in, so there is nothing to sign out. */
    public void logout(Context context) {
    }

    private void notInstalled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "未安装QQ客户端", "app " + mAppId + ": nothing shared"));
            }
        });
    }

    /** No QQ screen was started, so there is no result to take. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
