/*
 * Sends HTTP GET and POST requests and maps the JSON replies into objects. Each call creates a new
 * HttpClientHelp and gives it headers from getHeaderMap, keyed by the action name that getAction
 * cuts from the URL. It then fetches the body as a string, gzip unless a string method is called
 * with needGzip false, optionally stores that string in CacheHelper under the URL, and parses it
 * with the shared ObjectMapper into a Class or a TypeReference. The WhitoutCDN variants differ
 * only in building HttpClientHelp with false. Connection, protocol and parsing exceptions all
 * propagate to the caller.
 */
package com.melvenia.android.base;

import android.text.TextUtils;

import com.melvenia.android.cache2sd.CacheHelper;
import com.melvenia.common.dataprovider.AppConfigDP;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.JsonHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SettingConfig;
import com.brinevik.android.net.HttpClientHelp;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;
import com.brinevik.plugin.utils.NetworkUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class BaseDao {
	/**
	 * Created once per instance in the constructor and shared by every mapping method here and in
	 * subclasses.
	 */
	protected ObjectMapper mapper = null;
	public BaseDao(){
		mapper = JsonHelp.getMapperInstance(false);
	}
	
	/**
	 * 获取apache网络字符串
	 */
	public String getHttp2String(String url,
			boolean needGzip)throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		HttpClientHelp httpClientHelp = new HttpClientHelp();
		// Headers must be attached before the request is made; the action name passed along comes
		// from the URL path, so two URLs with the same last segment get the same msg input.
		setHeaderMap(httpClientHelp, getAction(url), needGzip);
		// The gzip branch logs the URL and then the decoded body; the plain branch logs nothing.
		if (needGzip) {
			PrintLog.i("Gzip", url);
			resultValue = httpClientHelp.doGetGzipString(url);
			PrintLog.i("Gzip", url + "##" + resultValue);
		} else
			resultValue = httpClientHelp.doGet(url);
		return resultValue;
	}
	public String getHttp2StringWhitoutCDN(String url,
			boolean needGzip)throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		// The only difference from getHttp2String is the false constructor argument; headers and
		// gzip handling are identical.
		HttpClientHelp httpClientHelp = new HttpClientHelp(false);
		setHeaderMap(httpClientHelp, getAction(url), needGzip);
		if (needGzip) {
			PrintLog.i("Gzip", url);
			resultValue = httpClientHelp.doGetGzipString(url);
			PrintLog.i("Gzip", url + "##" + resultValue);
		} else
			resultValue = httpClientHelp.doGet(url);
		return resultValue;
	}
	/**
	 * 获取Gzip默认字符串
	 */
	public String defaultGetString(String url)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException {
		String resultValue;
		PrintLog.i("Gzip", url);
		// Always requests gzip, and because getHttp2String logs too, the URL and body are each
		// logged twice on this path.
		resultValue = getHttp2String(url, true);
		PrintLog.i("Gzip", url + "##" + resultValue);
		return resultValue;
	}
	/**
	 * 获取Gzip默认字符串 该方法默认不能使用CDN服务
	 */
	public String defaultGetStringWhitoutCDN(String url)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException {
		String resultValue;
		PrintLog.i("Gzip", url);
		resultValue = getHttp2StringWhitoutCDN(url, true);
		PrintLog.i("Gzip", url + "##" + resultValue);
		return resultValue;
	}

	/**
	 * apache post 字符串传输
	 */
	public String postHttp2String(String url, ArrayList<NameValuePair> params,
			boolean needGzip) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		HttpClientHelp httpClientHelp = new HttpClientHelp();
		setHeaderMap(httpClientHelp, getAction(url), needGzip);
		// With null params no form fields are set and the POST goes out with whatever defaults
		// HttpClientHelp has.
		if (params != null) httpClientHelp.setParams(params);
		resultValue = needGzip ? httpClientHelp.doPostGzipString(url)
				: httpClientHelp.doPost(url);
		return resultValue;
	}
	/**
	 * apache post 字符串传输 该方法默认不支持CDN服务
	 */
	public String postHttp2StringWhitoutCDN(String url, ArrayList<NameValuePair> params,
			boolean needGzip) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		HttpClientHelp httpClientHelp = new HttpClientHelp(false);
		setHeaderMap(httpClientHelp, getAction(url), needGzip);
		if (params != null) httpClientHelp.setParams(params);
		resultValue = needGzip ? httpClientHelp.doPostGzipString(url)
				: httpClientHelp.doPost(url);
		return resultValue;
	}
	/**
	 * 获取默认通用字符串
	 */
	public String defaultPostString(String url,ArrayList<NameValuePair> params)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException {
		String resultValue;
		PrintLog.i("Gzip", url);
		// Always posts with gzip; callers wanting plain posts must call postHttp2String directly.
		resultValue = postHttp2String(url, params, true);
		PrintLog.i("Gzip", url + "##" + resultValue);
		return resultValue;
	}
	/**
	 * 获取默认通用字符串  默认不能使用CDN服务
	 */
	public String defaultPostStringWhitoutCDN(String url,ArrayList<NameValuePair> params)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException {
		String resultValue;
		PrintLog.i("Gzip", url);
		resultValue = postHttp2StringWhitoutCDN(url, params, true);
		PrintLog.i("Gzip", url + "##" + resultValue);
		return resultValue;
	}
	/**
	 * apach get方式 支持Gzip解析
	 */
	public <T> T defaultGet(String url, Class<T> valueType)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		resultValue = defaultGetString(url);
		PrintLog.i("currentTimeMillis", "1:" + System.currentTimeMillis());
		PrintLog.i("resultValue", resultValue);
		// Jackson's readValue throws an IOException subclass when the body isn't valid JSON for
		// valueType, and that exception reaches the caller.
		return mapper.readValue(resultValue, valueType);
	}

	public <T> T defaultGet(String url, Class<T> valueType, boolean isCache)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		resultValue = defaultGetString(url);
		PrintLog.i("currentTimeMillis", "1:" + System.currentTimeMillis());
		PrintLog.i("resultValue", resultValue);
		// The raw string is cached under the full URL, query included, before parsing, so a body
		// that later fails to map is still stored.
		if (isCache)
			CacheHelper.addCache(url, resultValue);
		return mapper.readValue(resultValue, valueType);
	}
	/**
	 * apach get方式 支持Gzip解析  默认不能使用CDN服务
	 */
	public <T> T defaultGetWhitoutCDN(String url, Class<T> valueType)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		resultValue = defaultGetStringWhitoutCDN(url);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueType);
	}

	/**
	 * The TypeReference overloads serve generic targets such as lists, whose element type a Class
	 * argument can't carry.
	 */
	public <T> T defaultGet(String url, TypeReference<T> valueTypeRef)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		resultValue = defaultGetString(url);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueTypeRef);
	}

	public <T> T defaultGet(String url, TypeReference<T> valueTypeRef,
			boolean isCache) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		resultValue = defaultGetString(url);
		PrintLog.i("resultValue", resultValue);
		if (isCache)
			CacheHelper.addCache(url, resultValue);
		return mapper.readValue(resultValue, valueTypeRef);
	}
	/**
	 * 默认列表解析   默认不能使用CDN服务
	 */
	public <T> T defaultGetWhitoutCDN(String url, TypeReference<T> valueTypeRef)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		resultValue = defaultGetStringWhitoutCDN(url);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueTypeRef);
	}
	

	/**
	 * 默认列表解析     默认不能使用CDN服务
	 */
	public <T> T defaultGetWhitoutCDN(String url, TypeReference<T> valueTypeRef,
			boolean isCache) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		// Follows the same steps as the TypeReference defaultGet with caching, but fetches through
		// defaultGetStringWhitoutCDN.
		String resultValue;
		PrintLog.i("resultValue", url);
		resultValue = defaultGetStringWhitoutCDN(url);
		PrintLog.i("resultValue", resultValue);
		if (isCache)
			CacheHelper.addCache(url, resultValue);
		if (isCache)
			CacheHelper.addCache(url, resultValue);
		return mapper.readValue(resultValue, valueTypeRef);
	}
	/**
	 * 单独强制使用Gzip解析
	 */
	public <T> T defaultGetForGzip(String url, Class<T> valueType,
			boolean isCache) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		// Calls getHttp2String directly instead of defaultGetString, so the outcome matches
		// defaultGet with a Class target but with less logging.
		resultValue = getHttp2String(url, true);
		PrintLog.i("currentTimeMillis", "1:" + System.currentTimeMillis());
		PrintLog.i("resultValue", resultValue);
		if (isCache)
			CacheHelper.addCache(url, resultValue);
		return mapper.readValue(resultValue, valueType);
	}

	public <T> T defaultGetForGzip(String url, Class<T> valueType)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		resultValue = getHttp2String(url, true);
		PrintLog.i("currentTimeMillis", "1:" + System.currentTimeMillis());
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueType);
	}

	/**
	 * 普通post方式
	 */
	public <T> T defaultPost(String url, ArrayList<NameValuePair> params,
			Class<T> valueType) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		// Logs the parameter list, or "no params" when it is null, before sending.
		PrintLog.i("resultValue", params != null ? params.toString() : "no params");
		resultValue = defaultPostString(url,params);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueType);
	}
	/**
	 * 联网默认不能使用CDN
	 */
	public <T> T defaultPostWhitoutCDN(String url, ArrayList<NameValuePair> params,
			Class<T> valueType) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		PrintLog.i("resultValue", params != null ? params.toString() : "no params");
		resultValue = defaultPostStringWhitoutCDN(url, params);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueType);
	}
	public <T> T defaultPost(String url, ArrayList<NameValuePair> params,
			TypeReference<T> valueTypeRef) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		PrintLog.i("resultValue", params != null ? params.toString() : "no params");
		resultValue = defaultPostString(url,params);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueTypeRef);
	}
	/**
	 * 联网请求默认不能使用CDN
	 */
	public <T> T defaultPostWhitoutCDN(String url, ArrayList<NameValuePair> params,
			TypeReference<T> valueTypeRef) throws HttpHostConnectException,ConnectTimeoutException, SocketTimeoutException,ClientProtocolException, IOException,RuntimeException{
		String resultValue;
		PrintLog.i("resultValue", url);
		PrintLog.i("resultValue", params != null ? params.toString() : "no params");
		resultValue = defaultPostStringWhitoutCDN(url,params);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueTypeRef);
	}
	/**
	 * 将json对象直接映射为bean对象
	 */
	public <T> T EntityMapFronJson(String jsonStr, TypeReference<T> valueTypeRef)throws IOException,RuntimeException{
		// A null or empty string returns null without parsing; any other text goes to readValue
		// and throws if it isn't valid JSON.
		if (!TextUtils.isEmpty(jsonStr)) {
			PrintLog.i("resultValue", jsonStr);
			return mapper.readValue(jsonStr, valueTypeRef);
		}
		return null;
	}
	
	/**
	 * gzip post json数据到服务器，并返回类型为json且被gzip压缩的字符串
	 */
	public <T> T gzipPost(String url,String value, Class<T> valueType)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException{
		HttpClientHelp httpClientHelp = new HttpClientHelp();
		this.setHeaderMap(httpClientHelp, getAction(url), true);
		// Posts the given string as the body through doGzipPostGzipString, with the headers'
		// isGzip set to "1".
		String resultValue = httpClientHelp.doGzipPostGzipString(url, value);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueType);
	}
	/**
	 * gzip post json数据到服务器，并返回类型为json且被gzip压缩的字符串
	 */
	public <T> T gzipPostGzip(String url,String value, TypeReference<T> valueTypeRef)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,RuntimeException{
		HttpClientHelp httpClientHelp = new HttpClientHelp();
		this.setHeaderMap(httpClientHelp, getAction(url), true);
		// Same request as gzipPost; only the parse target is a TypeReference instead of a Class.
		String resultValue = httpClientHelp.doGzipPostGzipString(url, value);
		PrintLog.i("resultValue", resultValue);
		return mapper.readValue(resultValue, valueTypeRef);
	}

	/***
	 * 根据URL地址获取对应请求的服务
	 */
	protected String getAction(String url) {
		// Example: "a/b/list.hisun?p=1" loses its query to give "a/b/list.hisun", keeps what
		// follows the last slash, "list.hisun", and drops ".hisun" to give "list".
		int pos = url.indexOf("?");
		if (pos > -1) {
			url = url.substring(0, pos);
		}
		pos = url.lastIndexOf("/");
		if (pos > -1) {
			url = url.substring(pos + 1, url.length());
		}
		// replace removes every occurrence of ".hisun", not only a trailing one.
		url = url.replace(".hisun", "");
		String query_action = url;
		PrintLog.i("query_action", query_action);
		return query_action;
	}

	/**
	 * 为请求设置Header
	 */
	public void setHeaderMap(HttpClientHelp http, String act, boolean gzip) {
		HashMap<String, String> headerMap = getHeaderMap(act, gzip);
		// getHeaderMap here always returns a map, so only a null http skips the headers.
		if (headerMap != null && http != null) {
			http.setHeaderMap(headerMap);
		}
	}

	/**
	 * 获取Header组
	 */
	public HashMap<String, String> getHeaderMap(String act, boolean gzip) {
		// Passes 0 as the timestamp that OrderValueDP.getOrderMsg receives with the action name.
		return getHeaderMap(0L, act, gzip);
	}

	/**
	 * 获取Header组
	 */
	public HashMap<String, String> getHeaderMap(long timestampsMust,
			String act, boolean gzip) {
		HashMap<String, String> newHeaderMap = new HashMap<String, String>();
		// 添加匿名标志
		if (!NetworkInfoDP.isUnOnline()) {
			newHeaderMap.put("isAnonymous",
					NetworkInfoDP.isOnlyVisitorOnline() + "");
		}
		// 添加是否需要gzip标志
		if (gzip) {
			// isGzip is sent on every request, "1" or "0", matching the needGzip choice made by
			// the caller.
			newHeaderMap.put("isGzip", "1");
		}else{
			newHeaderMap.put("isGzip", "0");
		}
		
		// 添加版本
		newHeaderMap.put("version", AppConfigDP.V);
		newHeaderMap.put("channel", SettingConfig.getChannelId());
		newHeaderMap.put("platform", "android");
		// User type and province come from UserInfoDP.getUserInfo(), which is called once for each
		// of the two headers.
		newHeaderMap.put("province_id", UserInfoDP.getUserInfo().provinceId);
		newHeaderMap.put("login_tag", String.valueOf(UserInfoDP.getUserInfo()
				.getUserType()));
		// msg is computed by OrderValueDP from the timestamp and the action name on every request.
		String msg = OrderValueDP.getOrderMsg(timestampsMust, act);
		newHeaderMap.put("msg", msg);
		// Device and SIM ids are sent only as AES output keyed by EncryptManager.getUserKey(),
		// never in plain form.
		newHeaderMap.put("deviceid", AESUtils.encrypt(EncryptManager.getUserKey(), DeviceHelp.getIMEI()));
		newHeaderMap.put("simid", AESUtils.encrypt(EncryptManager.getUserKey(), DeviceHelp.getIMSI()));
		// loginType carries the network type label, not a login method.
		newHeaderMap.put("loginType", getNetworkTypeString());
		return newHeaderMap;
	}
	private  String getNetworkTypeString() {
		// Maps 1 to "wifi", 2 to "2G", 3 to "3G", 4 to "4G", and any other value to "99".
		int netType = NetworkUtils.getNetworkType();
		String networkType;
		switch (netType) {
		case 1:
			networkType = "wifi";
			break;
		case 2:
			networkType = "2G";
			break;
		case 3:
			networkType = "3G";
			break;
		case 4:
			networkType = "4G";
			break;
		default:
			networkType = "99";
			break;
		}
		return networkType;
	}
}
