package com.android.zkyc.mss.thread;

import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;

/**
 * 立即购买一件商品 (接口 84) 的返回数据, 即新生成的订单: {code, data:{...}}。
 * 调用方用 gson 把它转回 json 交给确认订单页面, 那里按 SubmitShopCarBean 解析,
 * 所以 data 直接使用 SubmitShopCarBean.DataBean。
 */
public class PuyOneProductBean {

	private int code;
	private SubmitShopCarBean.DataBean data;
}
