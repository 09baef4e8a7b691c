/*
 * Reduces the active connection to a coarse integer class (none, Wi-Fi, 2G, 3G, 4G or unknown)
 * with short string labels. It also detects the cmwap APN and the system proxy that HttpManager
 * uses. getNetworkType does the work. isNetworkAvailable, isWifi, is4G and isUsingMobileNetwork
 * each call it again, so every query reads ConnectivityManager afresh.
 */
package com.brinevik.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brinevik.android.sdk.HdmManager;

import org.apache.http.HttpHost;

public class NetworkUtils {
    public static final int NETWORK_TYPE_UNKNOWN = -1;
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;

    public static final String NETWORK_TYPESTRING_UNKNOWN = "?";
    public static final String NETWORK_TYPESTRING_NONE = "-";
    public static final String NETWORK_TYPESTRING_WIFI = "WiFi";
    public static final String NETWORK_TYPESTRING_2G = "2G";
    public static final String NETWORK_TYPESTRING_3G = "3G";
    public static final String NETWORK_TYPESTRING_4G = "4G";

    /**
     * There is no case for NETWORK_TYPE_NONE, so 0 falls to the default. With no connection,
     * getNetworkTypeString therefore returns "?", not "-".
     */
    public static String typeIntToString(int type) {
        String ret = NETWORK_TYPESTRING_UNKNOWN;
        switch (type) {
        case NETWORK_TYPE_2G:
            ret = NETWORK_TYPESTRING_2G;
            break;
        case NETWORK_TYPE_3G:
            ret = NETWORK_TYPESTRING_3G;
            break;
        case NETWORK_TYPE_4G:
            ret = NETWORK_TYPESTRING_4G;
            break;
        case NETWORK_TYPE_WIFI:
            ret = NETWORK_TYPESTRING_WIFI;
            break;
        case NETWORK_TYPE_UNKNOWN:
        default:
            ret = NETWORK_TYPESTRING_UNKNOWN;
            break;
        }
        return ret;
    }

    public static String getNetworkTypeString() {
        int networkType = getNetworkType();
        return typeIntToString(networkType);
    }

    /**
     * 得到网络类型
     * 
     * @return
     */
    public static int getNetworkType() {
        // NONE is returned when the connectivity service is missing or there is no available
        // active network.
        int networkType = NETWORK_TYPE_NONE;
        Context con = HdmManager.getInstance();
        ConnectivityManager connManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return networkType;
        }

        NetworkInfo info = connManager.getActiveNetworkInfo();

        if (info != null && info.isAvailable()) {
            networkType = NETWORK_TYPE_NONE;
            int netType = info.getType();
            // 网络信息
            int netSubtype = info.getSubtype();

            // Types other than Wi-Fi and mobile keep NONE, so, for example, an ethernet connection
            // counts as no network.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                networkType = NETWORK_TYPE_WIFI;
                System.out.println("CONNECTED VIA WIFI");
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                // Maps the mobile subtype to a generation. For example, GPRS or EDGE gives 2G,
                // HSPAP or EHRPD gives 3G, and LTE gives 4G.
                switch (netSubtype) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = NETWORK_TYPE_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = NETWORK_TYPE_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = NETWORK_TYPE_4G;
                    break;
                default:
                    // A subtype missing from the lists above, such as a newer radio type, becomes
                    // -1 instead of a generation.
                    networkType = NETWORK_TYPE_UNKNOWN;
                }
            }

        }

        return networkType;
    }

    public static boolean isNetworkAvailable() {
        // True for every result except 0, so UNKNOWN (-1) also counts as available.
        return getNetworkType() != NETWORK_TYPE_NONE;
    }

    /**
     * 无网--false；wifi网络--true
     * 
     * @return
     */
    public static boolean isWifi() {
        int type = getNetworkType();
        return NETWORK_TYPE_WIFI == type;
    }

    /**
     * 无网--false；4g网络--true
     * 
     * @return
     */
    public static boolean is4G() {
        int type = getNetworkType();
        return NETWORK_TYPE_4G == type;
    }

    /**
     * 判断是否为手机网络--wifi return false//3g, 2g return true
     * 
     * @return
     */
    public static boolean isUsingMobileNetwork() {
        int type = getNetworkType();
        // 4G and UNKNOWN return false here, even though both are mobile connections.
        if (type == NetworkUtils.NETWORK_TYPE_2G || type == NetworkUtils.NETWORK_TYPE_3G)
            return true;
        return false;
    }

    /**
     * Inspects the mobile NetworkInfo even when Wi-Fi is the active network, so a cmwap APN on
     * standby still returns true.
     */
    public static boolean isCMWAP() {
        ConnectivityManager cm = (ConnectivityManager) HdmManager.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (net == null) {
            return false;
        }
        String currentAPN = net.getExtraInfo();
        if (currentAPN != null && currentAPN != "") {
            // Matching is case-insensitive but exact, so only an APN named "cmwap" in any letter
            // case qualifies.
            if (currentAPN.toLowerCase().equals("cmwap")) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Builds an HttpHost from the system default proxy, using port 80 when the reported port is
     * -1. A null or empty host returns null, and HttpManager then sets no proxy.
     */
    public static HttpHost getProxy() {
        HttpHost proxy = null;
        String proxyHost = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if (port == -1) {
            port = 80;
        } else {
            port = Proxy.getDefaultPort();
        }
        if (!TextUtils.isEmpty(proxyHost)) {
            proxy = new HttpHost(proxyHost, port);
        }

        return proxy;

    }
}
