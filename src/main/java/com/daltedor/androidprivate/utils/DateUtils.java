/*
 * Date helpers that build a new SimpleDateFormat in the default locale on each call, so no
 * formatter instance is shared between threads.
 */
package com.daltedor.androidprivate.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。
 */
public class DateUtils {

    private DateUtils() {
    }

    /** 按给定格式把时间字符串转成毫秒数 */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        // Throws ParseException when the start of strTime does not match formatType; the default
        // time zone decides which instant the text means.
        Date date = new SimpleDateFormat(formatType, Locale.getDefault()).parse(strTime);
        return date.getTime();
    }

    /** 当前时间，格式 HH:mm */
    public static String getTimeMinute() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** 当前日期，格式 yyyy-MM-dd */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
