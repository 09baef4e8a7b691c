/*
 * Loads the newest-updates list for a channel. Request ids 10000 and 10002 both call
 * getNewOpusList with params[0..2] as channelId, pageIndex and pageSize, so first load and paging
 * take the same path; any other id returns null.
 */
package com.melvenia.android.base.logic;

import android.content.Context;

import com.melvenia.android.base.ChannelBiz;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * * 最新更新逻辑处理类*
 */
public class BaseLastLogic extends BaseLogic {
	private Context mContext;
	
	public BaseLastLogic(Context context,ICallBack callBack){
		super(callBack);
		mContext=context;
	}
	
	
	@Override
	protected ResponseBean loadData(int id, String... params) {
		ResponseBean rp = null;
		switch (id) {
		//刚更新
		case 10000:
			rp = getNewOpusList(params[0],params[1],params[2]);
			break;
		case 10002:
			rp = getNewOpusList(params[0],params[1],params[2]);
			break;
		}
		return rp;
	}
	
	
	public ResponseBean<BaseListBean<CartoonItem>> getNewOpusList(String channelId,String pageIndex, String pageSize){
		// A new ChannelBiz is created per call, so no parsed field state is shared between
		// requests.
		ChannelBiz biz = new ChannelBiz();
		CheckParamHelp.parseInt(channelId);
		return biz.getNewOpusList(channelId,pageIndex,pageSize);
		
	}
}
