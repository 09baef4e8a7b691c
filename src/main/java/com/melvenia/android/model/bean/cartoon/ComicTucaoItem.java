package com.melvenia.android.model.bean.cartoon;

/**
 * 漫画吐槽列表条目
 */
public class ComicTucaoItem {
}
