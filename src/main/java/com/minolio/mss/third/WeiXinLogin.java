/*
 * Signs a user in through WeChat OAuth in three chained asynchronous GETs and reports the outcome
 * to the login callback. getWeiXinInfo swaps the authorization code for openId and accessToken,
 * then sends message 2000 to handle, which calls isTokenOK to check the token against sns/auth. An
 * errcode of 0 from that check sends message 0, whose handler case fetches the profile and reports
 * result 3 with openid, token, nickname and avatar URL. HTTP failures and rejections report result
 * 7 with nulls.
 */
package com.minolio.mss.third;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinLogin {
	/**第三方用户登陆回调处理**/
	private ErdoThreeLogin.IErdoLoginCallback erdoLoginCallback;
	/**CODE**/
	public static String WXinCode;
	/**登陆路径和令牌**/
	private String tokenUrl = System.getProperty("mss.weixin.host", "https://api.weixin.qq.com/") + "sns/auth?";
	/**
	 * Uses the same mss.weixin.host override as tokenUrl; the handler's case 0 appends
	 * access_token and openid to this field itself.
	 */
	private String userinfoUrl= System.getProperty("mss.weixin.host", "https://api.weixin.qq.com/") + "sns/userinfo?";
	/**
	 * Set by the code exchange, then read by the profile request and passed to the callback.
	 */
	private String accessToken;
	private String openId;
	public WeiXinLogin (ErdoThreeLogin.IErdoLoginCallback erdoLoginCallback){
		this.erdoLoginCallback=erdoLoginCallback;
	}
	/**获取授权信息
	 * 
	 */
	public void getWeiXinInfo(String code){
		System.out.println("getWeiXinOpenId------------------------");
		// The host comes from the mss.weixin.host system property, falling back to the public API
		// host; the code is concatenated without URL encoding.
		String getWeiXinOpenIdUrl = System.getProperty("mss.weixin.host", "https://api.weixin.qq.com/") + "sns/oauth2/access_token?" + "appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" + code
				 + "&grant_type=authorization_code";
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(getWeiXinOpenIdUrl, new AsyncHttpResponseHandler() {
			//返回错误代码
			private int errcode;
			
			@Override 
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The String constructor decodes the body with the platform default charset.
				String result=new String(responseBody);
				try {
					
					JSONObject object= new JSONObject(result);
					// Any errcode reports failure to the caller.
					if(object.has("errcode")){
						errcode=object.getInt("errcode");
						erdoLoginCallback.onLoginResult(7,null,null,null,null);
					}else {
						// getString throws JSONException if openid or access_token is missing, and
						// the catch below only prints it, so the callback is then never called.
						openId=object.getString("openid");
						accessToken=object.getString("access_token");
						// The query is appended to the field itself, so a second successful
						// exchange on the same object adds a second query to the URL.
						tokenUrl=tokenUrl+"access_token="+accessToken+"&openid="+openId;
						// The token check is started through the handler rather than called
						// directly.
						handle.obtainMessage(2000).sendToTarget();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A transport or HTTP error reports result 7, the same code as an errcode reply.
				erdoLoginCallback.onLoginResult(7,null,null,null,null);
			}

		});
	}
	/**判断授权是否有效
	 * 
	 */
	private void isTokenOK() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Needs the query appended in getWeiXinInfo; called without it, the URL carries no token
		// or openid.
		httpClient.get(tokenUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject object = new JSONObject(result);
					// 校验结果的 errcode 交给 handle 处理，0 表示授权有效
					if (object.has("errcode")) {
						int errcode = object.getInt("errcode");
						// The handler only has a case for 0, so any other errcode reports failure,
						// as does a reply with no errcode.
						if (errcode == 0) {
							handle.obtainMessage(errcode).sendToTarget();
						} else {
							erdoLoginCallback.onLoginResult(7,null,null,null,null);
						}
					} else {
						erdoLoginCallback.onLoginResult(7,null,null,null,null);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				erdoLoginCallback.onLoginResult(7,null,null,null,null);
			}
		});
	}
	/**请求用户信息
	 * 
	 */
	Handler handle=new Handler(){
		// The Handler is built at field initialisation without a Looper argument, so it binds to
		// the Looper of the thread that constructs WeiXinLogin, and that thread must have one.
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				System.out.println("statusCode  i2000");
				userinfoUrl=userinfoUrl+"access_token="+accessToken+"&openid="+openId;
				AsyncHttpClient http = new AsyncHttpClient();
				http.get(userinfoUrl, new AsyncHttpResponseHandler() {
					
					//昵称和头像地址
					private String nickname;
					private String imgurl;
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						try {
							System.out.println("statusCode  json="+json);
							JSONObject job = new JSONObject(json);
							// nickname and headimgurl are optional; a missing key leaves that
							// value null.
							if(job.has("nickname")){
								nickname=job.getString("nickname");
							}
							if(job.has("headimgurl")){
								imgurl=job.getString("headimgurl");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                        // Called outside the try, so a body that fails to parse still reports
                        // result 3, with nickname and imgurl null.
                        erdoLoginCallback.onLoginResult(3,openId,accessToken,nickname,imgurl);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						erdoLoginCallback.onLoginResult(7,null,null,null,null);
						
					}
				});
				break;
			case 2000:
				isTokenOK();
				break;
			
			}
		};
	};
}
