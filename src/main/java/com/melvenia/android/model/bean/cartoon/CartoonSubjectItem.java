package com.melvenia.android.model.bean.cartoon;

/**
 * 专题列表条目
 */
public class CartoonSubjectItem {
}
