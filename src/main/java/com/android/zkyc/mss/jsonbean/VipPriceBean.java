/*
 * Parses the membership price list into ListBean entries and lets the screen mark one entry
 * through selected, which the response never sets.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * 会员价格列表 (接口 54) 的返回数据:
 * {code, info, data:{list:[{name, month, price, mxb, describe}]}}。
 * mxb 为所需金币数; selected 只在本地记录选中的一项。
 */
public class VipPriceBean {

    private int code;
    /**
     * Carries the server's message text alongside code; neither value is checked inside this
     * class.
     */
    private String info;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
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

            private String name;      //套餐名称
            /**
             * month, price and mxb are all strings, for example month "3" and mxb "300", so they
             * need parsing before use as numbers.
             */
            private String month;     //月数
            private String price;     //价格 (元)
            private String mxb;       //所需金币
            private String describe;  //权益说明

            /**
             * False for every parsed entry. setSelected changes only this entry, so keeping a
             * single entry selected is up to the caller.
             */
            private boolean selected;

            public String getName() {
                return name;
            }

            public String getMonth() {
                return month;
            }

            public String getPrice() {
                return price;
            }

            public String getMxb() {
                return mxb;
            }

            public String getDescribe() {
                return describe;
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
