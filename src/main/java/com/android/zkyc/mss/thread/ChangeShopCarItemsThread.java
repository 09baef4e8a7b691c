/*
 * Updates cart items by posting caller parameters to connect url index 72. callBack decodes the
 * reply into a ShopCarListBean and posts it as what 72. Failures post what 404 with the type in
 * obj.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.ShopCarListBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

/***
 * 修改购物车内的商品
 */
public class ChangeShopCarItemsThread extends ThreadHttp {

	// handler
	private Handler handle;
	// 网络路径
	private String url;
	// 参数集合
	private HttpUnit mUnit;
	/**
	 * Follows setId("type", ...) calls. Left at 0, the reply is parsed; other values skip parsing
	 * and send nothing on success.
	 */
	private int type;
	

	/***
	 * 修改购物车商品线程
	 */
	public ChangeShopCarItemsThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(72) ;
		mUnit = new HttpUnit();
	}
	
	public void setId(String key , int value) {
		mUnit.put(key, value);
		if(key.equals("type")){
			type = value;
		}
	}
	
	/**
	 * Adds a string parameter only; the type field is not affected.
	 */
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
		if(actionFlag == 200 && info.length()>8){
			Gson gson = new Gson();
			try {
				if(type == 0){
					ShopCarListBean be = gson.fromJson(info, ShopCarListBean.class);
					handle.obtainMessage(72, be).sendToTarget();
				}
			} catch (Exception e) {
				// Gson mapping errors land here and always report obj 0, whatever the type.
				handle.obtainMessage(404,  0).sendToTarget();
			}
		}else{
			F.out("  TYPE=" + type);
			if(type == 0){
				handle.obtainMessage(404,  0).sendToTarget();
			}else if(type == 1){
				handle.obtainMessage(404,  1).sendToTarget();
			}else if(type ==2){
				handle.obtainMessage(404,  2).sendToTarget();
			}else if(type ==3){
				handle.obtainMessage(404,  3).sendToTarget();
			}else if(type ==4){
				handle.obtainMessage(404,  4).sendToTarget();
			}
		}
	}
}
