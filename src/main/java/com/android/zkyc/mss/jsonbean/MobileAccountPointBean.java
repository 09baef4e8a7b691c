/*
 * Mirrors a list of mobile recharge options, each pairing a money amount with an mx_coin amount
 * and a product id.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class MobileAccountPointBean {
    public int code;
    public Data data;

    public class Data {
        public ArrayList<PointList> list;
    }

    public class PointList {
        public String id;
        public String money;
        public String mx_coin;
        public String mobile_product_id;
    }
}
