/*
 * Builds payment API endpoint URLs by appending fixed relative paths to a root taken from the
 * system property mss.pay.host, which has a built-in default, followed by "index.php/api/".
 */
package com.minolio.mss.http;

public class UrlManager {

    /**
     * Evaluated once at class initialization, so the property must be set before first use; no '/'
     * is inserted, so a supplied host must end with one.
     */
    private static final String URLROOT = System.getProperty("mss.pay.host", "https://www.service.example/") + "index.php/api/";

    private static final String PAY = "Mobilepay/to_recharge";
    private static final String WEIXINPAY = "Wxpay/to_recharge";
    private static final String ALIPAY = "Alipay/to_recharge";
    private static final String SYNC_PAY = "Money/sync_trade";
    private static final String AliPayVip = "Alipay/buy_vip";
    private static final String WXinPayVip = "Wxpay/buy_vip";
    private static final String XinBiPayVip = "Money/to_mxb_pay";

    public static String getPayUrl() {
        return URLROOT + PAY;
    }

    public static String getSyncPayUrl() {
        return URLROOT + SYNC_PAY;
    }

    public static String getAliPayUrl() {
        return URLROOT + ALIPAY;
    }

    public static String getWeiXinPayUrl() {
        return URLROOT + WEIXINPAY;
    }

    public static String getAliPayVip() {
        return URLROOT + AliPayVip;
    }

    public static String getWeiXinPayVip() {
        return URLROOT + WXinPayVip;
    }

    public static String getXinBiPayVip() {
        return URLROOT + XinBiPayVip;
    }

    /**
     * Not built on URLROOT: the carrier's billing page over plain HTTP (setting mss.mobilepay.host).
     */
    public static String getPayWebSdkUrl() {
        // Reads its property on every call, unlike URLROOT.
        String payUrl = System.getProperty("mss.mobilepay.host", "http://wap.dm.10086.cn/") + "apay/orderHandle.jsp";
        return payUrl;
    }

}
