/*
 * Sends purchase-related POST requests that carry extra authorization headers. addAuthParameter
 * adds five fields from AuthParameterConfig to the BaseDao header map. purchasePost posts
 * caller-built parameters and maps the reply to any class. subscribeProduct encrypts the order
 * string in two steps with a timestamp, posts it and maps the reply to BaseBean. All network and
 * parse exceptions go to the caller.
 */
package com.melvenia.android.model.dao.httpImpl;

import android.text.TextUtils;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.brinevik.android.help.AuthParameterConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.HttpClientHelp;
import com.brinevik.framwork.encrypt.AuthUtils;
import com.brinevik.framwork.encrypt.QD;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class PurchaseDao extends BaseDao { 
	/**
	 * 加入额外的权限验证信息
	 * @param params
	 */
	private void addAuthParameter(HashMap<String,String> params){
		// Writes ischeckin as "01" when registered and "00" otherwise.
		if (AuthParameterConfig.isRegistration) {
			params.put("ischeckin", "01");
		} else {
			params.put("ischeckin", "00");
		}
		// Each missing or empty value is sent as an empty string, so all five keys are always
		// present in the header map.
		if (!TextUtils.isEmpty(AuthParameterConfig.pushId)) {
			params.put("pushid", AuthParameterConfig.pushId);
		} else {
			params.put("pushid", "");
		}
		if (!TextUtils.isEmpty(AuthParameterConfig.locationId)) {
			// Replaces every # with _, for example a#b#c becomes a_b_c.
			String entranceid=AuthParameterConfig.locationId.replace("#", "_");
			params.put("entranceid", entranceid);
		} else {
			params.put("entranceid", "");
		}
		if (!TextUtils.isEmpty(AuthParameterConfig.pg)) {
			params.put("pg", AuthParameterConfig.pg);
		} else {
			params.put("pg", "");
		}
		if (!TextUtils.isEmpty(AuthParameterConfig.f)) {
			params.put("f", AuthParameterConfig.f);
		} else {
			params.put("f", "");
		}
	}

	/**
	 * post 数据时，需要设置相应的请求头
	 * @param url
	 * @param params
	 * @param valueType
	 * @return
	 * @throws HttpHostConnectException
	 * @throws ConnectTimeoutException
	 * @throws SocketTimeoutException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public <T> T purchasePost(String url, ArrayList<NameValuePair> params,
							  Class<T> valueType) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException, RuntimeException {
		PrintLog.i("resultValue", url);
		HttpClientHelp httpClientHelp = new HttpClientHelp(false);
		HashMap<String, String> map = getHeaderMap(getAction(url), true);
		addAuthParameter(map);
		httpClientHelp.setHeaderMap(map);
		httpClientHelp.setParams(params);
		String resultValue = httpClientHelp.doPostGzipString(url);
		// The parameters and headers are logged only after the request has returned.
		if (params != null) {
			PrintLog.d("resultValue", params.toString());
		}
		if (map != null) {
			PrintLog.d("resultValue", map.toString());
		}
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueType);
	}

	/**
	 * 产品订购请求
	 * @param paramsStr
	 * @return
	 * @throws HttpHostConnectException
	 * @throws ConnectTimeoutException
	 * @throws SocketTimeoutException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public BaseBean subscribeProduct(String paramsStr)
			throws HttpHostConnectException, ConnectTimeoutException,
            SocketTimeoutException, ClientProtocolException, IOException,
            RuntimeException {
		// Delegates with a null adSequence.
		return subscribeProduct(paramsStr,null);
	}
	
	/**
	 * 产品订购请求
	 * @param paramsStr
	 * @param adSequence
	 * @return
	 * @throws HttpHostConnectException
	 * @throws ConnectTimeoutException
	 * @throws SocketTimeoutException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public BaseBean subscribeProduct(String paramsStr, String adSequence)
			throws HttpHostConnectException, ConnectTimeoutException,
            SocketTimeoutException, ClientProtocolException, IOException,
            RuntimeException {
		AuthUtils auth = AuthUtils.getInstance();
		// t is the current time plus the offset returned by OrderValueDP.getT(). The same t is
		// used for the encryption and for the header map, so both carry the same value.
		long t = System.currentTimeMillis() + OrderValueDP.getT();
		String phone = auth.doEncryptProcesss(paramsStr, String.valueOf(t));
		QD qd = new QD();
		// The output of doEncryptProcesss is encrypted a second time by QD before it is sent.
		String sub_msg = qd.encrypt(phone);
		String url = ParamConfig.subscribeProductUrl;
		HttpClientHelp httpClientHelp = new HttpClientHelp(false);
		HashMap<String, String> map = getHeaderMap(t, getAction(url), true);
		addAuthParameter(map);
		httpClientHelp.setHeaderMap(map);
		// Only the doubly encrypted message and adSequence go into the body, through
		// ParamConfig.subscribeProduct.
		httpClientHelp.setParams(ParamConfig.subscribeProduct(sub_msg, adSequence));
		PrintLog.i("resultValue", url);
		String resultValue = httpClientHelp.doPostGzipString(url);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, BaseBean.class);
	}
	
}
