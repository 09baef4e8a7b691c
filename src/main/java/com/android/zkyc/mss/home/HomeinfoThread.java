/*
 * Requests home page sections from UrlManager's URL 4 and uses the cached type to decide which
 * handler message the parsed HomeBean becomes. Set the parameters before the thread runs, since
 * callBack reads the type only when the reply arrives. A type 0 reply also overwrites the shared
 * static UrlManager.IP.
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
 * 首页信息
 *
 */
public class HomeinfoThread extends ThreadHttp{
	private Handler handle;
	private String url;
	private HttpUnit mUnit;
	/**
	 * Stays 0 unless the int overload of setId receives "type".
	 */
	private int type;
	public HomeinfoThread(Handler handle){
		this.handle = handle;
		url = UrlManager.getConnectUrl(4);
		mUnit = new HttpUnit();
	}
	
	public void setId(String name,int vaule){
		mUnit.put(name, vaule);
		if(name.equals("type")){
			type = vaule;
		}
	}
	
	/**
	 * Only adds a parameter. A "type" passed here is posted but leaves the dispatch type
	 * unchanged.
	 */
	public void setType(String name,String vaule){
		mUnit.put(name, vaule);
	}
	@Override
	public void run() {
		super.postDate(url, mUnit);
		
	}

	@Override
	protected void callBack(String string,int state,String info) {
		AppUtil2.out("home text ="+string+"  TYPE="+type);
		if(state == 200 && string.length()>8){
			Gson gson =  new Gson();
			try {
				// Types map to messages as follows: 0 to what 4 with data.list, and 1 to 37, 2 to
				// 8, 3 to 20 and 4 to 22, each with data. Any other type sends nothing.
				if(type == 0){
					HomeBean bean = gson.fromJson(string, HomeBean.class);
					UrlManager.IP=bean.data.api_host_uri;
					AppUtil2.out("home info json="+bean);
					handle.obtainMessage(4, bean.data.list).sendToTarget();
				}else if(type == 2){
					HomeBean bean = gson.fromJson(string, HomeBean.class);
					handle.obtainMessage(8, bean.data).sendToTarget();	
				}else if(type == 3){
					HomeBean bean = gson.fromJson(string, HomeBean.class);
					handle.obtainMessage(20, bean.data).sendToTarget();
				}else if(type == 1){
					HomeBean bean = gson.fromJson(string, HomeBean.class);
					handle.obtainMessage(37, bean.data).sendToTarget();
				}else if(type == 4){
					HomeBean bean = gson.fromJson(string, HomeBean.class);
					handle.obtainMessage(22, bean.data).sendToTarget();
				}
			} catch (Exception e) {
				// A parse failure reports obj 0 whatever the type is.
				handle.obtainMessage(404,0).sendToTarget();
			}
		}else{
			AppUtil2.out("  TYPE="+type);
			// Sends what 404 with the type boxed as obj, for types 0 to 4 only. For example, type
			// 3 gives obj Integer 3.
			if(type == 0){
				
				handle.obtainMessage(404,0).sendToTarget();
			}else if(type == 1){
				handle.obtainMessage(404,1).sendToTarget();
			}else if(type == 2){
				handle.obtainMessage(404,2).sendToTarget();
			}else if(type == 3){
				handle.obtainMessage(404,3).sendToTarget();
				
			}else if(type == 4)
				handle.obtainMessage(404,4).sendToTarget();
			
		}
	}
	
}
