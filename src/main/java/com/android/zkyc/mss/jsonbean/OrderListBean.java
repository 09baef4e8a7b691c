/*
 * A three-level holder for an order list page: getData().getList() gives the orders, and each
 * order's getGoodslist() gives its line items. Every numeric value, including state, counts and
 * prices, is a string, so display code can show it directly but must parse it before any
 * arithmetic or numeric comparison.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * 订单列表 (接口 85 全部, 86 待付款, 87 待发货, 88 待评价):
 * {data:{list:[{id, state, count, price, express,
 * goodslist:[{list_images, title, price, old_price, term, size, count}]}]}}。
 */
public class OrderListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;       //订单号
            /**
             * A string code, compared as text; this class keeps whatever value the server sends,
             * whichever list endpoint it came from.
             */
            private String state;    //订单状态
            /**
             * The total item count for the whole order, separate from each line item's count;
             * nothing here checks that the line counts add up to it.
             */
            private String count;    //商品总件数
            private String price;    //合计金额
            /**
             * Postage is a separate field, and this class does not derive price from the items
             * plus express.
             */
            private String express;  //邮费
            private List<GoodslistBean> goodslist;

            public String getId() {
                return id;
            }

            public String getState() {
                return state;
            }

            public String getCount() {
                return count;
            }

            public String getPrice() {
                return price;
            }

            public String getExpress() {
                return express;
            }

            public List<GoodslistBean> getGoodslist() {
                return goodslist;
            }

            public static class GoodslistBean {

                private String list_images;
                private String title;
                /**
                 * Both prices are kept exactly as sent, and this class does not relate them to the
                 * order-level price.
                 */
                private String price;      //支付价格
                private String old_price;  //原价
                private String term;       //颜色
                private String size;       //型号
                private String count;

                public String getList_images() {
                    return list_images;
                }

                public String getTitle() {
                    return title;
                }

                public String getPrice() {
                    return price;
                }

                public String getOld_price() {
                    return old_price;
                }

                public String getTerm() {
                    return term;
                }

                public String getSize() {
                    return size;
                }

                public String getCount() {
                    return count;
                }
            }
        }
    }
}
