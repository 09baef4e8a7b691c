/*
 * Posts parameters to the UrlManager endpoint for 61 and dispatches the reply by the type recorded
 * through setId with key "type". Type 0 parses a MangouInfoBean and sends it whole as what 61.
 * Types 1 to 4 parse a HomeBean and send only its data. A bad status or short body sends what 404
 * with the type as obj, while a parse exception sends obj 0.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HomeBean;
import com.android.zkyc.mss.jsonbean.MangouInfoBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class MangouCommodityDetailThread extends ThreadHttp{

	private Handler handle;
	private HttpUnit mUnit;
	private String url;
	/**
	 * Defaults to 0, so without setId("type", ...) a good reply is parsed as MangouInfoBean.
	 */
	private int type;
	
	public MangouCommodityDetailThread(Handler handle) {
		this.handle=handle;
		url=UrlManager.getConnectUrl(61);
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
		// Bodies of up to 8 characters count as failure.
		if(code!=200||text.length()<=8){
			AppUtil2.out("  TYPE="+type);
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
			// The mapping is type 0 to what 61, 1 to 37, 2 to 8, 3 to 20 and 4 to 22; for example,
			// setId("type", 3) makes a good reply arrive as what 20 with home.data.
			if(type==0){
				MangouInfoBean bean=gson.fromJson(text, MangouInfoBean.class);
				handle.obtainMessage(61, bean).sendToTarget();
			}else if(type==2){
				HomeBean home=gson.fromJson(text, HomeBean.class);
				handle.obtainMessage(8,home.data).sendToTarget();
			}else if(type==3){
				HomeBean home=gson.fromJson(text, HomeBean.class);
				handle.obtainMessage(20,home.data).sendToTarget();
			}else if(type==1){
				HomeBean home=gson.fromJson(text, HomeBean.class);
				handle.obtainMessage(37,home.data).sendToTarget();
			}else if(type==4){
				HomeBean home=gson.fromJson(text, HomeBean.class);
				handle.obtainMessage(22,home.data).sendToTarget();
			}
		} catch (Exception e) {
			// Catches any exception in parsing or in reading home.data; obj is 0 here even when
			// the type is 1 to 4.
			handle.obtainMessage(404,0).sendToTarget();
			return;
		}
		
	}
	
}
