/*
 * Models one order as returned by the cart-submit and order-detail calls. code tells whether the
 * call worked, data holds the buyer, shipping and totals, and list holds one ListBean per ordered
 * line. The same object is turned back into JSON for other pages, and PuyOneProductBean reuses
 * DataBean for its data. Field names here must therefore keep matching the server keys, or both
 * parsing and those hand-offs lose values.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * 订单数据, 提交购物车 (接口 77) 和查询订单详情 (接口 91) 共用, 也以 json 形式传给确认订单、物流页面:
 * {code, data:{id, state, realname, mobile, address, couriernumber, count, combined, express,
 * list:[{id, commodity_id, title, term, size, price, count, state, comment_count, list_images}]}}。
 * code 2000 成功, -1001 无默认地址; couriernumber 为 "0" 表示还没有快递单号。
 */
public class SubmitShopCarBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;            //订单号
        private String state;         //订单状态
        private String realname;      //收货人
        private String mobile;
        private String address;
        /**
         * While no tracking number exists this holds the string "0" rather than null or empty, so
         * a check must compare with "0".
         */
        private String couriernumber; //快递单号
        private String count;         //商品总件数
        /**
         * Amounts are strings, for example combined "59.00" and express "10.00", and must be
         * parsed before any arithmetic.
         */
        private String combined;      //合计金额
        private String express;       //邮费
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getCouriernumber() {
            return couriernumber;
        }

        public String getCount() {
            return count;
        }

        public String getCombined() {
            return combined;
        }

        public String getExpress() {
            return express;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;            //订单中这一项的 id (购物车 id)
            private String commodity_id;
            private String title;
            private String term;          //颜色
            private String size;          //型号
            private String price;
            private String count;
            /**
             * This per-line state is kept apart from DataBean.state, so status for a single
             * ordered line is read here rather than from the order.
             */
            private String state;
            private String comment_count; //已评价次数
            private String list_images;

            public String getId() {
                return id;
            }

            public String getCommodity_id() {
                return commodity_id;
            }

            public String getTitle() {
                return title;
            }

            public String getTerm() {
                return term;
            }

            public String getSize() {
                return size;
            }

            public String getPrice() {
                return price;
            }

            public String getCount() {
                return count;
            }

            public String getState() {
                return state;
            }

            public String getComment_count() {
                return comment_count;
            }

            public String getList_images() {
                return list_images;
            }
        }
    }
}
