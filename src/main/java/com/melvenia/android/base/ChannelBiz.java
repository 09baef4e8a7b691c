/*
 * Loads channel data (recommendations, paged opus lists, rank lists, bottom tabs, classes and
 * category filters) by building a URL with ParamConfig, fetching and parsing it through one shared
 * BaseDao, and wrapping the result in a ResponseBean. Most methods first parse their string
 * arguments into the channelIdValue, pageIndexValue and pageSizeValue fields and gate the request
 * on CheckParamHelp. They also pick a separate URL when the channel equals
 * ChannelEnum.COLOREDCOMIC. Any exception is printed and turned into a ResponseBean by
 * ExceptionManage. When a parameter check fails, the method returns null instead.
 */
package com.melvenia.android.base;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.base.bean.BaseListIndexBean;
import com.melvenia.android.cache2sd.CacheHelper;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonTemporaryClass;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.android.model.bean.cartoon.ChannelTabInfoList;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.brinevik.framwork.ResponseBean;

import org.codehaus.jackson.type.TypeReference;

/**
 *频道
 * 主要提供各频道动漫list
 *
 */
public class ChannelBiz {

	/**
	 * Parsed arguments of the most recent call, -1 until a method sets them; each method reads
	 * them only within the same call that assigned them, so they carry no meaning between calls.
	 */
	private int channelIdValue = -1;
	private int pageIndexValue = -1;
	private int pageSizeValue = -1;
	private BaseDao baseDao = null; 
	/**
	 * Every fetch method goes through this single BaseDao, created once per ChannelBiz instance.
	 */
	public ChannelBiz(){
		baseDao = new BaseDao();
	}
	int i = 0;
	/**
	 * 
	 * 根据频道ID获取推荐信息
	 * 
	 * **/
	public ResponseBean<CartoonIndex> getRecmd(String channelId,boolean isCache){
		try {
			
			// If checkInt rejects the parsed id, the if is skipped and the method ends at the
			// final return null rather than building an error bean.
			channelIdValue = CheckParamHelp.parseInt(channelId);
			if(CheckParamHelp.checkInt(channelIdValue)){
				String url=null;
				// The colored-comic channel has no per-channel recommend URL, so its index is
				// fetched as page 1 with 12 items.
				if(channelIdValue==ChannelEnum.COLOREDCOMIC.toInt()){
					url = ParamConfig.getColoredComicIndex(1,12);
				}else{
					url = ParamConfig.getRecmd(channelIdValue);
				}
				CartoonIndex dto=null;
				// isCache means the cache is read first. If it is false, the network is always
				// used.
				if(isCache){
					 dto = CacheHelper.getEntity(url, CartoonIndex.class);
				}
				// Reached with dto null either because isCache was false or because the cache had
				// no entry for this URL, so the network is the fallback in both cases.
				if(dto==null){
				   dto = baseDao.defaultGetWhitoutCDN(url,new TypeReference<CartoonIndex>(){},true);
				}
				// isCache is handed to the factory along with the DTO, so the bean is built
				// knowing whether a cached read was requested.
				return ResponseBeanFactory.createResponseBean(dto,dto,isCache);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		// Only reached when the channel id fails checkInt.
		return null;
	}

	
	/*
	 *根据题材ID,时间获取List
	 */
	public ResponseBean<BaseListBean<CartoonItem>> getNodeOpusList(String channelId,String nodeId,String pageIndex,String pageSize) {
		ResponseBean<BaseListBean<CartoonItem>> rp =null;
		try {
			channelIdValue = CheckParamHelp.parseInt(channelId);
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			// All three parsed values must pass checkParam; otherwise rp stays null and null is
			// returned.
			if(CheckParamHelp.checkParam(channelIdValue, pageIndexValue, pageSizeValue)){
				String url=null;
				if(channelIdValue==ChannelEnum.COLOREDCOMIC.toInt()){
					// For colored comics the URL depends only on paging, so nodeId and the channel
					// id are not sent.
					url = ParamConfig.getColoredComicIndexMoreList(pageIndexValue,pageSizeValue);
				}else{
					url = ParamConfig.getNodeOpusList(channelIdValue,nodeId,pageIndexValue,pageSizeValue);
				}
				// Uses defaultGet, not the defaultGetWhitoutCDN call used by getRecmd and
				// getChannelTabs.
				BaseListBean<CartoonItem> pagingDto = baseDao.defaultGet(url,new TypeReference<BaseListBean<CartoonItem>>(){});
				 rp = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rp = ExceptionManage.getResponseBean(e);
		}
		return rp;
	}
	/**刚更新
	 * @param pageSize 
	 * @param pageIndex 
	 * @param channelId 
	 * 
	 * **/
	public ResponseBean<BaseListBean<CartoonItem>> getNewOpusList(String channelId,String pageIndex,String pageSize){
		ResponseBean<BaseListBean<CartoonItem>> rp =null;
		try {
			channelIdValue = CheckParamHelp.parseInt(channelId);
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			if(CheckParamHelp.checkParam(channelIdValue, pageIndexValue, pageSizeValue)){
				String url=null;
				// Same channel split as the node list: colored comics get their own newest-updates
				// URL, every other channel a channel-scoped one.
				if(channelIdValue==ChannelEnum.COLOREDCOMIC.toInt()){
					url = ParamConfig.getColoredComicNewOpusList(pageIndexValue, pageSizeValue);
				}else{
					url = ParamConfig.getNewOpusList(channelIdValue, pageIndexValue, pageSizeValue);
				}
				BaseListBean<CartoonItem> pagingDto = baseDao.defaultGet(url, new TypeReference<BaseListBean<CartoonItem>>(){});
				rp = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rp = ExceptionManage.getResponseBean(e);
		}
		return rp;
	}
	
	/**获取排行 * @param channelId * @param pageIndex * @param pageSize * @param rankId * @param orderBy
	 * @param index 更新位置标识
	 * @return**/
	public ResponseBean<BaseListIndexBean<CartoonItem>> getRankList(String channelId,String rankId,String pageIndex,String pageSize,String orderBy, int index){
		ResponseBean<BaseListIndexBean<CartoonItem>> rp =null;
		try {
			channelIdValue = CheckParamHelp.parseInt(channelId);
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			// rankId and orderBy are parsed but not passed to checkParam, and they reach the URL
			// only for channels other than colored comics.
			int rankIdValue = CheckParamHelp.parseInt(rankId);
			int orderByValue = CheckParamHelp.parseInt(orderBy);
			if(CheckParamHelp.checkParam(channelIdValue, pageIndexValue, pageSizeValue)){
				String url=null;
				if(channelIdValue==ChannelEnum.COLOREDCOMIC.toInt()){
					url = ParamConfig.getColoredComicRankOpusList(pageIndexValue,pageSizeValue);
				}else{
					url = ParamConfig.getRankList(channelIdValue, rankIdValue, pageIndexValue, pageSizeValue,orderByValue);
				}
				BaseListIndexBean<CartoonItem> pagingDto = baseDao.defaultGet(url, new TypeReference<BaseListIndexBean<CartoonItem>>(){});
				// Copies the caller's index onto the result so it comes back with the page; if
				// defaultGet returned null this line throws and the catch converts it via
				// ExceptionManage.
				pagingDto.index = index;
				rp = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rp = ExceptionManage.getResponseBean(e);
		}
		return rp;
	}
	
	/**频道底部tab接口
	 * @param channelId
	 * @return
	 */
	public ResponseBean<ChannelTabInfoList> getChannelTabs(int channelId) {
		try {
			// Takes an int directly, so there is no parse or checkParam step here; the field is
			// still set for consistency with the other calls.
			channelIdValue = channelId;
			String url = ParamConfig.getChannelTabList(channelId);
			ChannelTabInfoList dto = baseDao.defaultGetWhitoutCDN(url, ChannelTabInfoList.class);
			return ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<BaseListBean<CartoonTemporaryClass>> getClassList(String channelId) {
		try {
			// No checkParam gate: whatever parseInt yields goes straight into the class-list URL.
			channelIdValue = CheckParamHelp.parseInt(channelId);
			String url = ParamConfig.getClassList(channelIdValue);
			BaseListBean<CartoonTemporaryClass> dto = baseDao.defaultGet(url, new TypeReference<BaseListBean<CartoonTemporaryClass>>(){});
			return ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<BaseListIndexBean<CartoonItem>> getClassOpusList(String channelId, String pageIndex,
			String pageSize, String params,int index) {
		ResponseBean<BaseListIndexBean<CartoonItem>> rp =null;
		try {

			channelIdValue = CheckParamHelp.parseInt(channelId);
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			if(CheckParamHelp.checkParam(channelIdValue, pageIndexValue, pageSizeValue)){
				// No colored-comic branch here; the filter string params is placed in the URL as
				// given.
				String url = ParamConfig.getClassOpusList(channelIdValue,pageIndexValue,pageSizeValue,params);
				BaseListIndexBean<CartoonItem> pagingDto = baseDao.defaultGet(url,new TypeReference<BaseListIndexBean<CartoonItem>>(){});
				// Same index stamping as getRankList, with the same null behaviour.
				pagingDto.index = index;
				rp = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rp = ExceptionManage.getResponseBean(e);
		}
		return rp;
	}

	public ResponseBean<BaseListBean<CateGoryClassParent>> getCategoryCondition(String channelId) {
		ResponseBean<BaseListBean<CateGoryClassParent>> bean = null;
		try {
			// When NetworkInfoDP reports offline, no request is made and a bean with code 1 and a
			// message is returned instead.
			if (NetworkInfoDP.isUnOnline()) {
				bean = new ResponseBean<BaseListBean<CateGoryClassParent>>(1, "无登录访问接口异常", null);
			} else {
				// The channel id string is passed to ParamConfig unparsed.
				String url = ParamConfig.getCategoryCondition(channelId);
				BaseListBean<CateGoryClassParent> mCateGoryClass = baseDao.defaultGet(url,
						new TypeReference<BaseListBean<CateGoryClassParent>>() {
						});
				// Built with ResponseBeanFactory.getResponseBean, not createResponseBean like most
				// other methods here.
				bean = ResponseBeanFactory.getResponseBean(mCateGoryClass, mCateGoryClass);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**根据频道ID，筛选条件，页数，获取分类作品列表分类作品列表
	 * @param channelId 频道id
	 * @param queryCondition 筛选条件
	 * @param pageIndex 当前页码
	 * @param pageSize 分页条数
	 * @return
	 */
	public ResponseBean<BaseListBean<CartoonItem>> getCateGoryInfo(String channelId, String queryCondition, String pageIndex, String pageSize) {
		ResponseBean<BaseListBean<CartoonItem>> responseBeanResult;
		try {
			// Unlike the paged list methods, there is no checkParam gate, so a URL is always built
			// and fetched.
			this.channelIdValue = CheckParamHelp.parseInt(channelId);
			this.pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			this.pageSizeValue = CheckParamHelp.parseInt(pageSize);
			String url;
			// Colored comics use their class opus list URL with the filter appended; other
			// channels use the category info URL.
			if (channelIdValue==ChannelEnum.COLOREDCOMIC.toInt()) {
				url = ParamConfig.getColoredComicClassOpusList(this.channelIdValue,this.pageIndexValue,this.pageSizeValue,queryCondition);
			}else{
				url = ParamConfig.getCategoryInfo(this.channelIdValue, queryCondition, this.pageIndexValue, this.pageSizeValue);
			}
			BaseListBean<CartoonItem> mCateGoryInfo = this.baseDao.defaultGet(url, new TypeReference<BaseListBean<CartoonItem>>() {
			});

			responseBeanResult = ResponseBeanFactory.getResponseBean(mCateGoryInfo, mCateGoryInfo);
		} catch (Exception e) {
			e.printStackTrace();
			responseBeanResult = ExceptionManage.getResponseBean(e);
		}

		return responseBeanResult;
	}
	
	/**查看更多分类详情
	 * @param nodeId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public ResponseBean<BaseListBean<CartoonItem>> getTeachMore(String nodeId,String pageIndex,String pageSize) {
		ResponseBean<BaseListBean<CartoonItem>> rpresult = null;
		try {
			// The node id and paging strings go into the URL unparsed, and no channel id is
			// involved.
			String url=ParamConfig.getTeachByNodeIDMore(nodeId, pageIndex, pageSize);
			BaseListBean<CartoonItem> pagingDto = baseDao.defaultGet(url,new TypeReference<BaseListBean<CartoonItem>>(){});
			rpresult = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
		} catch (Exception e) {
			e.printStackTrace();
			rpresult = ExceptionManage.getResponseBean(e);
		}
		return rpresult;
	}
}
