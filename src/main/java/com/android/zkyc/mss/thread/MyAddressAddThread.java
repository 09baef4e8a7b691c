/*
 * Submits an address built from setParam calls and reports the outcome to a Handler. run posts the
 * collected parameters. callBack decodes a status-200 body into MyAddressAddInfo and sends what=62
 * with true when its code is 2000, what=505 with its info text for any other server code, and
 * what=404 for any non-200 status.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.MyAddressAddInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class MyAddressAddThread extends ThreadHttp {

	private String url;
	private HttpUnit unit;
	private Handler handle;
	
	
	public MyAddressAddThread(Handler handle) {
		this.handle=handle;
		this.url=UrlManager.getConnectUrl(62);
		this.unit=new HttpUnit();
	}
	
	
	public void setParam(String key,String value){
		this.unit.put(key, value);
	}
	
	public void setParam(String key,int value){
		this.unit.put(key, value);
	}
	
	
	@Override
	protected void callBack(String response, int code, String msg) {
		if(code==200){
			Gson gson=new Gson();
			MyAddressAddInfo ad=gson.fromJson(response, MyAddressAddInfo.class);
			// The HTTP status and the server's own code are checked separately. A 200 reply whose
			// code is not 2000 still ends in 505, not success.
			if(ad.code==2000){
				this.handle.obtainMessage(62,true).sendToTarget();
			}else{
				this.handle.obtainMessage(505,ad.info).sendToTarget();
			}
		}else{
			this.handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		this.postDate(this.url, this.unit);
	}

}
