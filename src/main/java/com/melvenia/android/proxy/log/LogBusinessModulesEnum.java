package com.melvenia.android.proxy.log;

//添加Action字段
//用于标示个业务通道使用的Action字段以便于反射调用
//在调用业务功能的时候通过Class获取到对应的具体业务的Action
public enum LogBusinessModulesEnum {
	
	//书库业务 
	LOCALTION(11),
	
	//漫画业务 
	CARTOON(12),
	
	//动画业务 
	ANIMATION(13),
	
	//壁纸业务 
	THEME(14),
	//资讯业务
	INFORMATION(15),
	//品牌馆业务
	BRANDHALL(16),

	
	//最近观看
	RECENTLY_WATCHED(17),
	//我的站点
	MY_SITE(18),
	
	//涂鸦业务 
	GRAFFITI(19),
	//桌面插件业务 
	WIDGET(20),
	/* 搜索  21 */
	SEARCH ( 21 ), 
	/* 衍生品商城  23 */
	DERIVATIVES_MALLS ( 23 ),
	
	/* 系统菜单  24 */
	SYSTEM_MENU ( 24 ),
	
	PACKAGE_BAG ( 36 ),
	
	MY_PACKAGE_BAG ( 37 );
	
	
	/**
	 * The defaults are overwritten by the constructor. toString() returns the number as text, not
	 * the constant name; use name() for that.
	 */
	private String logBME="";
	private int logBMEInt = 11;
	
	LogBusinessModulesEnum(int x){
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
