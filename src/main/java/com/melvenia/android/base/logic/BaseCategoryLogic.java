/*
 * Serves category screens by mapping each BaseLogic request id to a ChannelBiz call: class list
 * (10000, 10003), filtered category works (10001, 20002), paged class works when the category
 * changes (10002), and 20001, which depends on the channel given at construction. Unknown ids
 * return null.
 */
package com.melvenia.android.base.logic;

import com.melvenia.android.base.ChannelBiz;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.base.bean.BaseListIndexBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.common.ChannelEnum;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 分类逻辑处理类
 * **/
public class BaseCategoryLogic extends BaseLogic{

	/**
	 * One ChannelBiz per logic instance, shared by every request it loads.
	 */
	private ChannelBiz biz = new ChannelBiz();
	
    /**
     * Fixed at construction and read only by case 20001; it is independent of the channel id
     * passed in params[0].
     */
    private int channelId;
	
	public BaseCategoryLogic(ICallBack callBack,int channelId){
		super(callBack);
		this.channelId=channelId;
	}
	@Override
	protected ResponseBean loadData(int id, String... params) {
		ResponseBean rp = null;
		switch (id) {
		case 10000:
		case 10003:
			String channelId = params[0];
			rp=biz.getClassList(channelId);
			break;
		case 10001:
		    // Expects params as channelId, queryCondition, pageIndex, pageSize.
		    rp=getCategoryInfo(params[0],params[1],params[2],params[3]);
			break;
		case 10002:
			//切换分类时加载
			rp=getCategoryListData(params);
			break;
		case 20001:
			// For colored comics, 20001 skips the filter-condition request and loads works
			// directly with the same four-param layout as 10001.
			if(this.channelId==ChannelEnum.COLOREDCOMIC.toInt()){
				//彩漫频道直接获取分类作品列表
				rp = getCategoryInfo(params[0],params[1],params[2],params[3]);
			}else{
				//指定频道筛选条件
				rp = getCategoryCondition(params[0]);
			}
			break;
		case 20002:
			//根据频道ID，筛选条件，页数，获取分类作品列表
			rp = getCategoryInfo(params[0],params[1],params[2],params[3]);
			break;
		default:
			break;
		}
		return rp;
	}
	
	/**指定频道筛选条件
	 * @param channelId 频道ID
	 * @return
	 */
	private ResponseBean<BaseListBean<CateGoryClassParent>> getCategoryCondition(String channelId)
	{
		return this.biz.getCategoryCondition(channelId);
	}
	
	/**根据频道ID，筛选条件，页数，获取分类作品列表
	 * @param channelId 频道ID
	 * @param queryCondition 筛选条件
	 * @param pageIndex 当前页数
	 * @param pageSize 分页条数
	 * @return
	 */
	private ResponseBean<BaseListBean<CartoonItem>> getCategoryInfo(String channelId, String queryCondition, String pageIndex, String pageSize)
	{
		return this.biz.getCateGoryInfo(channelId, queryCondition, pageIndex, pageSize);
	}
	
	private ResponseBean<BaseListIndexBean<CartoonItem>> getCategoryListData(String[] params)
	{
		// Layout differs from 10001: here the condition is params[3] after paging, e.g.
		// {"5","1","20","cond","2"} gives page 1, size 20, condition "cond", index 2.
		String channelId = params[0];
		String pageIndex = params[1];
		String pageSize  = params[2];
		String condition = params[3];
		String indexStr = params[4];
		int index = 0;
		// A null params[4] leaves index at 0; a non-numeric string throws NumberFormatException
		// here, before ChannelBiz's catch can handle it.
		if (params[4] != null) {
			index = Integer.parseInt(indexStr);
		}
		return this.biz.getClassOpusList(channelId, pageIndex, pageSize, condition,index);
	}
}
