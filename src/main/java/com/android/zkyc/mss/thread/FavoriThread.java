/*
 * Posts the setID parameters to one of two endpoints chosen by the constructor's type: Favori uses
 * UrlManager index 30 and Cancel_Favori uses index 53. callBack reads the JSON reply. Code 2000
 * sends message 30 or 53 to match the type, and any other code sends 505 with the reply's info
 * string as obj. A non-200 status, a body of 4 characters or fewer, or unparsable JSON sends 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriThread extends ThreadHttp {
	public static final int Favori = 0;
	public static final int Cancel_Favori = 1;
	String url;
	Handler handle;
	private HttpUnit mUnit;
	private int type;

	public FavoriThread(Handler handle, int type) {
		this.handle = handle;
		this.type = type;
		if (type == Favori) {
			url = UrlManager.getConnectUrl(30);
		} else if (type == Cancel_Favori) {
			url = UrlManager.getConnectUrl(53);
		}
		mUnit = new HttpUnit();
	}

	public void setID(String key, String values) {
		mUnit.put(key, values);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("favori back info =" + text);
		if (code == 200 && text.length() > 4) {
			try {
				JSONObject jsonObject = new JSONObject(text);
				if (jsonObject.getInt("code") == 2000) {
					if (type == Favori) {
						handle.obtainMessage(30)
								.sendToTarget();
					} else if (type == Cancel_Favori) {
						handle.obtainMessage(53)
								.sendToTarget();
					}
				} else {
					// getString throws JSONException when info is missing, which lands in the 404
					// branch below.
					String infoText = jsonObject.getString("info");
					handle.obtainMessage(505, infoText)
							.sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handle.obtainMessage(404).sendToTarget();
			}

		} else {
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}
}
