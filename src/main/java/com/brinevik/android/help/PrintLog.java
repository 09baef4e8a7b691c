/*
 * Logging and timing entry points in the style of android.util.Log, taking a tag, an optional
 * prefix, and a message or Throwable. Every logging method here has an empty body, so calls to it
 * produce no output.
 */
package com.brinevik.android.help;

import java.util.HashMap;

public class PrintLog {
	
    public static void i(String tag, String pre, String info) {
    }

    public static void i(String tag, String info) {
    }

    public static void v(String tag, String pre, String info) {
    }

    public static void v(String tag, String info) {
    }

    public static void d(String tag, String pre, String info) {
    }

    public static void d(String tag, String info) {
    }

    public static void w(String tag, String pre, String info) {
    }

    public static void w(String tag, String info) {
    }

    public static void w(String tag, String info, Throwable e) {
    }

    public static void e(String tag, String pre, String info) {
    }

    public static void e(String tag, String info) {
    }

    public static void e(String tag, String info, Throwable e) {
    }

    private static final HashMap<String, Long> sTimeStamps = new HashMap<String, Long>();

    /**
     * Returns -1 for any tag without recording a start time.
     */
    public static long startTimeTrack(String tag) {
        return -1;
    }

    public static long endTimeTrack(String tag, String msg) {
        return -1;
    }
    
    /**
     * Delegates with an empty message, so it also returns -1.
     */
    public static long endTimeTrack(String tag) {
    	return endTimeTrack(tag, "");
    }
}
