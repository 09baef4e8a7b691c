package com.melvenia.android.model.bean.theme;

/**
 * 主题基本信息
 */
public class ThemeBaseInfo {

	/** 是否收藏 0 否 1 是 */
	public int isFavor = 0;

	/** 收藏数 */
	public int favor = 0;

	/** 鲜花数 */
	public int flowerNum = 0;

	/** 鸡蛋数 */
	public int eggNum = 0;
}
