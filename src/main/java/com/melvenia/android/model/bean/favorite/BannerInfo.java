package com.melvenia.android.model.bean.favorite;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

/**
 * 轮播图条目：作品信息加上跳转方式
 */
public class BannerInfo extends CartoonItem {

	private static final long serialVersionUID = 1L;

	/** 跳转类型：0 作品详情，1 活动专题页，2 外部浏览器 */
	public int link_type = 0;

	/** 活动专题/外部链接地址 */
	public String wap_url = "";

	/** 活动专题是否需要登录 0 否 1 是 */
	public int is_need_login = 0;
}
