/*
 * Fetches a list from connect URL 99 for the current user and delivers a trafficBean to the
 * handler as what 99. The constructor puts user_id and token from AppVersionInfo into mUnit.
 * Callers may add fields with setId or setType, then start the thread so run can pass the form to
 * postDate. Unlike the similar threads, callBack parses a good reply whatever the type value; type
 * only picks the Integer sent with a 404 failure.
 */
package com.android.zkyc.mss.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.trafficBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

/**
 * 获取流量列表
 */
public class QueryTrafficListThread extends ThreadHttp {
    /**
     * Log tag for the raw reply that callBack prints before parsing.
     */
    private static final String TAG = "QueryTrafficListThread";
    private Handler handle;
    private String url;
    private HttpUnit mUnit;

    public QueryTrafficListThread(Handler handle, Context context) {
        this.handle = handle;
        this.url = UrlManager.getConnectUrl(99);
        // Created before the setType calls, which write into it.
        mUnit = new HttpUnit();
        setType("user_id", AppVersionInfo.getUserID(context));
        setType("token", AppVersionInfo.getUserToken(context));
    }

    /**
     * Defaults to 0, so a failure sends obj Integer 0 unless setId was called with the key "type".
     */
    private int type;

    public void setId(String id, int value) {
        mUnit.put(id, value);
        if (id.equals("type")) {
            type = value;
        }
    }

    public void setType(String id, String value) {
        mUnit.put(id, value);
    }

    @Override
    public void run() {
        super.postDate(url, mUnit);
    }

    @Override
    protected void callBack(String text, int status, String error) {
        // Status 200 and a body over 8 characters are both needed; for example, a 200 reply of
        // "null" (4 characters) goes to the failure branch.
        if (status == 200 && text.length() > 8) {
            Gson gson = new Gson();
            try {
                Log.d(TAG, "callBack: 流量列表 = " + text);
                trafficBean infoJson = gson.fromJson(text,
                        trafficBean.class);
                handle.obtainMessage(99, infoJson).sendToTarget();
            } catch (Exception e) {
                handle.obtainMessage(404, 0).sendToTarget();
            }
        } else {
            F.out("  TYPE=" + type);
            // Types outside 0 to 4 send no failure message at all.
            if (type == 0) {
                handle.obtainMessage(404, 0).sendToTarget();
            } else if (type == 1) {
                handle.obtainMessage(404, 1).sendToTarget();
            } else if (type == 2) {
                handle.obtainMessage(404, 2).sendToTarget();
            } else if (type == 3) {
                handle.obtainMessage(404, 3).sendToTarget();
            } else if (type == 4) {
                handle.obtainMessage(404, 4).sendToTarget();
            }
        }
    }
}
