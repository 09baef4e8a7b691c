/*
 * Posts the parameters passed to setID to the UrlManager endpoint for 65 and parses the reply into
 * an AliPayInfoBean, sent as what OK. Every failure sends what FILED with no obj. The body's own
 * status is not inspected, so any reply that parses counts as success.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.minolio.mss.thread.AliPayInfoBean;

public class MangouAliPayThread extends ThreadHttp {
    /**
     * The what value for a parsed reply; FILED is the what value for every failure.
     */
    public static final int OK = 2000;
    public static final int FILED = 1018;
    private Handler handle;
    private HttpUnit mUnit;
    private String url;

    public MangouAliPayThread(Handler handle) {
        this.handle = handle;
        url = UrlManager.getConnectUrl(65);
        mUnit = new HttpUnit();
    }

    public void setID(String key, String value) {
        mUnit.put(key, value);
    }

    @Override
    protected void callBack(String text, int code, String info) {
        // The cut-off is 10 characters: a 10-character body fails, while an 11-character body goes
        // on to parsing.
        if (code != 200 || text.length() <= 10) {
            handle.obtainMessage(FILED).sendToTarget();
            return;
        }

        Gson gson = new Gson();
        AliPayInfoBean unionpayoder;
        try {
            unionpayoder = gson.fromJson(text,
                    AliPayInfoBean.class);
        } catch (JsonParseException e) {
            handle.obtainMessage(FILED).sendToTarget();
            return;
        }
        handle.obtainMessage(OK, unionpayoder).sendToTarget();

    }

    @Override
    public void run() {
        super.postDate(url, mUnit);
    }

}
