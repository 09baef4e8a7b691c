package com.brinevik.ad;

public class AdConfig {
    public static String ServiceKey = "";
    public static final String ServiceID = "2";

    public static final String QUERY_AD_LIST = "http://203.0.113.51:10110/advert/interfaces/queryAdvertList.jo";
    public static final String SUBMIT_AD_START = "http://203.0.113.51:10110/advert/interfaces/notifyToPlay.jo";
    public static final String SUBMIT_AD_FINISH = "http://203.0.113.51:10110/advert/interfaces/notifyPlayFinish.jo";

    public static final String DOWNLOAD_PATH = "ad/";

    public static void setServiceKey(String ServiceKey) {
        AdConfig.ServiceKey = ServiceKey;
    }
}
