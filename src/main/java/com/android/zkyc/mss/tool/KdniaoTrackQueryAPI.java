/*
 * Sends an instant parcel-tracking query (request type 1002) and returns the service's JSON reply
 * as text. getOrderTracesByJson builds the request JSON with Gson and signs it with dataSign. It
 * then URL-encodes each form field once and hands the body to sendPost. sendPost does a blocking
 * HTTP POST, so callers must run it off the UI thread. Any network, HTTP-status or encoding
 * failure surfaces as the thrown Exception.
 */
package com.android.zkyc.mss.tool;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 快递鸟即时查询 (RequestType 1002)：以表单 POST EBusinessID、RequestType、RequestData、DataSign、DataType
 * 到查询地址，返回服务器应答的 JSON 文本。查询地址取自设置 mss.kdniao.url。
 */
public class KdniaoTrackQueryAPI {

	/** 商户ID (占位) */
	private static final String EBusinessID = "YOUR_KDNIAO_ID";
	/** 商户密钥 (占位) */
	private static final String AppKey = "YOUR_KDNIAO_APPKEY";
	/** 即时查询地址 */
	private static final String ReqURL = System.getProperty("mss.kdniao.url",
			"http://api.kdniao.com/Ebusiness/EbusinessOrderHandle.aspx");

	/**
	 * 查询订单物流轨迹
	 * @param expCode 快递公司编码
	 * @param expNo 快递单号
	 * @return 应答的 JSON 文本
	 */
	public static String getOrderTracesByJson(String expCode, String expNo) throws Exception {
		// LinkedHashMap keeps insertion order, so the JSON text is always
		// {"OrderCode":"","ShipperCode":…,"LogisticCode":…}. That exact string is both sent and
		// signed, so the two must stay byte-identical.
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("OrderCode", "");
		data.put("ShipperCode", expCode);
		data.put("LogisticCode", expNo);
		// A null expCode or expNo is dropped from the JSON by Gson's default settings, rather than
		// being sent as null.
		String requestData = new Gson().toJson(data);

		// 各值只编码一次, 服务器按普通表单解码
		String body = "RequestData=" + URLEncoder.encode(requestData, "UTF-8")
				+ "&EBusinessID=" + URLEncoder.encode(EBusinessID, "UTF-8")
				+ "&RequestType=1002"
				+ "&DataSign=" + URLEncoder.encode(dataSign(requestData, AppKey), "UTF-8")
				+ "&DataType=2";
		// The body mixes encoded values with literal ones: RequestType=1002 and DataType=2 need no
		// escaping.
		return sendPost(ReqURL, body);
	}

	/**
	 * 签名: Base64(MD5(内容 + AppKey))，MD5 取 32 位小写十六进制文本
	 */
	private static String dataSign(String content, String keyValue) throws Exception {
		// Worked size: MD5 gives 16 bytes, which becomes 32 hex characters; Base64 of those 32
		// ASCII bytes is 44 characters.
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest((content + keyValue).getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
			// and not as a sign-extended value; %02x pads 10 to "0a".
			hex.append(String.format("%02x", b & 0xff));
		}
		// NO_WRAP keeps the signature on one line, because a line break inside the form value
		// would change the signed text.
		return Base64.encodeToString(hex.toString().getBytes("UTF-8"), Base64.NO_WRAP);
	}

	/**
	 * Opens a new connection on every call and always releases it in the finally block, even when
	 * writing or reading throws.
	 */
	private static String sendPost(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and each read give up after 30 seconds with a SocketTimeoutException,
			// which propagates to the caller.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			// Writing and closing the request body must happen before getInputStream, which is the
			// call that actually sends the request and waits for the reply.
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();

			// For an HTTP error status such as 404 or 500, HttpURLConnection throws an IOException
			// here, so no error body is returned.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Copies the reply in 4 KB chunks until end of stream, so replies of any length are
			// read whole.
			while ((len = in.read(buf)) != -1) {
				result.write(buf, 0, len);
			}
			in.close();
			// The reply bytes are decoded as UTF-8 regardless of any charset the server declares.
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
