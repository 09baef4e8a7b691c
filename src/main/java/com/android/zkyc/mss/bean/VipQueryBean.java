/*
 * Read-only holder for the membership response, with no setters or value constructors, so its
 * fields can only be set reflectively, as a JSON parser does; callers reach name and describe
 * through getData().
 */
package com.android.zkyc.mss.bean;

/**
 * 会员查询 (接口 100) 的返回数据: {data:{name, describe}}。
 */
public class VipQueryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;      //会员等级名称
        private String describe;  //会员权益描述

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
