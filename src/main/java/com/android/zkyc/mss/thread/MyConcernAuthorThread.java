/*
 * Loads the list of followed authors for a Handler. setID adds string or integer parameters, which
 * run posts. callBack parses the reply into AuthorInfoBean and sends the data list as what=48 when
 * the server code is 2000. Other server codes go out as what=505, and a non-200 status or a body
 * of four characters or fewer goes out as what=404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.AuthorInfoBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class MyConcernAuthorThread extends ThreadHttp {

	String url;
	Handler handle;
	private HttpUnit mUnit;
	
	public MyConcernAuthorThread(Handler handle) {
		this.handle=handle;
		this.url=UrlManager.getConnectUrl(48);
		this.mUnit=new HttpUnit();
	}

	public void setID(String id,String value)
	{
		mUnit.put(id, value);
	}
	
	public void setID(String id,int value)
	{
		mUnit.put(id, value);
	}
	
	@Override
	protected void callBack(String response, int code, String msg) {
		F.out("attention author info ="+response);
		// The length test sends bodies of up to four characters to the 404 branch, so Gson only
		// sees longer bodies.
		if(code==200&&response.length()>4){
			Gson g=new Gson();
			AuthorInfoBean ab=g.fromJson(response, AuthorInfoBean.class);
			if(ab.code==2000){
				this.handle.obtainMessage(48,ab.data.list).sendToTarget();
			}else{
				// Unlike the other list requests, the server code travels in arg1 rather than obj.
				// A reply with code 4000, for instance, gives what=505, arg1=4000, arg2=0.
				this.handle.obtainMessage(505,ab.code,0).sendToTarget();
			}
		}else{
			this.handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(this.url,mUnit);
	}

}
