/*
 * Tracks connectivity in a static string that CONNECTIVITY_ACTION broadcasts update, so any code
 * can query it through the static getters without holding a receiver. onReceive stores the active
 * network's type name when a network is available and "noNet" otherwise. isAvailableNet compares
 * against that sentinel.
 */
package com.android.zkyc.mss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.tool.ChangeAPN;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetStateReceiver extends BroadcastReceiver {
    /**
     * Starts as "noNet", so isAvailableNet reports false until the first broadcast arrives.
     */
    private static String netType = "noNet";
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            F.out("网络状态已经改变");
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network, and that case is
            // treated like an unavailable one.
            if (info != null && info.isAvailable()) {
                netType = info.getTypeName();
                ChangeAPN ca = new ChangeAPN(context);

                F.out("当前网络名称：" + netType);
            } else {
                netType = "noNet";
            }
        }
    }

    public static String getNetType() {
        return netType;
    }

    public static boolean isAvailableNet() {
        return !netType.equals("noNet");
    }

    /*
    * 检测当前网络是否可用
    * */
    private void testNetState() {
        // Makes a blocking GET with a 4-second connect timeout and only passes the outcome to
        // F.out. It never changes netType, and because execute blocks, it must not run on the main
        // thread.
        F.out("当前网络名称1：" + netType);
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(4, TimeUnit.SECONDS);
        Request r = new Request.Builder().url("https://www.baidu.com/").build();
        try {
            Response response = client.newCall(r).execute();
            if (response.isSuccessful()) {
                F.out("当前网络名称：网络可用");
            }
        } catch (IOException e) {
            F.out("当前网络名称：" + netType);
            e.printStackTrace();
        }
    }


}
