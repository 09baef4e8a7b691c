/*
 * Mirrors a product list response: a page of MangouGoodsInfo entries with page count, total count
 * and server path.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class MangouListBean  {

    public int code;
    public String info;
    public DataBean data;

    @Override
    public String toString() {

        return " code:" + code + " info:" + info + "  data:" + data;
    }

    public class DataBean {

        public ArrayList<MangouGoodsInfo> list;
        public int all_page;
        public String api_host_uri;
        public int count;

        @Override
        public String toString() {

            // Prints only list and all_page; entries use Object's default form.
            return "list:" + list + "  all_page:" + all_page;
        }
    }


}
