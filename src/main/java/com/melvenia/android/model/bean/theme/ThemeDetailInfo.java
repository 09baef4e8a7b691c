/*
 * Theme details wrapping the base info; baseInfo is null until it is set.
 */
package com.melvenia.android.model.bean.theme;

/**
 * 主题详情
 */
public class ThemeDetailInfo {

	public ThemeBaseInfo baseInfo;
}
