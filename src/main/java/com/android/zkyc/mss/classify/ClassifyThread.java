/*
 * Fetches the category list on its own thread, posting a fresh HttpUnit with nothing put into it,
 * and reports back through the caller's Handler. It sends message 10 with the data list when the
 * server code is 2000, message 505 with the server's info text for any other server code, and
 * message 404 for a non-200 HTTP status.
 */
package com.android.zkyc.mss.classify;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.ClassifyBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class ClassifyThread extends ThreadHttp {

	Handler handle;
	String url;

	public ClassifyThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(10);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		
		F.out("classify text = "+text+"   code="+code+"  info="+info);
		
		if (code==200) {
			Gson gson = new Gson();
			ClassifyBean bean = gson.fromJson(text, ClassifyBean.class);
			
			if (2000 == bean.code) {
				handle.obtainMessage(10, bean.data).sendToTarget();
				
			} else {
				handle.obtainMessage(505, bean.info)
						.sendToTarget();
			}
		} else {
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, new HttpUnit());
	}

}
