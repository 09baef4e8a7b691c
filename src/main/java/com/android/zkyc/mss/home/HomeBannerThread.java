/*
 * Loads the home banner: run posts the parameters to UrlManager's URL 19, and callBack turns a 200
 * reply longer than eight characters into a HomeBanner whose data goes to the handler as what 19.
 */
package com.android.zkyc.mss.home;

import android.os.Handler;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HomeBanner;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

/**
 * 首页banner
 *
 */
public class HomeBannerThread extends ThreadHttp {

	private Handler handle;
	private HttpUnit mUnit;
	private String url;
	public HomeBannerThread(Handler handle){
		this.handle = handle;
		url = UrlManager.getConnectUrl(19);
		mUnit = new HttpUnit();
	}
	/**
	 * Adds the value as a decimal string. A name already added, compared ignoring case, keeps its
	 * first value.
	 */
	public void setID(String name,int vaule){
		mUnit.put(name, vaule);
		if(name.equals("type")){
		}
	}
	public void setID(String name,String vaule){
		mUnit.put(name, vaule);
	}
	@Override
	public void run() {
		super.postDate(url, mUnit);
		
	}
	@Override
	protected void callBack(String string, int state, String info) {
		AppUtil2.out(" bannder ="+string);
		// A parse failure is printed and then reported to the handler as 404.
		if(state == 200 && string.length() > 8){
			Gson gson = new Gson();
			try {
				HomeBanner banner = gson.fromJson(string, HomeBanner.class);
				handle.obtainMessage(19, banner.data).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				// This call resolves to obtainMessage(int, Object), so 6 travels as a boxed
				// Integer in obj, not in arg1.
				handle.obtainMessage(404,6).sendToTarget();
			}
			
			
		}else{
			handle.obtainMessage(404,6).sendToTarget();
		}
	}

}
