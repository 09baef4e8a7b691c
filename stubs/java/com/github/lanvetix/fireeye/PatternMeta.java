/*
 * Stand-in for the FireEye form validation library (com.github.lanvetix.fireeye), which no Maven
 * registry serves: one check of a field (a StaticPattern or a ValuePattern with its values)
 * together with the message shown when the check fails.
 */
package com.github.lanvetix.fireeye;

import java.util.regex.Pattern;

public class PatternMeta {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern NUMERIC = Pattern.compile("^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)$");

    private final StaticPattern mStatic;
    private final ValuePattern mValue;
    private Double mFirst;
    private Double mSecond;
    String message;

    PatternMeta(StaticPattern pattern) {
        mStatic = pattern;
        mValue = null;
    }

    PatternMeta(ValuePattern pattern) {
        mStatic = null;
        mValue = pattern;
    }

    PatternMeta first(double value) {
        mFirst = value;
        return this;
    }

    public PatternMeta setSecondValue(long value) {
        mSecond = (double) value;
        return this;
    }

    public PatternMeta setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Whether text passes. Only Required fails an empty text; the other checks skip it. */
    boolean test(String text) {
        String value = text == null ? "" : text.trim();
        if (mStatic == StaticPattern.Required) {
            return value.length() > 0;
        }
        if (value.length() == 0) {
            return true;
        }
        if (mStatic != null) {
            switch (mStatic) {
                case Mobile:
                    return MOBILE.matcher(value).matches();
                case Digits:
                    return DIGITS.matcher(value).matches();
                case Numeric:
                    return NUMERIC.matcher(value).matches();
                default:
                    return true;
            }
        }
        switch (mValue) {
            case RangeValue:
                if (!NUMERIC.matcher(value).matches()) {
                    return false;
                }
                double number = Double.parseDouble(value);
                return (mFirst == null || number >= mFirst) && (mSecond == null || number <= mSecond);
            default:
                return true;
        }
    }
}
