/*
 * Mirrors a brand list response: a page of brand entries, each with name, description, image path
 * and home-recommendation fields.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class HomeBrandBean {
    public int code;
    public String info;
    public BrandData data;

    @Override
    public String toString() {

        return " code:" + code + " info:" + info + "  data:" + data;
    }

    public class BrandData {

        public ArrayList<BrandDataList> list;
        public int all_page;
        public String api_host_uri;

        @Override
        public String toString() {

            // Omits api_host_uri; list entries print in Object's default form since BrandDataList
            // defines no toString.
            return "list:" + list + "  all_page:" + all_page;
        }
    }

    public static class BrandDataList {
        public String bh_id;
        public String bh_name;
        public String image_url;
        public String des;
        public String insert_time;
        public String home_rec_image;
        public String home_rec_info;

        /**
         * Only image_url is expanded with UrlManager.IP; home_rec_image is returned as stored.
         */
        public String getImage_url() {

            return UrlManager.IP + image_url;
        }
    }

}
