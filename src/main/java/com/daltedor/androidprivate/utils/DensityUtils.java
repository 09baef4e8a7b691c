/*
 * Converts dp to pixels, adding 0.5 before truncating so positive values round to nearest, e.g.
 * 3dp at density 1.5 gives 5.
 */
package com.daltedor.androidprivate.utils;

import android.content.Context;

/**
 * 尺寸换算工具类。
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /** dp 转 px */
    public static int dp2px(Context context, float dpVal) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * density + 0.5f);
    }
}
