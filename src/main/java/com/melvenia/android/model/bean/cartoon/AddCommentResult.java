/*
 * Add-comment reply: it inherits the status and points hint, and nests the posted comment's flags
 * in info.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseJfBean;

/**
 * 发表评论的返回：积分提示（jfHint）和所发评论的信息
 */
public class AddCommentResult extends BaseJfBean {

	/** 所发评论的信息 */
	public CommentInfo info;

	public static class CommentInfo {

		/** 评论时是否同时点赞 0 否 1 是 */
		public int isChecked = 0;
	}
}
