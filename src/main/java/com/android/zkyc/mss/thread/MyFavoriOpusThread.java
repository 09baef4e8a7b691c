/*
 * Loads the user's saved works and passes them to a Handler. Parameters set through setParam are
 * posted by run. callBack parses a 200 reply into CollectInfo and sends its data list as what=58
 * when the server code is 2000. It sends the info text as what=505 for other codes, and what=404
 * for non-200 statuses.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class MyFavoriOpusThread extends ThreadHttp {

	private String url;
	private HttpUnit unit;
	private Handler handle;
	
	
	public MyFavoriOpusThread(Handler handle) {
		this.handle=handle;
		this.url=UrlManager.getConnectUrl(58);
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
			CollectInfo cif=gson.fromJson(response, CollectInfo.class);
			if(cif.code==2000){
				// Only the inner list is sent, so the Handler casts obj to that list type, not to
				// CollectInfo.
				this.handle.obtainMessage(58,cif.data.list).sendToTarget();
			}else{
				this.handle.obtainMessage(505,cif.info).sendToTarget();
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
