/*
 * Shared values for the app: log tag, login flags, error texts, package and class names of
 * companion apps, paging sizes, timings and layout spacing. Most are compile-time constants. The
 * channel ids taken from ChannelEnum and the download file path are computed when the class is
 * first initialized. showdowningDialog, CHANNEL_LIST_SHOW and sQueryConditionString are mutable
 * statics shared by all code in the process.
 */
package com.melvenia.common;

import java.io.File;

/**
 * @Description: 常量类
 */

public class Constants {

	public static final String TAG = "OMS2";

	public static final String WIDGET_SEVICE_NAME = "com.brinevik.android.widget.WidgetService";
	public static final String OLD_APK_PACKAGENAME = "com.MoScreen.AndroidG3";
	/*
	 * 登陆状态
	 */
	public static final String FLAG_LOGIN_START = "oms:login:start";
	public static final String FLAG_LOGIN_END = "oms:login:end";
	
	// 重定义数字
	public static final int DATA_NUM_ZORE = 0;

	// int型boolean
	public static final int FALSE = 0;
	public static final int TRUE = 1;

	// 错误码及文字说明
	public static final String ERROR = "error";
	public static final String ERROR_TIP01 = "未知的错误";
	public static final String ERROR_TIP02 = "未获取到值";
	public static final String ERROR_TIP03 = "参数有误";

	public static final int DIALOG_ID = 1;

	public static final int MESSAGE_SHOW = 0;
	public static final int MESSAGE_HIDE = 1;

	public static final String SEARCH_ENGINE = "com.brinevik.android.searchEngine";
	public static final String SPLIT_CHAR = "##";

	public static final String CATEGORY_SPLIT_CHAR = "&";
	
	public static final int COUNT_TIME = 60;

	public static final String DEFAULT_HOST = "10.0.0.172";
	public static final int DEFAULT_PORT = 80;

	public static final String CARTOON_PLAYER_PACKAGE = "com.android.cartoonplayer";
	public static final String CARTOON_PLAYER_CLASS = "com.android.cartoonplayer.Activity_Move";
	
	public static final String CARTOON_JP_PLAYER_PACKAGE = "jp.realizemobile.bookstore";
	public static final String CARTOON_JP_PLAYER_CLASS = "jp.softbank.realizemobile.comicviewer.ViewerMainActivity";
	public static final boolean START_JP_PLAYER = true;

	// 动画播放器
	public static final String ANIMATION_DRM_PACKAGE = "jp.drmh.MDSample";
	public static final String ANIMATION_DRM_CLASS = "jp.drmh.MangaDo.Start";
	public static final String ANIMATION_PLAYER_PACKAGE = "com.temobi.android.tplayer.dmcj";
	public static final String ANIMATION_PLAYER_CLASS = "com.temobi.android.tplayer.dmcj.CallPlayer";

	public static final String XINGBOOK_PACKAGE = "com.xingbook.cmccdm";
	public static final String XINGBOOK_CLASS = "com.xingbook.cmccdm.activity.PluginStartAct";
	// 各业务频道id常量
	public static final int BUSINESS_CHANNEL_ID_ALL = ChannelEnum.ALL.toInt();
	public static final int BUSINESS_CHANNEL_ID_CARTOON = ChannelEnum.CARTOON.toInt();
	public static final int BUSINESS_CHANNEL_ID_ANIMATION = ChannelEnum.ANIMATION.toInt();
	public static final int BUSINESS_CHANNEL_ID_THEME = ChannelEnum.THEME.toInt();
	public static final int BUSINESS_CHANNEL_ID_ORIGINAL = ChannelEnum.ORIGINAL.toInt();
	

	// 品牌馆列表项间隔
	public static final int BRAND_ITEM_SPACING = 9;

	public static final int RES_PAGE_LIMIT = 10;
	public static final int RES_NUMBER_THEME = 10;
	public static final int RES_NUMBER_CAIYIN = 12;
	public static final int RES_NUMBER_BRAND = 14;
	public static final int RES_NUMBER_V3 = 12;
	public static final int RES_NUMBER_LONG = 20;
	public static final int RES_PAGE_CAIYIN = 10;
	
	public static final int DETAIL_NODE_INTRODUCE = 0; // 节点的归属地
	public static final int DETAIL_NODE_DIR = 1; // 节点的归属地
	public static final int DETAIL_NODE_CONTENT = 2; // 节点的归属地

	public static final int OPUS_DETAIL_DIR_NUM = 100;
	public static final int THIRD_OPUS_DETAIL_DIR_NUM = 10000;
	
	public static final int SHOW_ADVERTISING = 500;
	public static final int SHOW_SECOND_BAR_TIME = 3500;

	/**
	 * 30 * 1000 evaluates to 30000, thirty seconds in the milliseconds the name implies.
	 */
	public static final int SLEEP_MILLISECOND=30*1000;

	public static final int GET_MESSAGE_RETRY_TIMES = 3;
	
	public static final int GET_MESSAGE_RETRY_DELAY = 5; //sec

	public static final String PHONE_NUM = "10658099442";
	
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	
	/**
	 * Built once, when Constants is first loaded, from FileManager's SD card path followed by
	 * G3Comic/Setting/downloaded_info.txt with the platform separator. A later change in the SD
	 * card path does not update it.
	 */
	public static final String OLS_DOWNLOAD_FILE_PATH = FileManager.getSDCardPath()
			+ File.separator + "G3Comic" + File.separator + "Setting" + File.separator
			+ "downloaded_info.txt";
	
	/**
	 * Evaluates to 5000.
	 */
	public static final int TOAST_LAST1 = 1000 * 5;
	
	/**
	 * Not final: any code can flip it, and the change is seen app-wide until the process ends.
	 */
	public static boolean showdowningDialog = true;// 下载不WIFI时是否再次显示Dialog

	/** 标识启动登陆页面  游客登陆 */
	public static final boolean VISITOR_LOGIN = true;
	/** 标识启动登陆页面  用户登陆 */
	public static final boolean USER_LOGIN = false;
	
	public static boolean CHANNEL_LIST_SHOW = true;  //true 为courouseList    false为channelList
	/**
	 * Starts null; as a plain static it holds whatever value was last assigned anywhere in the
	 * process.
	 */
	public static String sQueryConditionString = null;
	public static final String LOGIN_UPDATE = "login_update";
	public static final String LOGIN_CANCEL = "cancel";
}
