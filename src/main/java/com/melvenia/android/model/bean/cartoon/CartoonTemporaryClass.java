package com.melvenia.android.model.bean.cartoon;

/**
 * 频道分类列表条目
 */
public class CartoonTemporaryClass {
}
