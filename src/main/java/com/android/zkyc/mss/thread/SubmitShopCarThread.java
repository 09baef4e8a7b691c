/*
 * Submits the shopping cart and reports the server's reply to a Handler. It follows the same flow
 * as the cart-list request. setId stores parameters and records "type". run posts to UrlManager
 * index 77. callBack sends message 77 with a SubmitShopCarBean only for type 0, or a 404 carrying
 * the type on failure.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class SubmitShopCarThread extends ThreadHttp {
    private Handler handle;
    private String url;
    private HttpUnit mUnit;
    /**
     * Defaults to 0, and only setId(key "type", ...) changes it.
     */
    private int type;
    
    public SubmitShopCarThread(Handler handle){
        this.handle = handle;
        
        url = UrlManager.getConnectUrl(77);
        mUnit = new HttpUnit();
    }
    
    public void setId(String key,int value){
        mUnit.put(key, value);
        if(key.equals("type")){
            type = value;
        }
    }
    
    public void setType(String key,String value){
        mUnit.put(key, value);
        
    }
    
    @Override
    public void run() {
        super.postDate(url, mUnit);

    }

    @Override
    protected void callBack(String text, int code, String info) {
        F.out("home text ="+text+"  TYPE="+type);
        // Needs status 200 and more than 8 characters of body to count as success.
        if(code == 200 && text.length() > 8){
            Gson gson = new Gson();
            
            try{
                // Successful replies for types other than 0 are dropped without a message.
                if(type == 0){
                    SubmitShopCarBean bean = gson.fromJson(text, SubmitShopCarBean.class);
                    handle.obtainMessage(77,bean).sendToTarget();
                }
            }catch(Exception e){
                // Any parse exception reports 404 with Integer 0 in msg.obj, whatever the type is.
                handle.obtainMessage(404,0).sendToTarget();
            }
        }else{
            F.out("  TYPE="+type);
            // Failure messages put the type 0 to 4 in msg.obj. Other types send nothing.
            if(type == 0){
                handle.obtainMessage(404,0).sendToTarget();
            }else if(type == 1){
                handle.obtainMessage(404,1).sendToTarget();
            }else if(type == 2){
                handle.obtainMessage(404,2).sendToTarget();
            }else if(type == 3){
                handle.obtainMessage(404,3).sendToTarget();
            }else if(type == 4){
                handle.obtainMessage(404,4).sendToTarget();
            }
        }
    }

}
