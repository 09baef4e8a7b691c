/*
 * Sends third-party login data and passes the server's verdict to a Handler. Parameters go in
 * through either setID overload, and run posts them to UrlManager index 43. callBack reads the
 * JSON "code": 2000 sends the "data" object as message 2000. Any other code, or a parse failure,
 * sends 404 with the code in arg1.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.lib.utils.F;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录数据发送请求
 */
public class ThirdLoginDataCommitThread extends ThreadHttp{

    private String url;
    private Handler handle;
    private HttpUnit unit;
    
    public ThirdLoginDataCommitThread(Handler handle){
        
        this.handle = handle;
        
        url = UrlManager.getConnectUrl(43);
        unit = new HttpUnit();
    }
    
    public void setID(String key,String value){
        unit.put(key, value);
    }
    
    /**
     * An int overload, so numeric fields can go into the same parameter unit.
     */
    public void setID(String key,int value){
        unit.put(key, value);
    }
    
    @Override
    public void run() {
        postDate(url, unit);
    }

    @Override
    protected void callBack(String text, int code, String info) {
        F.out("third login back ="+text);
        // -401 is what arg1 reports when the JSON fails before "code" is read.
        int serverCode = -401;
        try{
            JSONObject jsonObject = new JSONObject(text);
            serverCode = jsonObject.getInt("code");
            // The server's code becomes the message what, so handlers must switch on 2000 here.
            if(serverCode == 2000){
                JSONObject dataObject = jsonObject.getJSONObject("data");
                handle.obtainMessage(serverCode,dataObject).sendToTarget();
            }else{
                handle.obtainMessage(404,serverCode,0).sendToTarget();
            }
        }catch(JSONException e){
            // If "code" was 2000 but "data" is missing, this sends 404 with arg1 2000, because
            // serverCode was already set.
            handle.obtainMessage(404,serverCode,0).sendToTarget();
            e.printStackTrace();
        }
    }

}
