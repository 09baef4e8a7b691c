package com.melvenia.android.proxy.log;

//日志记录第一页第二页的记录枚举
//如果是第一页就只需要填写第一页
//如果是第二页就需要填写第一页和第二页用于对应
//如：用户进入到漫画界面就需要填写一页return漫画界面
//用户在漫画界面又进入到了某个分类界面就需要在
//第一页填上一级页面
//第二页填上第一页在子页面的定位
public enum LogChannelFirstEnum {
	
	/* 没有 */
	NONE ( -1 ),
	/* 首页 */
	HOME ( 1 ),
	/* 排行 */
	RANK ( 2 ),
	CATEGORY ( 3 ),
	TOPIC ( 4 ),
	NEW ( 5 ),
	
	/* 漫画 */
	CARTOON_PACKAGE_BAG ( 1 ),
	/* 杂志 */
	MAGAZINE_PACKAGE_BAG ( 2 ),
	BRAND_PACKAGE_BAG ( 3 ),
	PLACE_PACKAGE_BAG ( 4 ),
	
	/* 漫画业务  12 */
	CARTOON ( 12 ), 
	/* 动画业务  13 */
	ANIMATION ( 13 ),
	/* 壁纸业务  14 */
	THEME ( 14 ),
	/* 故事 */
	STORY ( 15 ),
	/* 文学 */
	QBOOK ( 16 ),
	/* 用户 */
	USER ( 1 ),
	/* 收藏夹 */
	BOOKMARK ( 2 ),
	/* 评论 */
	COMMENT ( 3 ),
	/* 收藏 */
	FAVORITES ( 4 ),
	/* 订阅中心 */
	SUBSCRIBE ( 5 ),
	/* 消费中心  */
	CONSUME ( 6 );
	
	
	/**
	 * Codes repeat across groups, e.g. HOME, CARTOON_PACKAGE_BAG and USER are all 1, so compare
	 * constants, not toInt(). NONE (-1) means "fall back to the page-level value".
	 */
	private int firstLogoInt = 1;
	
	private String firstLogo = "";
	LogChannelFirstEnum(int first){
		this.firstLogoInt = first;
		this.firstLogo = String.valueOf(firstLogoInt);
	}
	
	/**
	 * 获取int类型的值
	 * @return int类型的值
	 */
	public int toInt(){
		return firstLogoInt;
	}
	/**
	 * 获取String类型的值
	 * @return 返回类型的文本
	 */
	public String toString(){
		
		return firstLogo;
	}
}
