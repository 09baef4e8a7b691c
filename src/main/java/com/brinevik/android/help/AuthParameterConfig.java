/*
 * Holds static, process-wide source parameters that are attached to auth and purchase requests.
 * resetOpusInfo clears only pkg, pg and f, so isRegistration, pushId and locationId remain across
 * works.
 */
package com.brinevik.android.help;

/**
 * 鉴权/订购请求附带的来源参数（PurchaseDao 加到请求头中）。
 */
public class AuthParameterConfig {

	/** 是否签到用户（ischeckin） */
	public static boolean isRegistration = false;

	/** 推送ID（pushid） */
	public static String pushId;

	/** 入口位置（entranceid，'#' 发送时换成 '_'） */
	public static String locationId;

	/** 页面（pg） */
	public static String pg;

	/** 来源（f） */
	public static String f;

	/** 作品所属包ID（pkg_id），由作品详情页设置 */
	public static String pkg;

	/**
	 * 离开作品后清除与作品相关的参数
	 */
	public static void resetOpusInfo() {
		pkg = null;
		pg = null;
		f = null;
	}
}
