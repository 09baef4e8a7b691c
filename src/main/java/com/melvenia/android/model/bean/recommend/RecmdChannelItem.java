/*
 * Holds one home-page recommendation entry: a channel with its cartoon list and update count from
 * JSON, or a single cartoon item. The two cases are told apart by a flag that callers set and
 * read, and it defaults to false.
 */
package com.melvenia.android.model.bean.recommend;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Title: 首页推荐频道Item
 */
public class RecmdChannelItem {
    @JsonProperty("list")
    public ArrayList<CartoonItem> channelItemList;

    @JsonProperty("chann_id")
    public int channelId = 0;

    @JsonProperty("update_count")
    public int channelUpdateCount = 0;

    /**
     * 是否为频道 而不是卡通
     */
    private boolean isChannelItem = false;// 是否为频道Item 而不是卡通Item

    public CartoonItem cartoonItem;

    public int position;

    public void setIsChannelItem(boolean isChannelItem) {
        this.isChannelItem = isChannelItem;
    }

    public boolean getIsChannelItem() {
        return isChannelItem;
    }

}
