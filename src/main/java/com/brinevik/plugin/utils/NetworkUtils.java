/*
 * Network helper for the plugin. Type and availability checks pass straight through to the host's
 * NetworkUtils. init registers a single connectivity receiver on the application context, and each
 * broadcast makes notifyListeners read the current type and call every registered listener.
 * Listeners are kept in a static list that is locked on add, remove and copy, and init has to run
 * before any callback can arrive.
 */
package com.brinevik.plugin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件（阅读器）使用的网络工具：网络类型的判断沿用 com.brinevik.android.net.NetworkUtils，
 * 另外在 init 时注册网络变化广播，把变化通知给 NetworkListener（主线程回调）。
 */
public class NetworkUtils {

    /**
     * 网络信息
     */
    public static class NetInfo {
        /** 网络类型：0 无网络，1 WiFi，2 2G，3 3G，4 4G，-1 未知 */
        public final int networkType;

        public NetInfo(int networkType) {
            this.networkType = networkType;
        }
    }

    /**
     * 网络状态变化监听
     */
    public interface NetworkListener {
        void onNetworkStatusChanged(boolean isNetworkAvailable, NetInfo netInfo);
    }

    /**
     * Guarded by its own lock, separate from the class lock that init holds.
     */
    private static final List<NetworkListener> sListeners = new ArrayList<NetworkListener>();

    /**
     * Non-null once init has registered it; it is never unregistered or reset here.
     */
    private static BroadcastReceiver sReceiver;

    /**
     * 注册网络变化广播（只注册一次，使用 Application Context）
     */
    public static synchronized void init(Context context) {
        // A second call, or a null context, returns without registering another receiver.
        if (sReceiver != null || context == null) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                notifyListeners();
            }
        };
        // Registering on the application context ties the receiver to the process, not to an
        // Activity's lifetime.
        context.getApplicationContext().registerReceiver(sReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void addNetworkListener(NetworkListener listener) {
        synchronized (sListeners) {
            // Null and duplicate listeners are ignored, so each listener gets one callback per
            // broadcast.
            if (listener != null && !sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void removeNetworkListener(NetworkListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    private static void notifyListeners() {
        int type = getNetworkType();
        // Any type other than the host's no-network constant, including unknown mobile, counts as
        // available.
        boolean available = type != com.brinevik.android.net.NetworkUtils.NETWORK_TYPE_NONE;
        NetInfo info = new NetInfo(type);
        // Listeners are called on a copy taken under the lock, so a callback can add or remove
        // listeners without disturbing the iteration or holding the lock.
        List<NetworkListener> copy;
        synchronized (sListeners) {
            copy = new ArrayList<NetworkListener>(sListeners);
        }
        for (NetworkListener l : copy) {
            l.onNetworkStatusChanged(available, info);
        }
    }

    /**
     * 0 无网络，1 WiFi，2 2G，3 3G，4 4G，-1 未知移动网络
     */
    public static int getNetworkType() {
        return com.brinevik.android.net.NetworkUtils.getNetworkType();
    }

    public static boolean isNetworkAvailable() {
        return com.brinevik.android.net.NetworkUtils.isNetworkAvailable();
    }

    public static boolean isWifi() {
        return com.brinevik.android.net.NetworkUtils.isWifi();
    }

    public static boolean is4G() {
        return com.brinevik.android.net.NetworkUtils.is4G();
    }
}
