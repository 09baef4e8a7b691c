package com.melvenia.android.model.bean.space;

/**
 * 我的评论条目
 */
public class MyCommentItem {
}
