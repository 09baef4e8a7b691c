/*
 * Fetches a text document from the server and gives it to a Handler. setParam fills the request,
 * run posts it, and callBack sends the string under the "data" key as what=50 when the status is
 * 200.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcotolThread extends ThreadHttp {
	private String url;
	private HttpUnit httpUnit;
	private Handler handle;
	
	public ProcotolThread(Handler handle) {
		this.url=UrlManager.getConnectUrl(50);
		this.httpUnit=new HttpUnit();
		this.handle=handle;
	}

	public void setParam(String key,String value){
		this.httpUnit.put(key, value);
	}
	@Override
	protected void callBack(String response, int code, String msg) {
	
		// A non-200 status sends no message, so the Handler must not wait on one.
		if(code==200){
			try {
				
				JSONObject data=new JSONObject(response);
				// getString throws if "data" is missing, which sends control to the catch block
				// and skips the message.
				String info=data.getString("data");
				handle.obtainMessage(50,info).sendToTarget();
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		super.postDate(this.url, httpUnit);
		
	}

}
