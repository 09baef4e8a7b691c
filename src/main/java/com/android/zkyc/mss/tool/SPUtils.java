/*
 * Stores a first-login flag in private SharedPreferences. isFirst reports true until saveFirst has
 * written true under FIRST_LOGIN.
 */
package com.android.zkyc.mss.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String MSMH = "MXMH";
    private static final String FIRST_LOGIN = "FIRST_LOGIN";

    /**
     * 查看用户第一次登陆
     */
    public static boolean isFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MSMH, Context.MODE_PRIVATE);
        boolean is = true;
        // A missing key reads as false, so a fresh install counts as the first time.
        boolean firstLogin = sp.getBoolean(FIRST_LOGIN, false);
        if (!firstLogin) {
            is = true;
        }
        if (firstLogin) {
            is = false;
        }
        // This is simply the negation of the stored flag.
        return is;
    }

    /**
     * 保存是否第一次登陆
     */
    public static void saveFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MSMH, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(FIRST_LOGIN, true);
        // commit writes synchronously, so isFirst returns false right after this call.
        e.commit();

    }

}
