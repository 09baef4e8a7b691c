package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

/**
 * 轮播图 (接口 19) 的返回数据: {data:[HomeListBanner]}。
 */
public class HomeBanner {

	public ArrayList<HomeListBanner> data;

}
