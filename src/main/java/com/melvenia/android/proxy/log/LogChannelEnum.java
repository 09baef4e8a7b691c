package com.melvenia.android.proxy.log;

//添加Action字段
//用于标示个业务通道使用的Action字段以便于反射调用
//在调用业务功能的时候通过Class获取到对应的具体业务的Action
public enum LogChannelEnum {
	
	/* 没有渠道  -1 */
	NONE ( -1 ),
	/* 书库业务  11 */
	LOCALTION ( 11 ), 		
	/* 漫画业务  12 */
	CARTOON ( 12 ), 			
	/* 动画业务  13 */
	ANIMATION ( 13 ), 		
	/* 壁纸业务  14 */
	THEME ( 14 ),				
	/* 资讯业务  15 */
	INFORMATION ( 15 ),   
	/* 品牌馆业务  16 */
	BRANDHALL ( 16 ),  
	/* 最近观看  17 */
	RECENTLY_WATCHED ( 17 ),  
	/* 我的站点  18 */
	MY_SITE ( 18 ),  			
	/* 涂鸦业务  19 */
	GRAFFITI ( 19 ),               
	/* 桌面插件业务  20 */
	WIDGET ( 20 ),                 
	/* 搜索  21 */
	SEARCH ( 21 ), 				
	/* 衍生品商城  23 */
	DERIVATIVES_MALLS ( 23 ),
	/* 系统设置 */
	SETTING ( 24 ),
	/* 话题 */
	TOPIC ( 25 ),
	/* 图展 */
	PICTURE_SHOW ( 26 ),
	/* 彩图 */
	COLORED_COMIC ( 27 ),
	/* 门户应用 */
	APPS ( 28 ),
	/* 故事 */
	STORY ( 29 ),
	/* 文学 */
	QBOOK ( 30 ),
	/* 帮助与反馈 */
	HELP_FEEDBACK ( 31 ),
	/* 插件推荐 */
	PLUGIN ( 32 ),
	/* 新手指引 */
	NEWER_GUIDE ( 33 ),
	/* 收藏 */
	FAVORITE ( 34 ),
	/* WAPPUSH直链 */
	WAPPUSH ( 35 ),
	/* 我的书架 */
	PACKAGE_BAG ( 36 ),
	/* 我的包月书籍 */
	MY_PACKAGE_BAG ( 37 ),
	/* 包月书里面的包月专区 */
	PBS_BAOYUE ( 38 ),
	/* 包月书里面的品牌专区 */
	PBS_BRANDHALL ( 39 ),
	/* 我的收藏 */
	MY_FAV ( 40 ),
	/* 包月书里面的合于乐专区 */
	PBS_HEYULE ( 41 ),
	/* 包月书里面的热度专区 */
	PBS_HOT ( 42 );
	
	/**
	 * toString() returns the code as text, e.g. CARTOON gives "12", so log lines show numbers.
	 * NONE (-1) tells the logging proxy an action did not set a channel and the LogPage value
	 * applies. Codes 11 to 23 match LogBusinessModulesEnum.
	 */
	private String logBME="";
	private int logBMEInt = 11;
	
	LogChannelEnum(int x){
		this.logBMEInt = x;
		logBME = String.valueOf(logBMEInt);
	}
	
	/**
	 * 获取int类型的值
	 * @return int类型的值
	 */
	public int toInt(){
		return logBMEInt;
	}
	/**
	 * 获取String类型的值
	 * @return 返回类型的文本
	 */
	public String toString(){
		if(logBME == null){
			logBME = "";
		}
		return logBME;
	}
}
