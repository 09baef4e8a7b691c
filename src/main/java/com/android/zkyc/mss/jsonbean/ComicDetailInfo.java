/*
 * Holds the full detail of one work: metadata, favourite and follow flags, author info, category
 * titles and the chapter list, plus share and server paths. The cover getter expands the stored
 * path with UrlManager.IP, and toString renders the nested objects and lists through their own
 * toString.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class ComicDetailInfo {


    public String user_id;
    public String opus_id;       //漫画id
    public String opus_name;     //漫画标题
    public String opus_des;      //漫画的简介
    public String is_sole;
    /**
     * Private, so callers get the expanded address through getCover_image rather than the raw
     * path.
     */
    private String cover_image; //封面图片
    public String cover_tb_image;//图片
    public String chapter_number;
    public String order_id;
    public String authorize;
    public String update_time;    // 更新时间
    public int is_fav;


    public int is_attention;

    public String read_order;
    public String insert_time;
    public String read_type;

    public String is_gifts;

    public AuthorInfo author_info;//作者信息


    public ArrayList<ComicSort> sort_list;


    public ArrayList<ComicChapterList> chapter_list;

    public int comment_num;
    public String original_author_name;//原著作者
    public String is_today_free;//限时免费

    public String share_url;//分享链接
    public String api_host_uri;//接口路径
    public String on_shelf_time;//上架时间
    public String progress;
    public String pv_num;
    public String user_groups;

    public String getCover_image() {

        return UrlManager.IP + cover_image;
    }

    public void setCover_image(String cover_image) {

        this.cover_image = cover_image;
    }

    @Override
    public String toString() {

        // Prints the raw cover path, not the expanded one; author_info and sort_list entries print
        // in Object's default form since their classes define no toString, while chapter_list
        // entries use ComicChapterList.toString.
        return "user_id:" + user_id + " opus_id:" + opus_id + " opus_name:" + opus_name + "  opus_des:" + opus_des + "  cover_image:" + cover_image + "  chapter_number:" + chapter_number + "  order_id:" + order_id + "  sort_list:" + sort_list + "  author_info:" + author_info + "  chapter_list:" + chapter_list;
    }

    public class AuthorInfo {

        public String author_id;
        public String author_name;
        public String insert_time;
        public String fans_number;


    }

    public class ComicSort {

        public String title;

    }


}
