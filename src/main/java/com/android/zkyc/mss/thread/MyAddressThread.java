/*
 * Loads the user's address data and hands it to a Handler. Parameters gathered through setParam
 * are posted by run. callBack parses a status-200 body into MyAddressInfo, then sends the whole
 * object as what=63 when its code is 2000, the info text as what=505 for other server codes, and a
 * bare what=404 for non-200 statuses.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.MyAddressInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class MyAddressThread extends ThreadHttp {

	private String url;
	private HttpUnit unit;
	private Handler handle;
	
	
	public MyAddressThread(Handler handle) {
		this.handle=handle;
		this.url=UrlManager.getConnectUrl(63);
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
			MyAddressInfo ad=gson.fromJson(response, MyAddressInfo.class);
			if(ad.code==2000){
				// The whole parsed object is sent, so the Handler reads the address fields from it
				// rather than from a separate list.
				this.handle.obtainMessage(63,ad).sendToTarget();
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
