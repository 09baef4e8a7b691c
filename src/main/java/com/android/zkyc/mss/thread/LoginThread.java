/*
 * Posts the parameters passed to setID to the UrlManager endpoint for 11 and reads the reply with
 * org.json instead of Gson. A body code of 2000 sends the "data" JSONObject as what 2000. Any
 * other code sends what 404 with that code in arg1 and 0 in arg2.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThread extends ThreadHttp{

Handler handle;
private HttpUnit mUnit;
String url;

	/**类型：11 (登录)*/
	public LoginThread(Handler handle) {
		this.handle=handle;
		url=UrlManager.getConnectUrl(11);
		mUnit = new HttpUnit();
	}
	
	public void setID(String key,String value){
		mUnit.put(key, value);
	}
	
	@Override
	protected void callBack(String text,int code,String info) {
		AppUtil2.out("LOGIN TEXT="+text);
		
		// Transport failures and bodies of 8 characters or fewer send 404 through the one-argument
		// form, so arg1 stays 0.
		if(code!=200||text.length()<=8){
			handle.obtainMessage(404).sendToTarget();
			return;
		}
		
		try {
			JSONObject jObject=new JSONObject(text);
			int cod=jObject.getInt("code");
			if(cod==2000){
				JSONObject data=jObject.getJSONObject("data");
				handle.obtainMessage(2000,data).sendToTarget();
			}else{
				// For example, body code 1005 arrives as what 404 with arg1 1005, which the
				// receiver can tell apart from a transport failure, where arg1 is 0.
				handle.obtainMessage(404,cod,0).sendToTarget();
			}
		} catch (JSONException e) {
			// Reached when code or data is missing or the body is not a JSON object.
			handle.obtainMessage(404).sendToTarget();
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public void run(){
		super.postDate(url, mUnit);
	}
	
}
