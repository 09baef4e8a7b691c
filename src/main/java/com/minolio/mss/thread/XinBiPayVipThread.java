/*
 * Posts the setParam values to the XinBi VIP pay URL in run. The reply is read with the
 * AliPayInfoBean mapping, since only info and code are used.
 */
package com.minolio.mss.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.minolio.mss.http.UrlManager;

public class XinBiPayVipThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit unit;

	public XinBiPayVipThread(Handler h) {
		this.handle = h;
		url=UrlManager.getXinBiPayVip();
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
		System.out.println("xinibipayvip = "+result);
		// On status 200, business code 2000 sends 2012 with no object, any other code sends -2000
		// with the info text, and a non-200 status sends 404.
		if (code == 200) {
			Gson gson = new Gson();
			AliPayInfoBean bean=gson.fromJson(result,AliPayInfoBean.class);
			if(bean.code==2000){
				handle.obtainMessage(2012).sendToTarget();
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
