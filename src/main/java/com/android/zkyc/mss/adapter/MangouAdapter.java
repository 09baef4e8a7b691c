package com.android.zkyc.mss.adapter;

import android.content.Context;

import com.android.zkyc.mss.jsonbean.MangouGoodsInfo;

import java.util.List;

/**
 * 漫购首页 (MainTabMangouFragment) 的商品列表：每行一个商品 (图片、名称、售价、运费)，
 * 条目与旧版商品列表 MangouGoodsAdapter 相同，getItem 返回 MangouGoodsInfo。
 */
public class MangouAdapter extends MangouGoodsAdapter<MangouGoodsInfo> {

    public MangouAdapter(Context context, List<MangouGoodsInfo> list) {
        super(context, list, null);
    }
}
