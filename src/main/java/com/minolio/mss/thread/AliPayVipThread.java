/*
 * When run, posts the parameters gathered through setParam to the Alipay VIP URL and reports the
 * reply to the Handler. Fields must be set before run, since run posts the unit as it stands then.
 */
package com.minolio.mss.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.minolio.mss.http.UrlManager;

public class AliPayVipThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit unit;

	public AliPayVipThread(Handler h) {

		this.handle = h;
		url=UrlManager.getAliPayVip();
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
		System.out.println("alipayvip="+result);
		// HTTP 200 is parsed as AliPayInfoBean: business code 2000 sends 2010 with the data.sign
		// string, any other code sends -2000 with the info text, and a non-200 status sends 404
		// with no object.
		if (code == 200) {
			Gson gson=new Gson();
			AliPayInfoBean bean=gson.fromJson(result,AliPayInfoBean.class);
			if(bean.code==2000){
				handle.obtainMessage(2010,bean.data.sign).sendToTarget();
			}else{
				handle.obtainMessage(-2000,bean.info).sendToTarget();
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
