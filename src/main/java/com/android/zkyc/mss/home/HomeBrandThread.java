/*
 * Fetches home-page brands from UrlManager's URL 39 with the parameters set through setID, then
 * reports the parsed reply to the handler.
 */
package com.android.zkyc.mss.home;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HomeBrandBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class HomeBrandThread extends ThreadHttp{
	Handler handle;
	String url;
	private HttpUnit mUnit;
	public HomeBrandThread(Handler handle){
		this.handle = handle;
		url = UrlManager.getConnectUrl(39);
		mUnit  = new HttpUnit();
	}
	/**
	 * Call this before the thread starts. A repeated name, compared ignoring case, keeps its first
	 * value.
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
		if(state == 200 && string.length()>4){
			Gson gson = new Gson();
			HomeBrandBean bean = gson.fromJson(string, HomeBrandBean.class);
			// Only code 2000 succeeds, and it sends what 39 with bean.data.list rather than the
			// whole data object. Any other code, a non-200 state or a body of four characters or
			// fewer sends 404 with arg1 5 and arg2 0.
			if(bean.code ==2000){
				handle.obtainMessage(39, bean.data.list).sendToTarget();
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
