/*
 * Posts parameters from either setID overload to the UrlManager endpoint for 42 and parses the
 * reply as a HotRankBean. When the body code is 2000, the bean's data is sent as what 42. Every
 * failure sends what 404 with no obj: a bad status, a short body, a parse error, a null bean or
 * any other code.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class HotOriginalAuthorDetailThread extends ThreadHttp{

Handler handle;
private HttpUnit mUnit;
String url;

	public HotOriginalAuthorDetailThread(Handler handle) {
		this.handle=handle;
		url=UrlManager.getConnectUrl(42);
		mUnit = new HttpUnit();
	}
	
	public void setID(String key,String value){
		mUnit.put(key, value);
	}
	
	public void setID(String key,int value){
		mUnit.put(key, value);
	}
	
	@Override
	protected void callBack(String text,int code,String info) {
		AppUtil2.out("author detail info ="+text);
		// Here the cut-off is 4 characters: a body of 4 or fewer counts as failure, while a
		// 5-character body goes on to parsing.
		if(code!=200||text.length()<=4){
			handle.obtainMessage(404).sendToTarget();
			return;
		}
		
		Gson gson=new Gson();
		HotRankBean bean;
		try{
			bean=gson.fromJson(text, HotRankBean.class);
		}catch(JsonParseException e){
			handle.obtainMessage(404).sendToTarget();
			return;
		}
		// A body code other than 2000 counts as failure.
		if(bean!=null&&bean.code==2000){
			
			// Only bean.data reaches the receiver.
			handle.obtainMessage(42,bean.data).sendToTarget();
		}else{
			handle.obtainMessage(404).sendToTarget();
		}
		
	}
	
	@Override
	public void run(){
		super.postDate(url, mUnit);
	}

	
}
