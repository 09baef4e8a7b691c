/*
 * Posts the setParam values to the WeChat VIP pay URL in run and reports the reply to the Handler.
 * It shares -2000 and 404 with the other VIP threads, so a shared handler cannot tell them apart
 * by those codes.
 */
package com.minolio.mss.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.minolio.mss.http.UrlManager;

public class WxinPayVipThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit unit;

	public WxinPayVipThread(Handler h) {

		this.handle = h;
		url=UrlManager.getWeiXinPayVip();
		unit=new HttpUnit();
	}

	public void setParam(String key,String value){
		unit.put(key,value);
	}
	public void setParam(String key,int value){
		unit.put(key,value);
	}

	@Override
	protected void callBack(String result, int code, String name) {
		System.out.println("wxinpayvip="+result);
		// On status 200, business code 2000 sends 2011 carrying the whole WXPayInfoBean, any other
		// code sends -2000 with its info text, and a non-200 status sends 404.
		if (code == 200) {
			Gson gson=new Gson();
			WXPayInfoBean bean=gson.fromJson(result,WXPayInfoBean.class);
			if(bean.getCode()==2000){
				handle.obtainMessage(2011,bean).sendToTarget();
			}else{
				handle.obtainMessage(-2000,bean.getInfo()).sendToTarget();
			}
		} else {
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		postDate(url, unit);

	}

}
