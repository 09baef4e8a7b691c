/*
 * Posts parameters from setParam to the UrlManager endpoint for 54 and reports the result to a
 * Handler. A bad status, a parse failure, an empty body or a success without data each send what
 * 404 with no obj. Body code 2000 with data sends only that data's list as what 54. Any other code
 * sends the body's info as what 505.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.VipPriceBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GetVipPriceListThread extends ThreadHttp {

    private Handler handle;
    private HttpUnit unit;
    private String url;

    public GetVipPriceListThread(Handler handle) {
        this.handle = handle;
        url = UrlManager.getConnectUrl(54);
        unit = new HttpUnit();
    }

    public void setParam(String key, String param) {
        unit.put(key, param);
    }

    public void setParam(String key, int param) {
        unit.put(key, param);
    }

    @Override
    protected void callBack(String text, int code, String info) {
        AppUtil2.out("vip price list=" + text);
        if (code == 200) {
            Gson gson = new Gson();
            // Stays null when Gson yields nothing, such as for an empty body, and the check below
            // routes that case to 404.
            VipPriceBean priceBean = null;
            try {
                priceBean = gson.fromJson(text, VipPriceBean.class);
            } catch (JsonParseException e) {
                priceBean = null;
            }
            if (priceBean == null) {
                handle.obtainMessage(404).sendToTarget();
                return;
            }
            if (priceBean.getCode() == 2000) {
                // Checked before getData().getList(), so a 2000 reply with no data object cannot
                // throw inside the callback.
                if (priceBean.getData() == null) {
                    handle.obtainMessage(404).sendToTarget();
                    return;
                }
                // The receiver gets only the list; the bean's code and info are not passed on.
                handle.obtainMessage(54,
                        priceBean.getData().getList()).sendToTarget();
            } else {
                handle.obtainMessage(505, priceBean.getInfo())
                        .sendToTarget();
            }
        } else {
            handle.obtainMessage(404).sendToTarget();
        }

    }

    @Override
    public void run() {
        postDate(url, unit);
    }
}
