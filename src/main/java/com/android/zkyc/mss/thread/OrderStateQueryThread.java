/*
 * Queries an order's state and forwards it to a Handler. setID adds the request parameters, run
 * posts them, and callBack reads the JSON reply with org.json rather than Gson. On server code
 * 2000 the integer "state" is sent in arg1 with what=15. Otherwise the server code itself becomes
 * the message's what.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStateQueryThread extends ThreadHttp {

	Handler handle;
	String url;
	HttpUnit mUnit;
	public OrderStateQueryThread(Handler handle){
		this.handle=handle;
		this.url=UrlManager.getConnectUrl(15);
		mUnit=new HttpUnit();
	}
	
	public void setID(String id,String value)
	{
		mUnit.put(id, value);
	}
	
	@Override
	protected void callBack(String response, int code, String msg) {
		F.out("order state text="+response);
		// The HTTP status is not checked. Everything depends on the body parsing as JSON with the
		// expected keys.
		try {
			JSONObject json=new JSONObject(response);
			if(json.getInt("code")==2000){
				this.handle.obtainMessage(15,json.getInt("state"),0).sendToTarget();
			}else{
				// The server code becomes the what value, so a reply with code 4001 reaches the
				// Handler as what=4001 with no arguments.
				this.handle.obtainMessage(json.getInt("code")).sendToTarget();
			}
		} catch (JSONException e) {

			// A body that is not JSON, or that lacks "code" or "state", only prints the stack
			// trace. The Handler receives no message in that case.
			e.printStackTrace();
		}

	}

	@Override
	public void run() {
		super.postDate(this.url,mUnit);
	}

}
