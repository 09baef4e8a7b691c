/*
 * Runs a member (VIP) query and delivers the parsed VipQueryBean to a Handler as message 100.
 * Parameters are set with setParam before starting, and run posts them to UrlManager index 100.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.bean.VipQueryBean;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

/**
 * 会员查询线程
 */
public class VipQueryThread extends ThreadHttp {
    private String url;
    private HttpUnit httpUnit;
    private Handler handle;
    
    public VipQueryThread(Handler handle){
        this.handle = handle;
        url = UrlManager.getConnectUrl(100);
        httpUnit = new HttpUnit();
    }
    
    /**
     * 设置参数
     */
    public void setParam(String key,String value){
        httpUnit.put(key, value);
    }
    
    @Override
    protected void callBack(String text, int code, String info) {
        
        // Non-200 replies send nothing, so a caller waiting on message 100 gets no failure signal.
        if(code == 200){
            try{
                Gson gson = new Gson();
                VipQueryBean bean = gson.fromJson(text, VipQueryBean.class);
                
                handle.obtainMessage(100,bean).sendToTarget();
            }catch(Exception e){
                // A JSON error is only printed, so no message is sent.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        super.postDate(url, httpUnit);
    }

}
