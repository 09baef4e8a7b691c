package com.android.zkyc.mss.jsonbean;

/**
 * 发表商品评价 (接口 96) 的返回数据: {code}, code 为字符串, "2000" 表示成功。
 */
public class MakeCommentBean {

    private String code;

    public String getCode() {
        return code;
    }
}
