/*
 * Schedules a repeating wakeup alarm whose broadcasts go to DataSynchronizationReceiver, with all
 * state held in static fields shared by every caller. start() builds the handles if needed, fires
 * first after DELAY ms and then every INTERVAL ms. stop() cancels that alarm, and destroy() also
 * cancels and clears the PendingIntent so a later start() makes a new one. The serviceStart flag
 * turns repeated start() or stop() calls into no-ops.
 */
package com.melvenia.android.dataSynchronization;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brinevik.android.sdk.HdmManager;

import java.util.Calendar;

/**
 * 数据提交
 * 
 * 
 */
public class DataSynchronizationAlarmManager {

    /**
     * Alarm handle and broadcast intent are built once and then reused until destroy(), so stop() cancels the same
     * PendingIntent that start() scheduled.
     */
    private static AlarmManager alarmManager = null;

    private static PendingIntent pendingIntent = null;

    /**
     * True from a successful start() until the next stop(); start() and stop() both check it, so
     * calls that repeat the current state do nothing.
     */
    private static boolean serviceStart = false;

    /**
     * Milliseconds before the first broadcast; default 20 s.
     */
    private static int DELAY = 20 * 1000;

    /**
     * Milliseconds between broadcasts; default 180 s, i.e. three minutes.
     */
    private static int INTERVAL = 180 * 1000;

    private static void setAlarmManagerAndPendingIntent() {
        // Rebuilds when either handle is null, which is the case after destroy() cleared
        // pendingIntent.
        if (alarmManager == null || pendingIntent == null) {
            Intent intent = new Intent(HdmManager.getAppcationContext(), DataSynchronizationReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(HdmManager.getAppcationContext(), 0, intent, 0);
            alarmManager = (AlarmManager) HdmManager.getAppcationContext().getSystemService(Context.ALARM_SERVICE);
        }
    }

    /**
     * The new values overwrite the statics and stay for later start() calls; if the alarm is
     * already running they take effect only after stop() and then start().
     */
    public static void start(int delay, int interval) {
        DELAY = delay;
        INTERVAL = interval;
        start();
    }

    public static void start() {
        if (!serviceStart) {
            setAlarmManagerAndPendingIntent();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // With DELAY 20000 the first alarm is 20 s from now in wall-clock time, and RTC_WAKEUP
            // wakes the device for it.
            calendar.add(Calendar.MILLISECOND, DELAY);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), INTERVAL,
                    pendingIntent);
            serviceStart = true;
        }
    }

    public static void stop() {
        if (serviceStart) {
            setAlarmManagerAndPendingIntent();
            alarmManager.cancel(pendingIntent);
            serviceStart = false;
        }
    }

    public static void destroy() {
        stop();
        if (pendingIntent != null) {
            pendingIntent.cancel();
            pendingIntent = null;
        }
    }
}
