package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseListBean;

/**
 * 作品目录分页列表
 */
public class CartoonCatalogue extends BaseListBean<CartoonCatalogueItem> {
}
