/*
 * Holds the ad server endpoints and the service key. The host comes from the mss.ad.host system
 * property, or a built-in default, and each endpoint is that host plus a fixed path, fixed once
 * when the class loads.
 */
package com.brinevik.ad;

public class AdConfig {
    public static String ServiceKey = "";
    public static final String ServiceID = "2";

    /** 广告服务器；设置 mss.ad.host 可指向别的服务器 */
    private static final String HOST = System.getProperty("mss.ad.host", "http://203.0.113.51:10110/");

    public static final String QUERY_AD_LIST = HOST + "advert/interfaces/queryAdvertList.jo";
    public static final String SUBMIT_AD_START = HOST + "advert/interfaces/notifyToPlay.jo";
    public static final String SUBMIT_AD_FINISH = HOST + "advert/interfaces/notifyPlayFinish.jo";

    public static final String DOWNLOAD_PATH = "ad/";

    public static void setServiceKey(String ServiceKey) {
        // Must be called before any AdBiz request, since the key encrypts the account and enters
        // the token digest.
        AdConfig.ServiceKey = ServiceKey;
    }
}
