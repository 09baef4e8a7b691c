/*
 * status is the only int field; city and isp are read through getData(), which stays null until a
 * parser sets data.
 */
package com.android.zkyc.mss.jsonbean;

/**
 * 手机号归属地查询的返回数据: {status, data:{city, isp}}, status 为 1 表示查到。
 */
public class PhoneFromBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String city;  //城市
        private String isp;   //运营商

        public String getCity() {
            return city;
        }

        public String getIsp() {
            return isp;
        }
    }
}
