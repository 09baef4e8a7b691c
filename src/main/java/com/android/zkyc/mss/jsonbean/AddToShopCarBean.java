package com.android.zkyc.mss.jsonbean;

/**
 * 加入购物车 (接口 70) 的返回数据: {code}。
 */
public class AddToShopCarBean {

    private int code;

    public int getCode() {
        return code;
    }
}
