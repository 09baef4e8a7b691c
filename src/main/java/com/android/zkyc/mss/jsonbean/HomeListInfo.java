/*
 * Describes one home-page recommendation item that links to a work by opus_id and carries its
 * display text, large image and cover.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

public class HomeListInfo {


    public String hr_id;
    public String type;
    public String opus_id;        //漫画id，用于进入漫画详情
    public String home_rec_info;  // 显示的文字
    public String home_rec_image; //显示的大图
    public String user_groups;
    public String order_id;
    public String opus_name;      //漫画名称
    public String opus_des;      //漫画描述
    public String progress;

    /**
     * Kept private behind getCover_image, which returns UrlManager.IP plus this path;
     * home_rec_image is public and not expanded.
     */
    private String cover_image; //封面图片
    public String chapter_number;

    public String pv_num;

    public String getCover_image() {

        return UrlManager.IP + cover_image;
    }

    public void setCover_image(String cover_image) {

        this.cover_image = cover_image;
    }

    @Override
    public String toString() {

        // Shows the raw cover path and omits opus_des, progress and pv_num.
        return "hr_id:" + hr_id + " type:" + type + " opus_id:" + opus_id + " home_rec_info:" + home_rec_info + " home_rec_image:" +
                home_rec_image + " user_groups:" + user_groups + "  order_id:" + order_id + " opus_name:" +
                opus_name + " cover_image:" + cover_image + " chapter_number:" + chapter_number;
    }

}
