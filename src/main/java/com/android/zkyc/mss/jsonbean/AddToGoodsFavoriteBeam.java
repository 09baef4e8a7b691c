package com.android.zkyc.mss.jsonbean;

/**
 * 收藏/取消收藏商品, 2000 已收藏, 2001 已取消 (接口 76) 的返回数据: {code}。
 */
public class AddToGoodsFavoriteBeam {

    private int code;

    public int getCode() {
        return code;
    }
}
