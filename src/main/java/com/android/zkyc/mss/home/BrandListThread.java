/*
 * Fetches the brand list: run posts the parameters gathered through setID to UrlManager's URL 21,
 * and callBack turns the JSON reply into a message for the handler.
 */
package com.android.zkyc.mss.home;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HomeBrandBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class BrandListThread extends ThreadHttp{
	Handler handle;
	String url;
	private HttpUnit mUnit;
	public BrandListThread(Handler handle){
		this.handle = handle;
		url = UrlManager.getConnectUrl(21);
		mUnit  = new HttpUnit();
	}
	/**
	 * Call this before the thread starts. A name that was already added, compared ignoring case,
	 * keeps its first value.
	 */
	public void setID(String name,String value){
		mUnit.put(name, value);
	}
	public void setID(String name,int value){
		mUnit.put(name, value);
	}
	
	@Override
	protected void callBack(String string, int state, String info) {
		AppUtil2.out("brand back info ="+string);
		// Only a reply with code 2000 succeeds, sending what 21 with bean.data. A non-200 state, a
		// body of four characters or fewer, or any other code sends 404 with arg1 5 and arg2 0.
		if(state == 200 && string.length()>4){
			Gson gson = new Gson();
			HomeBrandBean bean = gson.fromJson(string, HomeBrandBean.class);
			if(bean.code ==2000){
				handle.obtainMessage(21, bean.data).sendToTarget();
			}else{
				handle.obtainMessage(404,5,0).sendToTarget();
			}
		}else{
			handle.obtainMessage(404,5,0).sendToTarget();
		}
	}
	@Override
	public void run() {
		super.postDate(url, mUnit);
		
	}
}
