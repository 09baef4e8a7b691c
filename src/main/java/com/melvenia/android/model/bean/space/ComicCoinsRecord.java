package com.melvenia.android.model.bean.space;

/**
 * 漫币/积分明细条目
 */
public class ComicCoinsRecord {
}
