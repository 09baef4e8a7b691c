/*
 * Carries the server's answer about one content item for the viewing and ordering screens, bound
 * by Jackson from JSON keys onto public int and String fields. Int flags are stored as received
 * and turned into booleans by small accessors that compare them with 1. Pricing reads the first
 * entry of the order list, and order lookup reads an indexed entry. Two setters with different
 * JSON keys fill the same previous-item id.
 */
package com.melvenia.android.model.bean.purchase;

import com.melvenia.android.base.bean.BaseBean;
import com.brinevik.android.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class OrderInfo extends BaseBean implements Serializable {
    private static final long serialVersionUID = -8978979241016714685L;

    @JsonProperty("isCanUse")
    public int isCanUse = 0;

    @JsonProperty("url")
    public String url = "";

    @JsonProperty("package_desc")
    public String packageDesc = "";

    @JsonProperty("content_name")
    public String contentName = "";

    @JsonProperty("plugin_type")
    public int pluginType = -1;

    @JsonProperty("next_content_id")
    public String nextContentId = "";

    /**
     * Has no JSON annotation, so it binds by its own field name; the default 1 makes
     * hasOtherQuality true when the key is absent.
     */
    public int has_other_quality = 1;  // 收看界面 是否有其他画质

    @JsonProperty("sum_count")
    public int sumCount = 0;//集数

    @JsonProperty("list")
    public ArrayList<Order> orderList;

    @JsonProperty("index_id")
    public int indexId = 0;

    @JsonProperty("flowers")
    public int flowerNum = 0;

    @JsonProperty("eggs")
    public int eggNum = 0;

    @JsonProperty("is_flower")
    public int is_flower = 0;

    @JsonProperty("is_egg")
    public int is_egg = 0;

    @JsonProperty("is_favor")
    public int is_clt = 0;

    @JsonProperty("favor")
    public int cltNum = 0;

    /**
     * Not bound directly; it is filled by whichever of the previous_content_id or prev_content_id
     * setters Jackson calls, and the last one called wins.
     */
    public String prevContentId = "";// 上一集id

    @JsonProperty("share_text")
    public String shareText = "";

    @JsonProperty("quality")
    public int quality = 1; // 当前画质


    @JsonProperty("opus_name")
    public String opusName = "";

    @JsonProperty("opus_url")
    public String opusUrl = "";

    @JsonProperty("opus_wap_url")
    public String opusWapUrl = "";

    @JsonProperty("last_content_name")
    public String lastContentName = "";

    // 订购需要
    @JsonProperty("cp_id")
    public String cpId = "";

    //是否免费
    @JsonProperty("is_free")
    public String isFree = "0";


    @JsonProperty("next_quality_support")
    public String nextQualitySupport;

    @JsonProperty("prev_quality_support")
    public String prevQualitySupport;

    @JsonProperty("quality_support")
    public String qualitySupport;

    public boolean isCanUse() {
        return (isCanUse == 1);
    }

    public void setCanUse(boolean canUse) {
        this.isCanUse = canUse ? 1 : 0;
    }

    public boolean hasOtherQuality() {
        return (has_other_quality == 1);  //是否有其他画质
    }

    public boolean isFlower() {
        return (is_flower == 1);
    }

    // 是否鸡蛋
    public boolean isEgg() {
        return (is_egg == 1);
    }

    // 是否收藏
    public boolean isClt() {
        return (is_clt == 1);
    }

    // 是否免费
    public boolean isFree() {
        // True only when the string equals "0", which is also its default before binding.
        return isFree.equals("0");
    }

    // 下一集画质列表
    public String getNextContentQualitList() {
        return nextQualitySupport;
    }

    // 上一集画质列表
    public String getPrevContentQualitList() {
        return prevQualitySupport;
    }

    // 收看画质列表
    public String getQualityList() {
        return qualitySupport;
    }

    @JsonSetter("previous_content_id")
    public void setPreContentId(String id) {
        prevContentId = id;
    }

    // 收看页面需要上下集信息
    @JsonSetter("prev_content_id")
    public void setPrevContentId(String id) {
        prevContentId = id;
    }

    /**
     * 获取第一个内容的价格
     *
     * @return -1 表示不可订购
     */
    public int getContentPrice() {
        // Scales the first order's originalPrice by 100 and truncates to int, so 1.5 gives 150; a
        // null or empty list gives -1.
        return (int) (ListUtil.isEmpty(orderList) ? -1 : (100f * orderList.get(0).originalPrice));
    }

    public Order getOrder(int index) {
        // Returns null for a null or empty list or for an index at or past the end, so callers
        // must null-check the result.
        return ListUtil.isEmpty(orderList) || orderList.size() <= index ? null : orderList.get(index);
    }
}
