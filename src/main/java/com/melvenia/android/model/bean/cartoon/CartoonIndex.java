package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.favorite.BannerInfo;

import java.util.ArrayList;

/**
 * 频道推荐首页：轮播图和推荐片区
 */
public class CartoonIndex extends BaseBean {

	/** 推荐片区 */
	public ArrayList<CartoonIndexItem> list;

	/** 轮播图 */
	public ArrayList<BannerInfo> reconList;
}
