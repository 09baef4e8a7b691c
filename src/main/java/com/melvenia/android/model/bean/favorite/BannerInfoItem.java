/*
 * Response bean carrying a channel's carousel entries as a list of BannerInfo.
 */
package com.melvenia.android.model.bean.favorite;

import com.melvenia.android.base.bean.BaseBean;

import java.util.ArrayList;

/**
 * 频道轮播图列表
 */
public class BannerInfoItem extends BaseBean {

	public ArrayList<BannerInfo> bannerList;
}
