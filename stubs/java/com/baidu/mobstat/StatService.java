/*
 * Stand-in for Baidu mobile statistics (com.baidu.mobstat), which no Maven registry serves:
 * records nothing and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
