/*
 * Loads the user's comment records and passes them to a Handler. Parameters are set with setParam
 * before run posts them. callBack parses a 200 reply into MyCommentBean. On server code 2000 it
 * sends only its data part as what=59. Other server codes send the info text as what=505, and
 * non-200 statuses send what=404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.MyCommentBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.lib.utils.F;
import com.google.gson.Gson;

public class MyCommentOpusThread extends ThreadHttp {

	private String url;
	private HttpUnit unit;
	private Handler handle;
	
	
	public MyCommentOpusThread(Handler handle) {
		this.handle=handle;
		this.url=UrlManager.getConnectUrl(59);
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
			MyCommentBean c=gson.fromJson(response, MyCommentBean.class);
			if(c.code==2000){
				F.out("comment list="+c.data.list);
				// The Handler receives c.data, not the outer bean, so it has no access to code or
				// info on success.
				this.handle.obtainMessage(59,c.data).sendToTarget();
			}else{
				this.handle.obtainMessage(505,c.info).sendToTarget();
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
