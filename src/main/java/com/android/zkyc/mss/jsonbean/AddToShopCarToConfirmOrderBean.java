package com.android.zkyc.mss.jsonbean;

/**
 * 加入购物车并去确认订单 (接口 70, 消息 83) 的返回数据。
 * 调用方只判断是否解析成功, 不读取任何字段。
 */
public class AddToShopCarToConfirmOrderBean {
}
