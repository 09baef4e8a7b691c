/*
 * Lists plugin type codes and says which ones use the newer plugin info.
 */
package com.melvenia.common.dataprovider;

public class PluginTypeDP {
	//哪个插件需要配置新的插件化信息，请加在useNewUrl里
	public static final int ANIMATION_RONG_CHUANG = 4;
	public static final int CARTOON_ZHONG_KE = 2; //中科
	public static final int CARTOON_MAN_YU = 32; //漫娱插件
	public static final int CARTOON_JP = 99; //美漫插件
	public static final int CMEPUB_ZHONG_KE = 42;//中科listen
	public static final int CARTOON_XINGBOOK = 52;//星书图文
	public static final int NONE = -1;
	public static final int QBOOK = 7;//qbook
	
	
	/**
	 * 带通信包的插件，需要使用新插件化信息
	 */
	public static boolean useNewUrl(int localPluginType){
		// True only for codes 4, 2 and 42; every other code, such as 32, 99 or NONE, returns
		// false.
		if(ANIMATION_RONG_CHUANG == localPluginType
				||CARTOON_ZHONG_KE == localPluginType
				||CMEPUB_ZHONG_KE == localPluginType){
			return true;
		}else{
			return false;
		}
	}
}
