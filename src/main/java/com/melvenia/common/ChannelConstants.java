/*
 * Integer ids for app channels, plus two string codes and a parser for ids given as text. Ids are
 * sparse, ranging from 0 to 126. Some share values with ChannelEnum: CHANNEL_COMIC equals
 * ChannelEnum.CARTOON (2) and CHANNEL_CARTOON equals ChannelEnum.ANIMATION (4), while
 * CHANNEL_TOPIC is 121 and ChannelEnum.TOPIC is 25.
 */
package com.melvenia.common;

/**
 * @Description: 频道常量类
 */

public class ChannelConstants {
	
	public static final int CHANNEL_LOCAL_DWNMGR = 98; // 下载管理
	public static final int CHANNEL_OTHER = 99; // 快速访问
	
	public static final int CHANNEL_LOCAL = 1; // 首页
	public static final int CHANNEL_COMIC = 2; // 漫画
	public static final int CHANNEL_CARTOON = 4; // 动画	
	public static final int CHANNEL_INFORMATION = 3; // 资讯	
	public static final int CHANNEL_FAVORITE = 8; // 家	
	
	// 应用
	public static final int CHANNEL_APPS = 28;
	// 帮助与意见反馈
	public static final int CHANNEL_HELP_FEEDBACK = 31;
	// 设置
	public static final int CHANNEL_SETTING = 24;
	
	// 我的动漫
	public static final int CHANNEL_MYCARTOON = 110;
	// 二维码
	public static final int CHANNEL_QR_CODE = 55;
	
	public static final int CHANNEL_QBOOK = 7; // 绘本	
	public static final int CHANNEL_THEME = 6; // 画页
	
	public static final int CHANNEL_TEACH = 5; // 咪咕讲故事
	public static final int CHANNEL_CAIYIN = 9; // 灵音坊
	public static final int CHANNEL_TOPIC = 121; // 专题
	
	public static final int CHANNEL_PLUGIN = 101; // 插件收藏
	
	public static final int CHANNEL_MYFAV = 97; // 我的收藏入口
	
	public static final int CHANNEL_NEWER_GUIDE = 32; // 新用户引导页
	public static final int CHANNEL_BRAND = 11; // 品牌
	public static final int CHANNEL_COLOREDCOMIC = 13; // 彩漫
	public static final int CHANNEL_ORIGINAL = 12; // 原创
	public static final int CHANNEL_MAGIC = 14; // 魔法表情
	
	public static final int CHANNEL_PBS_BAOYUE = 120;        //包月包
	public static final int CHANNEL_PBS_BRANDHALL = 122;     //品牌馆
	public static final int CHANNEL_PBS_HEYULE = 123;
	public static final int CHANNEL_PBS_HOT = 124;           //热点
	public static final int CHANNEL_PBS_MANSHANG = 125;
	public static final int CHANNEL_PBS_XINGJIHUA = 126;
	
	
	/**
	 * 页面统计ChannelId
	 */
	public static final int CHANNEL_ALL = 0;
	public static final String WATCH_COMIC = "1";
	public static final String PLAY_COMIC = "2";

	/**
	 * 解析频道Id，失败时返回-1
	 */
	public static int parseChannelId(String sId) {
		// "12" gives 12, while null, "", " 12" and "3000000000" (beyond int range) all give -1. A
		// literal "-1" also yields -1, so callers cannot tell it apart from a failure.
		try {
			return Integer.parseInt(sId);
		} catch (Exception e) {
			return -1;
		}
	}
}
