package com.melvenia.android.model.bean.space;

/**
 * 我的书签作品条目
 */
public class MyMarkOpusItem {
}
