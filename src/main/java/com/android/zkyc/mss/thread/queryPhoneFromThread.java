/*
 * Looks up where a phone number is registered over plain HTTP GET and posts the parsed
 * PhoneFromBean to a Handler. The thread is built with the number. run calls request with
 * "mobile=<number>", parses the text with Gson and sends it under CALLBACK. request is static and
 * can also be called on its own.
 */
package com.android.zkyc.mss.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.zkyc.mss.jsonbean.PhoneFromBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class queryPhoneFromThread extends Thread {
    /**
     * Message what used for the result. Handlers compare against this constant.
     */
    public static final int CALLBACK = 12343;

    private static final String TAG = "queryPhoneFromThread";
    /**
     * The base host can be overridden with the system property mss.apidata.host, and the built-in
     * default is used otherwise.
     */
    private String httpUrl = System.getProperty("mss.apidata.host", "http://sj.apidata.cn/");
    private Handler mHandler;
    private String phoneNumber;
    private Gson mGson = new Gson();
    private Context mContext;

    public queryPhoneFromThread(Context context, Handler handler, String phoneNumber) {
        mContext = context;
        mHandler = handler;
        this.phoneNumber = phoneNumber;

    }

    @Override
    public void run() {
        String httpArg = "mobile=" + phoneNumber;
        String jsonResult = request(httpUrl, httpArg);
        // When request returns null, Gson.fromJson gives null, so the Handler then receives a null
        // object.
        PhoneFromBean phoneFromBean = mGson.fromJson(jsonResult, PhoneFromBean.class);
        Log.d(TAG, "run: 手机归属地查询jsonResult = " + jsonResult);
        mHandler.obtainMessage(CALLBACK, phoneFromBean).sendToTarget();
    }

    /**
     * Joins URL and argument with "?", reads the whole response as UTF-8 lines and returns it, or
     * null on any exception.
     */
    public static String request(String httpUrl, String httpArg) {
        String result = null;
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        StringBuffer sbf = new StringBuffer();
        // For example, base "h/" and arg "mobile=1" give "h/?mobile=1". Nothing is URL-encoded.
        String s = httpUrl + "?" + httpArg;
        try {
            URL url = new URL(s);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            InputStream is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String strRead = null;
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
                // Each line gets CRLF appended, so a non-empty result always ends with a line
                // break.
                sbf.append("\r\n");
            }
            reader.close();
            result = sbf.toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The connection is released on both the success and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

}
