/*
 * Reports share actions to a server and fetches share details. Each public share method fixes the
 * kind of thing shared (a SHARE_BY_ code) and passes it, with the destination code (a SHARE_TO_
 * code), to shareSubmit. shareSubmit builds the request fields through ParamConfig, posts them
 * with the instance's BaseDao and wraps the parsed BaseJfBean in a ResponseBean. queryShareInfo
 * follows the same post-and-wrap path for a ShareInfo. Each public method catches exceptions,
 * prints them and returns ExceptionManage's error ResponseBean instead of throwing.
 */
package com.melvenia.android.model.biz;

import org.apache.http.NameValuePair;
import java.util.ArrayList;
import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.ShareInfo;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;
import com.brinevik.framwork.ResponseBean;

/**
 * 分享相关业务
 * 
 */
public class ShareBiz {
	
	// 分享APP
	public static final int SHARE_BY_APP = 1;
	// 分享作品
	public static final int SHARE_BY_OPUS = 2;
	// 分享活动
	public static final int SHARE_BY_ACTIVE = 3;
	// 分享连载包
	public static final int SHARE_BY_PACKAGE = 4;
	//签到赠彩信
	public static final int SHARE_BY_SEND_RED = 9;
	
	// 新浪微博
	public static final int SHARE_TO_SINA_WEIBO = 1;
	// 腾讯微博
	public static final int SHARE_TO_TENCENT_WEIBO = 2;
	// 人人网
	public static final int SHARE_TO_REN_REN = 3;
	// 短信
	public static final int SHARE_TO_SHORT_MESSAGE = 4;
	// 彩信
	public static final int SHARE_TO_COLOR_MESSAGE = 5;
	// 系统分享
	public static final int SHARE_TO_SYSTEM = 6;
	/**
	 * Codes 7 and 8 continue the SHARE_TO_ sequence after 6, and are sent to the server unchanged
	 * as shareTo.
	 */
	public static final int SHARE_TO_WEI_CHATE_FRIEND = 7;
	public static final int SHARE_TO_WEI_CHATE_MOMENTS = 8;

	/**
	 * One per ShareBiz instance, created in the constructor and reused for every post from
	 * shareSubmit and queryShareInfo.
	 */
	private BaseDao baseDao = null;

	public ShareBiz() {
		baseDao = new BaseDao();
	}

	/**
	 * function:分享作品
	 * 
	 * @param opusId
	 *            ：作品id
	 * @param shareTo
	 *            ：分享至哪里
	 * @return ResponseBean<BaseJfBean>
	 */
	public ResponseBean<BaseJfBean> shareOpus(int channelId,
			String opusId, int shareTo) {
		ResponseBean<BaseJfBean> res = null;
		try {
			// shareTo comes before the kind here. SHARE_BY_ and SHARE_TO_ both use the values 1 to
			// 4, so swapping the two arguments still compiles and sends the wrong codes.
			res = shareSubmit(channelId, opusId, shareTo,
					SHARE_BY_OPUS);
		} catch (Exception e) {
			// shareSubmit already turns its own failures into an error ResponseBean, so this catch
			// only sees exceptions that escape it.
			e.printStackTrace();
			res = ExceptionManage.getResponseBean(e);
		}
		return res;
	}

	/**
	 * function:分享App
	 * 
	 * @param shareTo
	 *            ：分享至哪里
	 * @return ResponseBean<BaseJfBean>
	 */
	public ResponseBean<BaseJfBean> shareApp(int shareTo) {
		ResponseBean<BaseJfBean> res = null;
		try {
			// An app share names no channel or work, so channelId 0 and an empty opusId are sent.
			res = shareSubmit(0, "", shareTo,
					SHARE_BY_APP);
		} catch (Exception e) {
			e.printStackTrace();
			res = ExceptionManage.getResponseBean(e);
		}
		return res;
	}
	
	/**
	 * function:分享连载包
	 * @param shareTo
	 */
	public ResponseBean<BaseJfBean> sharePackage(int shareTo){
		ResponseBean<BaseJfBean> res = null;
		try {
			res = shareSubmit(0, "", shareTo,
					SHARE_BY_PACKAGE);
		} catch (Exception e) {
			e.printStackTrace();
			res = ExceptionManage.getResponseBean(e);
		}
		return res;
	}
	
	/**
	 * function:分享签到赠彩信
	 * @param shareType
	 * @param shareTo
	 */
	public ResponseBean<BaseJfBean> shareCheckinSendRed(int shareType, int shareTo){
		ResponseBean<BaseJfBean> res = null;
		try {
			// The caller's shareType goes straight through as the kind, for example
			// SHARE_BY_SEND_RED (9), where the other methods fix a constant.
			res = shareSubmit(0, "", shareTo, shareType);
		} catch (Exception e) {
			e.printStackTrace();
			res = ExceptionManage.getResponseBean(e);
		}
		return res;
	}

	/**
	 * function:分享活动
	 * 
	 * @param shareTo
	 *            ：分享至哪里
	 * @return ResponseBean<BaseJfBean>
	 */
	public ResponseBean<BaseJfBean> shareActive(int shareTo) {
		ResponseBean<BaseJfBean> res = null;
		try {
			res = shareSubmit(0, "", shareTo,
					SHARE_BY_ACTIVE);
		} catch (Exception e) {
			e.printStackTrace();
			res = ExceptionManage.getResponseBean(e);
		}
		return res;
	}

	/**
	 * function:分享接口
	 * 
	 * @param opusId
	 *            ：作品id
	 * @param shareTo
	 *            ：分享至哪里
	 * @param shareBy
	 *            ：分享类型
	 * @return ResponseBean<BaseJfBean>
	 */
	private ResponseBean<BaseJfBean> shareSubmit(int channelId,
			String opusId, int shareTo, int shareBy) {
		ResponseBean<BaseJfBean> res = null;
		try {
			String url = ParamConfig.shareSubmitUrl;
			// ParamConfig turns the four values into form fields. Any exception from building,
			// posting or parsing lands in the catch below.
			ArrayList<NameValuePair> data = ParamConfig.getShareSubmit(channelId, opusId, shareTo,
					shareBy);
			BaseJfBean response = baseDao.defaultPost(url, data,
					BaseJfBean.class);
			// The parsed bean is passed as both arguments to the factory.
			res = ResponseBeanFactory.createResponseBean(response, response);
		} catch (Exception e) {
			e.printStackTrace();
			res = ExceptionManage.getResponseBean(e);
		}
		return res;
	}

	/**
	 * function:查询分享信息
	 * 
	 * @param shareId
	 * @return ResponseBean<ShareInfo>
	 */
	public ResponseBean<ShareInfo> queryShareInfo(String shareId) {
		ResponseBean<ShareInfo> res = null;
		try {
			String url = ParamConfig.queryShareInfoUrl;
			// Only the shareId is sent. The reply is parsed into ShareInfo and wrapped the same
			// way as a share submit.
			ArrayList<NameValuePair> data = ParamConfig.getQueryShareInfo(shareId);
			ShareInfo response = baseDao.defaultPost(url, data,
					ShareInfo.class);
			res = ResponseBeanFactory.createResponseBean(response, response);
		} catch (Exception e) {
			e.printStackTrace();
			res = ExceptionManage.getResponseBean(e);
		}
		return res;
	}
}
