/*
 * Posts the parameters gathered by setId and setType to the UrlManager endpoint for 73 and reports
 * the result to a Handler. setId also records the value stored under key "type". callBack uses
 * that type to pick the failure payload and to decide whether to parse. A failed or short reply
 * sends what 404 with the type as obj. A good type-0 reply is parsed into a GetShopCarCountBean
 * and sent as what 73.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.GetShopCarCountBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class GetShopCarCountThread extends ThreadHttp{

	private Handler handle;
	private HttpUnit mUnit;
	private String url;
	/**
	 * Stays 0 until setId is called with key "type", so by default a good reply is parsed.
	 */
	private int type;
	
	public GetShopCarCountThread(Handler handle) {
		this.handle=handle;
		url=UrlManager.getConnectUrl(73);
		mUnit = new HttpUnit();
	}
	
	/**设置传送参数，key为type时同时记录类型*/
	public void setId(String key,int value){
		mUnit.put(key, value);
		if(key.equals("type")){
			type=value;
		}
	}
	
	public void setType(String key,String value){
		mUnit.put(key, value);
	}
	
	@Override
	public void run() {
		super.postDate(url,mUnit);
	}
	
	@Override
	protected void callBack(String text,int code,String info) {
		AppUtil2.out("home text ="+text+"  TYPE="+type);
		// A body of 8 characters or fewer counts as failure even when the status is 200.
		if(code!=200||text.length()<=8){
			AppUtil2.out("  TYPE="+type);
			// Only types 0 to 4 send a message here; any other type returns without one.
			if(type==0){
				handle.obtainMessage(404,0).sendToTarget();
			}else if(type==1){
				handle.obtainMessage(404,1).sendToTarget();
			}else if(type==2){
				handle.obtainMessage(404,2).sendToTarget();
			}else if(type==3){
				handle.obtainMessage(404,3).sendToTarget();
			}else if(type==4){
				handle.obtainMessage(404,4).sendToTarget();
			}
			return;
		}
		
		Gson gson=new Gson();
		
		try {
			// Only type 0 is parsed, so a good reply for another type sends nothing.
			if(type==0){
				GetShopCarCountBean bean=gson.fromJson(text, GetShopCarCountBean.class);
				handle.obtainMessage(73, bean).sendToTarget();
			}
		} catch (Exception e) {
			// Any exception while parsing sends 404 with obj 0.
			handle.obtainMessage(404,0).sendToTarget();
			return;
		}
		
	}
	
}
