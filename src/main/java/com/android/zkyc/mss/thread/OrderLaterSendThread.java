/*
 * Requests the list of orders awaiting shipment and reports it to a Handler. Callers set
 * parameters through setId and setType, and setId also records the "type" value read in callBack.
 * run posts the request. For type 0, a 200 reply longer than eight characters is decoded into
 * OrderListBean and sent as what=87. Failures become what=404 with the type as an Integer.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.OrderListBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class OrderLaterSendThread extends ThreadHttp {

	private String url;
	private HttpUnit mUnit;
	private Handler handle;
	/**
	 * Initially 0, which is the only type whose reply callBack decodes.
	 */
	private int type;
	
	
	
	public OrderLaterSendThread(Handler handle) {
		this.handle=handle;
		this.url=UrlManager.getConnectUrl(87);
		this.mUnit=new HttpUnit();
	}

	/**
	 * When the key is "type" the value is also kept locally, so it must be set before run for
	 * callBack to see it.
	 */
	public void setId(String id,int value)
	{
		mUnit.put(id, value);
		if(id.equals("type")){
			this.type=value;
		}
	}
	public void setType(String key,String value){
		mUnit.put(key, value);
	}
	
	@Override
	public void run() {
		super.postDate(this.url,mUnit);
	}

	@Override
	protected void callBack(String response, int code, String msg) {
		F.out("home text ="+response+"  TYPE="+type);
		if(code==200&&response.length()>8){
			Gson g=new Gson();
			try{
				// A valid reply for type 1 through 4 hits default and is discarded without any
				// message.
				switch (type) {
				case 0:
					OrderListBean bean=g.fromJson(response, OrderListBean.class);
					this.handle.obtainMessage(87,bean).sendToTarget();
					break;
				default:
					break;
				}
			}catch(Exception e){
				// Any exception while parsing is reported with obj 0, not the current type.
				this.handle.obtainMessage(404,0).sendToTarget();
			}
		}else{
			F.out("  TYPE="+type);
			// Short or non-200 replies echo the type. For example, type 0 with an empty body sends
			// what=404, obj=0. Values outside 0–4 send nothing.
			if(type==0){
				this.handle.obtainMessage(404,0).sendToTarget();
			}else if (type==1) {
				this.handle.obtainMessage(404,1).sendToTarget();
			}else if (type==2) {
				this.handle.obtainMessage(404,2).sendToTarget();
			}else if (type==3) {
				this.handle.obtainMessage(404,3).sendToTarget();
			}else if (type==4) {
				this.handle.obtainMessage(404,4).sendToTarget();
			}
			
		}
	}

	
}
