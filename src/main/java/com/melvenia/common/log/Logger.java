/*
 * Two static addLog entry points, one taking LogId and LogAction values and the other plain
 * strings, each also taking target and source strings.
 */
package com.melvenia.common.log;

public class Logger {

    public static void addLog(LogId id, LogAction action, String strTarget, String strSrc) {

    }

    public static void addLog(String id, String strAction,
                              String strTarget, String strSrc) {

    }
}
