/*
 * Response bean holding a channel's tab entries as a list of CartoonClassSecond items.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseBean;

import java.util.ArrayList;

/**
 * 频道标签列表
 */
public class ChannelTabInfoList extends BaseBean {

	public ArrayList<CartoonClassSecond> list;
}
