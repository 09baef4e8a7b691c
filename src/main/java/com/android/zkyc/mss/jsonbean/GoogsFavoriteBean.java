package com.android.zkyc.mss.jsonbean;

/**
 * 查询商品是否已收藏, 2000 已收藏, -1004 未收藏 (接口 75) 的返回数据: {code}。
 */
public class GoogsFavoriteBean {

    private int code;

    public int getCode() {
        return code;
    }
}
