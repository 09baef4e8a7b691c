/*
 * Error logging under one fixed tag.
 */
package com.daltedor.androidprivate.utils;

import android.util.Log;

/**
 * 日志帮助类。
 */
public class L {

    private static final String TAG = "daltedor";

    private L() {
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.e(TAG, String.valueOf(msg));
    }
}
