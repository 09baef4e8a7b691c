/*
 * Runs a blocking KdniaoTrackQueryAPI.getOrderTracesByJson call with the code and number given to
 * the constructor. The returned JSON is parsed into a KdniaoTrackQueryBean and posted to the
 * Handler as OK. This class extends Thread directly and needs no parameter setup before start.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.jsonbean.KdniaoTrackQueryBean;
import com.android.zkyc.mss.tool.KdniaoTrackQueryAPI;
import com.google.gson.Gson;

public class KdniaoTrackQueryThread extends Thread {

    /**
     * Message what values, public so receivers can compare against them.
     */
    public static final int OK = 1000;
    public static final int ERROR = 1001;
    private Handler handle;
    private String Code, noNumber;
    Gson mGson = new Gson();

    public KdniaoTrackQueryThread(Handler handle, String code, String noNumber) {
        this.handle = handle;
        this.Code = code;
        this.noNumber = noNumber;
    }

    @Override
    public void run() {
        try {
            String query = KdniaoTrackQueryAPI.getOrderTracesByJson(Code,
                    noNumber);
            KdniaoTrackQueryBean queryBean = mGson.fromJson(query,
                    KdniaoTrackQueryBean.class);
            handle.obtainMessage(OK, queryBean).sendToTarget();
        } catch (Exception e) {
            // Any exception, from the query or from parsing, ends here and sends ERROR with no
            // obj.
            e.printStackTrace();
            handle.obtainMessage(ERROR).sendToTarget();
        }
    }

}
