/*
 * Adds a goods item to favourites over HTTP and reports back through a Handler. The constructor
 * puts no user id or token into the request, so any such fields have to come from setId or setType
 * before the thread starts. run posts them to endpoint 76. callBack sends what 76 with an
 * AddToGoodsFavoriteBeam when type is 0, or what 404 with the type on failure.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.AddToGoodsFavoriteBeam;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

/**
 * 添加商品收藏列表
 */
public class AddToGoodsFavoriteThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit mUnit;
	private int type;

	public AddToGoodsFavoriteThread(Handler mHandle) {
		this.handle = mHandle;
		url = UrlManager.getConnectUrl(76);
		mUnit = new HttpUnit();
	}

	public void setId(String key, int value) {
		mUnit.put(key, value);
		if (key.equals("type")) {
			type = value;
		}
	}

	public void setType(String key, String value) {
		mUnit.put(key, value);
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

	@Override
	protected void callBack(String info, int status, String str) {
		F.out("home text =" + info + "  TYPE=" + type);
		if (status == 200 && info.length() > 8) {
			Gson gson = new Gson();
			try {
				if (type == 0) {

					AddToGoodsFavoriteBeam bean = gson.fromJson(info,
							AddToGoodsFavoriteBeam.class);

					handle.obtainMessage(76, bean)
							.sendToTarget();

				}
			} catch (Exception e) {
				handle.obtainMessage(404, Integer.valueOf(0))
						.sendToTarget();
			}

		} else {

			F.out("  TYPE=" + type);
			// This is the failure branch, reached on a non-200 status or a short body, and a type
			// of 0 to 4 is echoed as the 404 payload. For example, status 500 with type 2 gives
			// what 404 with obj 2, and any other type sends nothing.
			if (type == 0) {
				handle.obtainMessage(404, Integer.valueOf(0))
						.sendToTarget();
			} else if (type == 1) {
				handle.obtainMessage(404, Integer.valueOf(1))
						.sendToTarget();
			} else if (type == 2) {
				handle.obtainMessage(404, Integer.valueOf(2))
						.sendToTarget();
			} else if (type == 3) {
				handle.obtainMessage(404, Integer.valueOf(3))
						.sendToTarget();

			} else if (type == 4) {
				handle.obtainMessage(404, Integer.valueOf(4))
						.sendToTarget();
			}
		}
	}

}
