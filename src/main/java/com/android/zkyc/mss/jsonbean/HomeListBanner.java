package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

/**
 * 一张轮播图: {link_type, link, title, image_url}。
 * link_type 为 1 时 link 形如 ".../opus/漫画id", 打开漫画详情; 否则用浏览器打开 link。
 */
public class HomeListBanner {

	private int link_type;
	private String link;
	private String title;
	private String image_url;

	public int getLink_type() {
		return link_type;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 加上 UrlManager.IP 前缀。
	 */
	public String getImage_url() {
		return UrlManager.IP + image_url;
	}

}
