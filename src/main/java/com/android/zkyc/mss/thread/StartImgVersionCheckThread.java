/*
 * Asks the server about the start-page image and forwards the parsed StartPageBean to a Handler as
 * message 1. Parameters are added with setID before the thread starts, and run passes them with
 * the URL to the inherited postDate.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.bean.StartPageBean;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.lib.utils.F;
import com.google.gson.Gson;

public class StartImgVersionCheckThread extends ThreadHttp {
    private Handler handle;
    private String url;
    private HttpUnit mUnit;

    public StartImgVersionCheckThread(Handler handle) {
        this.handle = handle;

        // The endpoint comes from UrlManager index 1.
        url = UrlManager.getConnectUrl(1);
        mUnit = new HttpUnit();
    }

    public void setID(String key, String value) {
        mUnit.put(key, value);
    }

    @Override
    protected void callBack(String text, int code, String info) {
        // Only status 200 is checked here. An empty or non-JSON body is left to Gson.
        if (code == 200) {
            F.out("start pic text=" + text + "   code=" + code + "    info=" + info);
            Gson gson = new Gson();
            try {
                StartPageBean catalog = gson.fromJson(text, StartPageBean.class);
                handle.obtainMessage(1, catalog).sendToTarget();
            } catch (Exception e) {
                // A parse failure is only printed, so the Handler gets no message in that case.
                e.printStackTrace();
            }
        } else {
            // For any non-200 status, message 404 is sent with no object, unlike the cart threads,
            // which add a type.
            handle.obtainMessage(404).sendToTarget();
        }
    }

    @Override
    public void run() {
        super.postDate(url, mUnit);

    }

}
