/*
 * Fetches payment details from a server endpoint and passes the parsed result to a Handler.
 * Callers fill the request with setID before the thread runs. run posts those parameters to the
 * url fixed in the constructor, and callBack turns the reply into an AliPayInfoBean sent as OK, or
 * sends FILED when the reply is rejected.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.minolio.mss.thread.AliPayInfoBean;

public class MangouRepayAliPayThread extends ThreadHttp {

	
	private Handler handle;
	private String url;
	private HttpUnit mUnit;
	public static final int  FILED=1018;
	public static final int  OK=2000;
	public MangouRepayAliPayThread(Handler handle){
		this.handle=handle;
		url=UrlManager.getConnectUrl(68);
		mUnit=new HttpUnit();
	}

	public void setID(String key,String value) {
		mUnit.put(key, value);
	}
	
	
	@Override
	protected void callBack(String response, int code, String url) {
		// A body of ten characters or fewer counts as a failure even with status 200. For example,
		// a 6-character body goes straight to FILED and never reaches Gson.
		if(code==200&&response.length()>10){
			Gson g=new Gson();
			AliPayInfoBean ali;
			try {
				ali=g.fromJson(response, AliPayInfoBean.class);
			} catch (JsonParseException e) {
				// The early return keeps a malformed body from also producing an OK message with
				// no bean.
				this.handle.obtainMessage(FILED).sendToTarget();
				return;
			}
			this.handle.obtainMessage(OK,ali).sendToTarget();
		}else{
			this.handle.obtainMessage(FILED).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(this.url,mUnit);
	}

}
