package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

/**
 * 首页、更多、免费、动漫画列表 (接口 4 / 23 / 31) 的返回数据:
 * {code, info, data:{api_host_uri, all_page, list:[HomeListInfo]}}。
 */
public class HomeBean {

	public int code;
	public String info;
	public DataBean data;

	public static class DataBean {

		public String api_host_uri;  //图片、资源地址的前缀
		public int all_page;         //总页数
		public ArrayList<HomeListInfo> list;
	}

}
