/*
 * Wraps android.util.Log behind MobileAgent.printLogEnabled() and a level threshold, with each
 * method testing one step below the priority it writes: with level at INFO (4), info tests DEBUG
 * (3) and prints nothing, while warn and error print.
 */
package com.zenvira.android.support;

import android.util.Log;

import com.zenvira.android.MobileAgent;

public final class AgentLog {
	public static int level = Log.INFO;

	public static void info(final String tag, final String info) {
		if (MobileAgent.printLogEnabled()) {
			if (isLoggable(Log.DEBUG)) {
				Log.i(tag, info);
			}
		}
	}

	private static boolean isLoggable(final int level) {
		return level >= AgentLog.level;
	}

	public static void warn(final String tag, final String info) {
		if (MobileAgent.printLogEnabled()) {
			if (isLoggable(Log.INFO)) {
				Log.w(tag, info);
			}
		}
	}

	public static void error(final String tag, final String info) {
		if (MobileAgent.printLogEnabled()) {
			if (isLoggable(Log.WARN)) {
				Log.e(tag, info);
			}
		}
	}
}
