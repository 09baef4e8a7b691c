/*
 * Works in BigDecimal, so no binary rounding creeps in; toPlainString avoids exponents, so "1E+3"
 * gives "1000.00".
 */
package com.melvenia.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 小数处理
 */
public class DecimalUtil {

    /**
     * 四舍五入保留两位小数，例如 "12.345" 得到 "12.35"；不是数字时抛出 NumberFormatException
     */
    public static String get2decimal(String value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
