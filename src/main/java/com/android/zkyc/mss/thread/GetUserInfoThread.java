/*
 * Fetches from the UrlManager endpoint for 29 with the parameters passed to setID. When the body
 * code is 2000, the result is stored as the logged-in state. The data is copied into the static
 * LoginReturnData fields, serialised back to JSON, saved through AppVersionInfo with the Context,
 * then sent as what 29. The Handler is optional: the one-argument constructor leaves it null and
 * each send checks for that, so saving still happens without a listener.
 */
package com.android.zkyc.mss.thread;

import android.content.Context;
import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.UserInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GetUserInfoThread extends ThreadHttp{

Handler handle;
private Context cont;
private HttpUnit mUnit;
String url;

	public GetUserInfoThread(Context cont) {
		this.cont=cont;
		url=UrlManager.getConnectUrl(29);
		mUnit = new HttpUnit();
	}
	
	public GetUserInfoThread(Handler handle,Context cont) {
		this.handle=handle;
		this.cont=cont;
		url=UrlManager.getConnectUrl(29);
		mUnit = new HttpUnit();
	}
	
	public void setID(String key,String value){
		mUnit.put(key, value);
	}
	
	@Override
	protected void callBack(String text,int code,String info) {
		AppUtil2.out("user info ="+text);
		// A bad status or a body of 8 characters or fewer returns without sending any message,
		// unlike the parse failure below.
		if(code!=200||text.length()<=8)
			return;
		
		Gson gson=new Gson();
		UserInfo user;
		try{
			user=gson.fromJson(text, UserInfo.class);
		}catch(JsonSyntaxException e){
			if(null!=handle)
			handle.obtainMessage(404).sendToTarget();
			return;
		}
		if(user.code==2000){
			// Shared static state: code reading LoginReturnData afterwards sees this data with
			// isLogin set to true.
			LoginReturnData.data=user.data;
			LoginReturnData.isLogin=true;
			gson=new Gson();
			// What gets saved is Gson's serialisation of user.data, not the raw response text.
			String st=gson.toJson(LoginReturnData.data);
			AppUtil2.out("user info data=="+st);
			AppVersionInfo.saveUserInfo(cont, st);
			if(null!=handle)
			handle.obtainMessage(29,user.data).sendToTarget();
		}else{
			
			if(null!=handle)
			handle.obtainMessage(404).sendToTarget();
			
		}
		
		
	}
	
	@Override
	public void run(){
		super.postDate(url, mUnit);
	}

	
}
