/*
 * Loads the home page free-comic block: when the thread runs, the parameters set through setID are
 * posted to UrlManager's URL 23, and the reply is parsed into a HomeBean.
 */
package com.android.zkyc.mss.home;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HomeBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

/**
 * 首页免费模块
 *
 */
public class FreeComicThread extends ThreadHttp {

	private Handler handle;
	private HttpUnit mUnit;
	private String url;
	
	public FreeComicThread(Handler handle){
		this.handle = handle;
		url = UrlManager.getConnectUrl(23);
		mUnit = new HttpUnit();
	}
	/**
	 * Call this before the thread starts. A null value is skipped, and a name already present,
	 * compared ignoring case, keeps its first value.
	 */
	public void setID(String name,String vaule){
		mUnit.put(name, vaule);
		
	}
	public void setID(String name,int vaule){
		mUnit.put(name, vaule);
	}
	@Override
	public void run() {
		super.postDate(url,mUnit);
		
	}
	@Override
	protected void callBack(String string, int state, String info) {
		AppUtil2.out("home free comic ="+string);
		// Here the body must be longer than eight characters. A body that fails to parse is
		// printed and reported to the handler as 404.
		if(state == 200 && string.length()>8){
			Gson gson = new Gson();
			try {
				HomeBean bean = gson.fromJson(string, HomeBean.class);
				// Success sends what 23 with bean.data as obj. Both failure paths send what 404
				// with no arguments and no object.
				handle.obtainMessage(23, bean.data).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				handle.obtainMessage(404).sendToTarget();
			}
		}else{
			handle.obtainMessage(404).sendToTarget();
		}
	}

}
