package com.melvenia.android.model.bean;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

/**
 * 作品推荐与猜你喜欢：同作者作品列表和推荐作品列表
 */
public class OpusRecmdGuessList extends BaseBean {

	/** 同作者作品 */
	public ArrayList<CartoonItem> sameAuthorList;

	/** 推荐作品 */
	public ArrayList<CartoonItem> recmdList;
}
