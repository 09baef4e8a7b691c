/*
 * Posts parameters from setParam to the UrlManager endpoint for 57 and reports only whether the
 * status was 200. Success sends what 57 with no payload; anything else sends what 404. The
 * response body is never read.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

public class JuBaoThread extends ThreadHttp{
	private Handler handle;
	private HttpUnit unit;
	private String url;

	public JuBaoThread(Handler handle){
		this.handle=handle;
		url=UrlManager.getConnectUrl(57);
		unit=new HttpUnit();
	}
	
	public void setParam(String key,String param){
		unit.put(key, param);
	}
	
	public void setParam(String key,int param){
		unit.put(key, param);
	}
	
	@Override
	protected void callBack(String text, int code, String info) {
		if(code!=200){
			handle.obtainMessage(404).sendToTarget();
			return;
		}
		handle.obtainMessage(57).sendToTarget();
	}

	@Override
	public void run(){
		postDate(url, unit);
	}
}
