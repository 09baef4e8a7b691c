package com.android.zkyc.mss.jsonbean;

/**
 * 修改购物车数量 (接口 72) 的请求参数中的一项, 用 gson 转成 [{id, count}] 作为 data 发送。
 */
public class ShopCarUpdateParam {

    private String id;     //购物车 id
    private String count;  //新的数量

    public ShopCarUpdateParam(String id, String count) {
        this.id = id;
        this.count = count;
    }
}
