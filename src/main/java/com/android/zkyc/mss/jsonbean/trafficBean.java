/*
 * Parses the data-plan list and adds two local flags per entry. Entries from the response start
 * enabled and unselected. Entries built with the five-argument constructor start disabled and act
 * as placeholders until real plans are loaded.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * 流量套餐列表 (接口 99) 的返回数据:
 * {code, data:{list:[{id, traffic, oldprice, price, describe}]}}, traffic 为 M 数。
 * disableed、selected 只在本地使用: 输入完整手机号前显示的默认条目是禁用的。
 */
public class trafficBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            /**
             * Megabytes as text, for example "500"; oldprice and price are strings as well and
             * need parsing before comparison.
             */
            private String traffic;   //流量 (M)
            private String oldprice;  //原价
            private String price;     //售价
            private String describe;  //说明

            /**
             * False for entries parsed from the response, which are created through the
             * no-argument constructor. It is true only for entries from the five-argument
             * constructor, until setDisableed(false) is called.
             */
            private boolean disableed;
            private boolean selected;

            /**
             * Used when parsing creates entries, leaving disableed and selected false.
             */
            public ListBean() {
            }

            /**
             * 本地的默认条目, 在查到号码对应的套餐前不可选。
             */
            public ListBean(String id, String traffic, String oldprice, String price, String describe) {
                this.id = id;
                this.traffic = traffic;
                this.oldprice = oldprice;
                this.price = price;
                this.describe = describe;
                this.disableed = true;
            }

            public String getTraffic() {
                return traffic;
            }

            public String getOldprice() {
                return oldprice;
            }

            public String getPrice() {
                return price;
            }

            public String getDescribe() {
                return describe;
            }

            public boolean isDisableed() {
                return disableed;
            }

            public void setDisableed(boolean disableed) {
                this.disableed = disableed;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
