/*
 * Static navigation helpers shared across screens. showHistory toggles a single watch-record
 * dialog fragment: it reuses the fragment through a weak reference and shows it on the fragment
 * manager of the current ChannelScrollTabActivity. IntentAction starts a stored intent only while
 * its context is still alive.
 */
package com.brinevik.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvenia.android.controller.local.WatchRecordFragment;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.ICallBack;

import java.lang.ref.WeakReference;

public class CommonActions {
    private static class IntentAction extends ActionJump<Object, Object> {
        WeakReference<Context> contextRef;

        Intent intent;

        public IntentAction(Context context, Intent intent) {
            super(0);
            // The context is held weakly, so an action that runs after the context is collected is
            // skipped instead of keeping the context alive.
            contextRef = new WeakReference<Context>(context);
            this.intent = intent;
        }

        @Override
        public void action(Object object) {
            Context c = contextRef.get();
            if (c != null) {
                c.startActivity(intent);
            }
        }
    }

    public static void openBannerItem () {
    }

    private static WeakReference<WatchRecordFragment> historyFragmentRef;

    public static void showHistory(View v) {
        WatchRecordFragment newFragment = historyFragmentRef != null ? historyFragmentRef.get() : null;
        if (newFragment == null) {
            newFragment = new WatchRecordFragment();
            historyFragmentRef = new WeakReference<WatchRecordFragment>(newFragment);
        }
        // A second call while the dialog is showing dismisses it, so the same view acts as a
        // toggle.
        if (newFragment.getDialog() != null && newFragment.getDialog().isShowing()) {
            newFragment.getDialog().dismiss();
        } else {
            // This requires ChannelScrollTabActivity.getInstance to be non-null; if that activity
            // is gone, the call throws a NullPointerException.
            newFragment.show(ChannelScrollTabActivity.getInstance().getSupportFragmentManager(),
                    "dialog", v);
        }
    }

    public static void showRank(Context context, int channelId) {
    
    }

    public static void showSearch(Context context) {
        showSearch(context, 0);
    }

    public static void showSearch(Context context, int channelId) {
    }

    public static void showLogin(Context context, ICallBack callBack, int execActionId, Object param,
            LoginResultListener listener) {

    }
    
    public static class LoginResultListener {

        public void OnLoginSuccess() {
            return;
        }

        public void onLoginFailed() {
            return;
        }

        public void onLoginCancel() {
            return;
        }
    }
}
