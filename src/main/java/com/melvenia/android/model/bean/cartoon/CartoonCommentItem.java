package com.melvenia.android.model.bean.cartoon;

/**
 * 作品评论列表条目
 */
public class CartoonCommentItem {

	/** 评论用户名 */
	public String userName = "";

	/** 评论用户头像地址 */
	public String userUrl = "";

	/** 评论内容 */
	public String commentContent = "";

	/** 评论时间 */
	public String commentTime = "";
}
