/*
 * Loads a channel's recommendation page, paged node lists and banners by request id. Id 10000 with
 * exactly two params and a non-empty load type fetches recommendations, reading the cache first
 * when the type is "0". Otherwise 10000 falls through to the 10002 paging path, which expects four
 * params. Node pages come back wrapped in a CartoonItemIndex tagged with their node id.
 */
package com.melvenia.android.base.logic;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.android.base.ChannelBiz;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonItemIndex;
import com.melvenia.android.model.bean.favorite.BannerInfoItem;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.android.model.biz.RecommendBiz;
import com.melvenia.common.ChannelConstants;
import com.melvenia.common.ParamConfig;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 推荐逻辑处理类
 * 
 */
public class BaseRecmdLogic extends BaseLogic {
	private Context mContext;
	private ChannelBiz mChannelBiz;
	private RecommendBiz mRecommendBiz;

	public BaseRecmdLogic(Context context, ICallBack callBack) {
		super(callBack);
		this.mContext = context;
		mChannelBiz = new ChannelBiz();
		mRecommendBiz = new RecommendBiz();
	}

	/**
	 * params: 0:ChannelId:频道标识ID，1:加载数据方式：0本地缓存加载、其他网络加载
	 */
	@Override
	protected ResponseBean loadData(int id, String... params) {
		ResponseBean<?> mBean = null;
		switch (id) {
		case 10000:
			// Example: {"3","0"} reads cache then network; {"3","1"} goes to the network only;
			// {"3",""} falls through to paging, which reads params[2] and params[3].
			if (params != null && params.length == 2) {
				String type = params[1];
				if (!TextUtils.isEmpty(type)) {
					boolean isCache = type.equals("0");
					CheckParamHelp.parseInt(params[0]);
					mBean = mChannelBiz.getRecmd(params[0], isCache);
					// The break sits inside the checks, so only a valid two-param request stops
					// here.
					break;
				}
			}
			// 未指定加载方式时按翻页加载
		// 翻页
		case 10002:
			CheckParamHelp.parseInt(params[0]);
			CheckParamHelp.parseInt(params[2]);
			mBean = getNodeOpusList(params[0], params[1], params[2], params[3]);
			break;
		case 10005:
			ChannelConstants.parseChannelId(params[0]);
			mBean = getBannerInfoList(params);
			break;
		}
		return mBean;
	}

	/**
	 * 获取轮换商数据
	 * 
	 * @param params
	 * @return
	 */
	private ResponseBean<BannerInfoItem> getBannerInfoList(String... params) {
		String url;
		// The QBook channel uses its own banner URL without a channel argument; a non-numeric
		// params[0] throws NumberFormatException here.
		if (Integer.parseInt(params[0]) == ChannelConstants.CHANNEL_QBOOK) {
			url = ParamConfig.getQBookChannelBannerInfo();
		} else {
			url = ParamConfig.getBaseChannelBannerInfo(params[0]);
		}
		return mRecommendBiz.getProvinceBannerInfo(url);
	}

	private ResponseBean<CartoonItemIndex> getNodeOpusList(String channelId, String nodeId, String pageIndex,
			String pageSize) {
		ResponseBean<BaseListBean<CartoonItem>> rBean = mChannelBiz.getNodeOpusList(channelId, nodeId, pageIndex,
				pageSize);
		ResponseBean<CartoonItemIndex> bean = null;
		// A null or failed ChannelBiz result still yields code 0 with only nodeId set, so the
		// caller gets an empty page tagged with the node, and the error bean is not passed on.
		if (rBean != null && rBean.isSuccess()) {
			CartoonItemIndex cartoonIndex = new CartoonItemIndex();
			cartoonIndex.nodeId = nodeId;
			cartoonIndex.cartoonItem = rBean.result;
			bean = new ResponseBean<CartoonItemIndex>(0, cartoonIndex);
		} else {
			CartoonItemIndex cartoonIndex = new CartoonItemIndex();
			cartoonIndex.nodeId = nodeId;
			bean = new ResponseBean<CartoonItemIndex>(0, cartoonIndex);
		}
		return bean;
	}
}
