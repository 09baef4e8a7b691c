/*
 * Shows short toasts from either text or a string resource id.
 */
package com.daltedor.androidprivate.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 帮助类：短时提示。
 */
public class T {

    private T() {
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
