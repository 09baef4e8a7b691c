package com.android.zkyc.mss.jsonbean;

/**
 * 购物车商品数量 (接口 73) 的返回数据: {code, data}。
 * code 2000 成功, -1002 购物车为空; data 为数量字符串, 如 "3"。
 */
public class GetShopCarCountBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
