/*
 * Checks for a newer app version by posting user_id, token and a fixed app_key to connect url
 * index 101. callBack decodes the reply into a CheckVersionBean sent as what 101, using a Gson
 * instance kept on the thread. Every failure sends what 404 with Integer 0 in obj, whatever the
 * type.
 */
package com.android.zkyc.mss.thread;

import android.content.Context;
import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.CheckVersionBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/***
 * 更新版本线程 自动传入字段：user_id token app_key
 */
public class CheckVersionThread extends ThreadHttp {

	// handler
	private Handler handle;
	// 网络路径
	private String url;
	// 参数集合
	private HttpUnit mUnit;
	private int type;
	/**
	 * Reused for each callBack instead of being created per reply.
	 */
	private Gson gson = new Gson();
	/***
	 * 验证版本
	 */
	public CheckVersionThread(Handler handle , Context con) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(101) ;
		mUnit = new HttpUnit();
		setType("user_id", AppVersionInfo.getUserID(con));
		setType("token", AppVersionInfo.getUserToken(con));
		// The app_key is a constant, not read from the Context.
		setType("app_key", "mxs_android");
	}
	
	public void setId(String key , int value) {
		mUnit.put(key, value);
		if(key.equals("type")){
			type = value;
		}
	}
	
	public void setType(String key , String string) {
		mUnit.put(key, string);
	}
	
	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

	@Override
	protected void callBack(String info, int actionFlag, String msg) {
		F.out("home text ="+info + "  TYPE=" + type);
		// Unlike the sibling threads, type does not gate parsing here; it is only logged.
		if(actionFlag == 200 && info.length()>8){
			try {
				CheckVersionBean ver = gson.fromJson(info, CheckVersionBean.class);
				handle.obtainMessage(101, ver).sendToTarget();
			} catch (JsonSyntaxException e) {
				handle.obtainMessage(404,  0).sendToTarget();
			}
		}else{
			F.out("  TYPE=" + type);
			handle.obtainMessage(404,  0).sendToTarget();
		}
	}
}
