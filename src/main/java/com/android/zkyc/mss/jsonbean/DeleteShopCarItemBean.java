package com.android.zkyc.mss.jsonbean;

/**
 * 删除购物车商品 (接口 71) 的返回数据。
 * 调用方收到后直接重新加载购物车, 不读取任何字段。
 */
public class DeleteShopCarItemBean {
}
