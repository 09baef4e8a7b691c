/*
 * Holds the parsed cart list, nesting data, then list, then one ListBean per cart row. Server
 * fields are read only through getters. Three extra fields carry screen state that the response
 * never sets.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.List;

/**
 * 购物车列表 (接口 69, 修改数量接口 72 也返回它):
 * {data:{list:[{id, commodity_id, title, term, size, price, count, commodity_count, list_images}]}}。
 * commodity_count 为库存。
 */
public class ShopCarListBean {

    /**
     * Null unless parsing found a data object, so callers check it before calling getList.
     */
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

            /**
             * This is the cart row id, not the product id; ShopCarUpdateParam sends this value as
             * its id.
             */
            private String id;               //购物车 id
            private String commodity_id;
            private String title;
            private String term;             //颜色
            private String size;             //型号
            private String price;
            /**
             * Quantities and stock arrive as strings, so they must be parsed before comparing;
             * compared as text, "10" sorts before "3".
             */
            private String count;            //数量
            private String commodity_count;  //库存
            private String list_images;

            // 以下三项只在本地使用: 编辑中的数量, 是否勾选, 是否处于编辑状态
            private String newCount;
            /**
             * Every parsed row starts as false because the response has no such key; only
             * setChecked changes it.
             */
            private boolean checked;
            private boolean wantEdit;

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

            public String getCommodity_count() {
                return commodity_count;
            }

            public String getList_images() {
                return list_images;
            }

            /**
             * Null until setNewCount is called, because nothing in the response fills it; a null
             * here means no edit has been made.
             */
            public String getNewCount() {
                return newCount;
            }

            public void setNewCount(String newCount) {
                this.newCount = newCount;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isWantEdit() {
                return wantEdit;
            }

            public void setWantEdit(boolean wantEdit) {
                this.wantEdit = wantEdit;
            }
        }
    }
}
