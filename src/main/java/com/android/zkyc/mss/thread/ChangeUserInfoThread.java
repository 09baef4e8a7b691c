/*
 * Submits user profile edits to connect url index 56 with parameters from either setParam
 * overload. callBack branches on the reply's code field: 2000 sends an empty what 56, and other
 * codes send what 505 with the reply's info string in obj. A non-200 flag or malformed JSON sends
 * what 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserInfoThread extends ThreadHttp {

    // handler
    private Handler handle;
    // 网络连接路径
    private String url;

    // 发送数据包
    private HttpUnit unit;

    public ChangeUserInfoThread(Handler handle) {
        this.handle = handle;
        url = UrlManager.getConnectUrl(56);
        unit = new HttpUnit();
    }

    /**
     * Parameters must be added before start, because run reads the set on the worker thread.
     */
    public void setParam(String key, String value) {
        unit.put(key, value);
    }

    public void setParam(String key, int value) {
        unit.put(key, value);
    }

    /**
     * 返回数据的方法，收到数据， 失败等情况下返回提示
     */
    @Override
    protected void callBack(String data, int actionFlag, String msg) {
        if (actionFlag == 200) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                int code = jsonObj.getInt("code");
                //修改成功
                if (code == 2000) {
                    handle.obtainMessage(56).sendToTarget();
                }
                //修改失败
                else {
                    String Str = jsonObj.getString("info");
                     handle.obtainMessage(505, Str).sendToTarget();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                handle.obtainMessage(404).sendToTarget();
            }

        } else {
            // 数据连接失败
            handle.obtainMessage(404).sendToTarget();
        }

    }

    @Override
    public void run() {
        postDate(url, unit);
    }
}
