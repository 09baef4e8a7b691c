/*
 * Pairs a recommended section id with one fetched page of that section's works.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseListBean;

/**
 * 推荐片区翻页结果：片区id和该页的作品列表
 */
public class CartoonItemIndex {

	public String nodeId;

	public BaseListBean<CartoonItem> cartoonItem;
}
