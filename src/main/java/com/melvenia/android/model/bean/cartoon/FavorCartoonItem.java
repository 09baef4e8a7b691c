package com.melvenia.android.model.bean.cartoon;

/**
 * 我的收藏列表条目
 */
public class FavorCartoonItem {
}
