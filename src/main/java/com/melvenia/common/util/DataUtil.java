/*
 * String helpers that join ids with '_', pull the third '_' segment back out, and format numbers
 * to two decimals.
 */
package com.melvenia.common.util;

import java.text.DecimalFormat;

public class DataUtil {

    public static String format(String channelId, String opusId) {
        return channelId + "_" + opusId;
    }

    public static String format(String channelId, String opusId, String contentId) {
        return channelId + "_" + opusId + "_" + contentId;
    }

    public static String extractContentId(String contentAutoId) {
        String contentId = "";
        try {
            // "2_100_55" gives "55"; input with fewer than three segments, or null input, throws,
            // the exception is caught, and the method returns the empty string.
            contentId = contentAutoId.split("_")[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentId;
    }

    public static String get2decimal(double data) {
        // Always two decimals and at least one integer digit: 0.5 gives "0.50" and 3.14159 gives
        // "3.14", using DecimalFormat's default half-even rounding.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(data);
    }

    /**
     * 格式化多个参数成1个字符串，变成以'_'分割
     * @param args
     * @return
     */
    public static String format(String... args) {
        StringBuilder str = new StringBuilder();
        for (String string : args) {
            // A separator is added only after non-empty text, so an empty first argument drops the
            // leading '_'; calls with two or three arguments bind to the fixed overloads instead
            // of this one.
            if (str.length() > 0)
                str.append("_");
            str.append(string);
        }
        return str.toString();
    }
}
