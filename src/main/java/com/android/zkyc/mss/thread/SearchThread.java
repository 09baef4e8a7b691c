/*
 * Sends a search request and reports the result to a Handler. The caller passes the Handler in,
 * adds parameters with setID, then starts the thread. run hands the URL and parameters to the
 * inherited postDate, and callBack turns the reply into message 17 or message 18.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.SearchResultBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class SearchThread extends ThreadHttp{
    private String url;
    private Handler handle;
    
    private HttpUnit mUnit;
    
    public SearchThread(Handler handle){
        this.handle = handle;
        
        // The endpoint is looked up in UrlManager's table at index 17 and stays fixed for this
        // instance.
        url = UrlManager.getConnectUrl(17);
        mUnit = new HttpUnit();
    }
    
    public void setID(String key,String value){
        mUnit.put(key, value);
    }
    
    @Override
    protected void callBack(String text, int code, String info) {
        F.out("search text="+text);
        // Success needs both status 200 and a non-empty body, otherwise message 18 goes out with
        // no object.
        if(code == 200 && text.length() > 0){
            Gson gson = new Gson();
            SearchResultBean catalog = gson.fromJson(text, SearchResultBean.class);
           
            // Only the data field of the parsed bean is sent, as the message object.
            handle.obtainMessage(17,catalog.data).sendToTarget();
        }else{
            handle.obtainMessage(18).sendToTarget();
        }
    }

    @Override
    public void run() {
       super.postDate(url, mUnit);
    }

}
