/*
 * Turns every HttpListener callback into one abstract callBack(result, code, message) and starts
 * requests through NonAutoHttpAgent. getDate and postDate build the agent and call run() directly,
 * so the request and its callbacks happen on the caller's thread before they return.
 */
package com.android.zkyc.mss.http;

import com.evbetia.base.sql.simple.KeyStoreTask;
import com.minolio.mss.http.NonAutoHttpAgent;

import java.io.InputStream;

public abstract class ThreadHttp extends KeyStoreTask implements HttpListener{

    @Override
    public void doHttpFailed(final int requestId) {
        // Failures without an HTTP status, such as exceptions or empty bodies, arrive as code -1
        // with a fixed message.
        callBack(null, -1, "未知错误");

    }

    @Override
    public void doHttpFailed(final int requestId, final int responseCode, final String responseMessage) {
        callBack(null, responseCode,  responseMessage);
    }

    @Override
    public void doHttpSuccess(final String result, final int requestId) {
        callBack(result, 200,  "成功");

    }

    @Override
    public void doHttpSuccess(final int result, final int requestId) {
        callBack(null, 200,  "成功");

    }

    @Override
    public void doHttpSuccess(final InputStream response, final int requestId, final int totalsize) {
        // Stream mode accepts 200 or 206 from the server, but this always reports 200; the whole
        // body is read and decoded with the platform default charset.
        byte[] buf = NonAutoHttpAgent.readData(response, -1);

        String str  = new String(buf);
        callBack(str, 200,  "成功");
    }

    @Override
    public void doHttpCanceled(final int requestId) {
        // Code 0 lets callBack tell a cancel apart from -1 failures and 200 successes.
        callBack(null, 0, "取消");
    }

    /**
     * Sends a GET in stream mode: with httpUnit the path gets its query string from
     * httpUnit.getGetStr(path), otherwise the path is used as is.
     */
    protected void getDate(String path, final HttpUnit httpUnit){
        if(httpUnit != null){
            path = httpUnit.getGetStr(path);
        }

        final NonAutoHttpAgent net = new NonAutoHttpAgent(path, this, NonAutoHttpAgent.HttpStream);
        net.run();
    }

    /**
     * With parameters this is a form POST in text mode; with a null httpUnit it falls back to
     * getDate, which sends a plain GET of url.
     */
    protected void postDate(final String url,final HttpUnit httpUnit){

        if(httpUnit != null){
            final NonAutoHttpAgent net = new NonAutoHttpAgent(url, httpUnit.getPostList(), this, NonAutoHttpAgent.HttpText);
            net.run();
        }else{
            getDate(url, httpUnit);
        }

    }

    protected abstract void callBack(String result, int responseCode, String responseMessage);


}
