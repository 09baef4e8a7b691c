/*
 * Builds request addresses from one root that is read once at class load. It also keeps a
 * separate, changeable prefix IP for content paths and the Referer header.
 */
package com.android.zkyc.mss.manager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主接口地址。每个请求号 N 对应一个接口 (index.php/api/app/N)。
 * 服务器根地址取自设置 mss.api.host，默认为代码中的 api.service.example。
 */
public class UrlManager {

	/**
	 * The root must end with "/", because getConnectUrl appends the path directly; for example n =
	 * 14 gives root + "index.php/api/app/14".
	 */
	private static final String HOST = System.getProperty("mss.api.host", "http://api.service.example/");

	/** 图片与内容路径的前缀；首页等接口返回的 api_host_uri 会覆盖它 */
	public static String IP = HOST;

	public static String getConnectUrl(int n) {
		return HOST + "index.php/api/app/" + n;
	}

	/** 下载图片、漫画数据时带上的请求头 */
	public static ArrayList<NameValuePair> getHeaderPair() {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// Reads IP at call time, so once IP is overwritten the header uses the new prefix.
		list.add(new BasicNameValuePair("Referer", IP));
		return list;
	}
}
