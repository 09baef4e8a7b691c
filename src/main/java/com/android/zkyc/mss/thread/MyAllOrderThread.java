/*
 * Requests the user's order list and delivers it to a Handler. setParam adds string or integer
 * fields, which run posts to the fixed url. callBack decodes a 200 reply into MyAllOrdersInfo and
 * sends what=67 with the object on server code 2000. Otherwise it sends what=505 with the info
 * text, or what=404 when the HTTP status is not 200.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.MyAllOrdersInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class MyAllOrderThread extends ThreadHttp {

	private String url;
	private HttpUnit unit;
	private Handler handle;
	
	
	public MyAllOrderThread(Handler handle) {
		this.handle=handle;
		this.url=UrlManager.getConnectUrl(67);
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
			MyAllOrdersInfo o=gson.fromJson(response, MyAllOrdersInfo.class);
			if(o.code==2000){
				this.handle.obtainMessage(67,o).sendToTarget();
			}else{
				// Only the server's info text is sent on this path, so the Handler gets a String
				// in obj rather than the parsed object.
				this.handle.obtainMessage(505,o.info).sendToTarget();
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
