/*
 * Posts the fields gathered through setID to the WeChat pay recharge URL when run. callBack sends
 * OK (1020) with the reply parsed as WXPayInfoBean, or FILED (1021) with no object.
 */
package com.minolio.mss.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.minolio.mss.http.UrlManager;

public class WXPayRechargeThread extends ThreadHttp {

    private Handler handle;
    private String url;
    private HttpUnit mUnit;
    public static final int OK = 1020;
    public static final int FILED = 1021;

    public WXPayRechargeThread(Handler h) {
        this.handle = h;
        url = UrlManager.getWeiXinPayUrl();
        mUnit = new HttpUnit();
    }

    public void setID(String key,String value) {
        mUnit.put(key,value);
    }

    @Override
    protected void callBack(String result, int code, String name) {

        // Both conditions must hold: status 200 and a body longer than ten characters. A short
        // body is treated like a failed request and is not parsed.
        if (code == 200 && result.length()>10) {
            Gson gson = new Gson();
            WXPayInfoBean info = gson.fromJson(result,
                    WXPayInfoBean.class);
            handle.obtainMessage(OK, info).sendToTarget();
        } else {
            handle.obtainMessage(FILED).sendToTarget();
        }


    }

    @Override
    public void run() {
        super.postDate(url, mUnit);
    }
}
