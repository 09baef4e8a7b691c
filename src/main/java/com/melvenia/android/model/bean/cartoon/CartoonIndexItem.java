package com.melvenia.android.model.bean.cartoon;

import java.util.ArrayList;

/**
 * 推荐片区：片区id和该片区的第一页作品
 */
public class CartoonIndexItem {

	/** 片区id */
	public String nodeId = "";

	/** 作品列表 */
	public ArrayList<CartoonItem> list;

	/** 总条数 */
	public int sumLine = 0;

	/** 总页数 */
	public int sumPage = 1;

	/** 每页条数 */
	public int page_size = 15;
}
