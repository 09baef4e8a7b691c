/*
 * Posts key/value pairs from either setParam overload to the UrlManager endpoint for 64 and turns
 * the reply into a Handler message. A non-200 status, an unparsable body or an empty body sends
 * what 404 with no obj. A parsed GetSizeInfo whose code is 2000 is sent whole as what 64. Any
 * other code sends the bean's info text as what 505.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.GetSizeInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GetSizeThread extends ThreadHttp {

    private Handler handle;
    private HttpUnit unit;
    private String url;

    public GetSizeThread(Handler handle) {
        this.handle = handle;
        url = UrlManager.getConnectUrl(64);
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

        if (code == 200) {
            Gson gson = new Gson();
            GetSizeInfo sizeInfo;
            // Only JsonParseException is caught; it leaves sizeInfo null so that one check below
            // handles both it and an empty body.
            try {
                sizeInfo = gson.fromJson(text, GetSizeInfo.class);
            } catch (JsonParseException e) {
                sizeInfo = null;
            }
            if (sizeInfo == null) {
                // An empty or unreadable body sends 404 with no payload.
                handle.obtainMessage(404).sendToTarget();
                return;
            }
            // The body's own code decides the branch; for example, code 4001 goes to 505 carrying
            // sizeInfo.info.
            if (sizeInfo.code == 2000) {
                handle.obtainMessage(64,
                        sizeInfo).sendToTarget();
            } else {
                handle.obtainMessage(505, sizeInfo.info)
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
