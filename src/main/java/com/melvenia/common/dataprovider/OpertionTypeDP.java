/*
 * Defines the operation type codes 501 to 510 and derives one from a channel id.
 */
package com.melvenia.common.dataprovider;

public class OpertionTypeDP {

	/**
	 * 动作类型
	 */
	public static final int COMIC_ONLINE_PLAY = 501; //原创漫画在线
	public static final int COMIC_DOWNLOAD = 502; //原创漫画下载
	public static final int VIDEO_ONLINE_PLAY = 503; //视频在线
	public static final int VIDEO_DOWNLOAD = 504; //视频下载
	public static final int THEME_DOWNLOAD = 505; //主题下载
	public static final int MY_SUBSCRIPTION = 506; //漫基地现只用作个人中心的作品订阅区分
	public static final int OPUS_DETAIL = 507; //作品详情页漫基地区分
	public static final int ORIGINAL_COMIC_ONLINE_PLAY = 508; //原创漫画在线和下载区分,原创热题榜单
	public static final int QBOOK_ONLINE_PLAY = 509; //老版qbook在线
	public static final int QBOOK_DOWNLOAD = 510; //qbook下载
	
	
	/**
	 * Starts from 501 and only overrides it for channels 4 and 7, so an unknown channel such as 5,
	 * or a negative id, yields COMIC_ONLINE_PLAY.
	 */
	public static int getOpertionTypeByChannelId(int channelId){
		int opertionType = COMIC_ONLINE_PLAY;
		//频道4对应视频在线，频道7对应qbook在线，其余默认为原创漫画在线
		switch(channelId){
		case 4:
			opertionType = VIDEO_ONLINE_PLAY;
			break;
		case 7:
			opertionType = QBOOK_ONLINE_PLAY;
			break;
		}
		return opertionType;
		
	}
	
}
