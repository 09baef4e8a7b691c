/*
 * Fetches an opus's detail and catalogue data and sends flower, egg and favourite actions. The
 * detail response is kept through CacheHelp under CacheKeys.OPUS_DETAIL(opusId). Favourite changes
 * and fetched user info (favourite, subscribe and whole-order fields) are written into that cached
 * object, so getExternalInfo returns a detail only after getBaseInfoWithDirc has cached one. Each
 * catalogue list, whether fetched or passed in, is marked item by item from local order/download
 * records and the browsing history for the opus. Each method that makes a network request catches
 * any exception and returns ExceptionManage's response instead.
 */
package com.melvenia.android.model.biz;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.cache.CacheBiz;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.cache.CacheKeys;
import com.melvenia.android.model.bean.OpusRecmdGuessList;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogue;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.cartoon.CartoonExternalInfo;
import com.melvenia.android.model.bean.cartoon.CartoonWholeSubscription;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.bean.table.OrderAndDownloadedTableDto;
import com.melvenia.android.model.cache.dbImpl.OrderInfoStrategy;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.enums.DirectoryOrderEnum;
import com.melvenia.common.util.DataUtil;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

/**
 * 作品详情、目录、点赞、收藏、订购等业务请求
 */
public class OpusDetailBiz {
	/**
	 * Parsed channel shared by several methods, which each overwrite it before use;
	 * getBaseInfoWithDirc parses into a local variable instead.
	 */
	private int channelIdValue = -1;
	/**
	 * Used by addFlower and addEgg to update the cached detail after the server accepts the
	 * action.
	 */
	CacheBiz cacheBiz = null;
	private BaseDao baseDao=new BaseDao();
	public OpusDetailBiz() {
		 cacheBiz = new CacheBiz();
	}
	

	/**
	 * 漫画，视频，有声小说，详情，目录 一次性告诉客户端
	 * 
	 * @param opusId
	 *            必填
	 * @param channelId
	 *            频道，用于拼装URL和本地订购下载信息的键
	 * @param orderBy
	 *            正序还是倒叙
	 * @param isCache
	 *            "0" 表示可以使用缓存数据
	 * @param curPage
	 *            当前页
	 * @param pageSize
	 *            每页显示多少
	 */
	public ResponseBean<CartoonDetailInfoWithDirc> getBaseInfoWithDirc(String channelId, 
			     String opusId, int orderBy,  int curPage, int pageSize, String isCache) {


		// Stays null until it is read from the cache or fetched; it is both the data and the
		// status passed to ResponseBeanFactory.
		CartoonDetailInfoWithDirc dto = null;
		boolean isCacheData = false;
		try {
			if(isCache!=null){
			// Only the exact string "0" allows cached data; null or any other value forces a
			// server request.
			isCacheData = isCache.equals("0");
			}
			//是否需要请求网络数据
			boolean isRequestNetwork = false;
			
			int channelIdValue=CheckParamHelp.parseInt(channelId);
			
			//获取是否有缓存网络数据
				if (isRequestNetwork == false) {
					String url = ParamConfig.getBaseInfoWithDirc(
							channelIdValue, opusId, orderBy, curPage, pageSize);
					// The cache key depends only on opusId, so the cached entry is shared across
					// channels, sort orders and pages.
					String cacheKey = CacheKeys.OPUS_DETAIL(opusId);
					
					//取缓存的数据
					if (isCacheData){
						
						 // A cached entry is dropped when it is missing, sorted differently from
						 // orderBy, or stamped with a non-empty user id other than the current
						 // one. For example, an entry cached for user "A" is refetched for user
						 // "B". An entry cached while offline (userId "") is reused by any user.
						 dto = (CartoonDetailInfoWithDirc) CacheHelp
								.getCache(cacheKey);
						 
						 //当要请求的数据排序与缓存的排序不同的时候,或者注册用户切换了则不用缓存的数据
						 if (	dto ==null || 
								dto.baseInfo.orderEnum.toInt() != orderBy|| 
								(!StringHelp.isEmpty(dto.userId)&&!StringHelp.equals(getUserId(), dto.userId))) {
							dto = null;
						 }
						 
					}
				
					 //不用缓存数据，则请求服务端
					 if (dto == null) {
						 // Marks the response as not from the cache, even if the server request
						 // below fails.
						 isCacheData= false;
						 // The QBOOK channel uses the plain GET; every other channel uses the gzip
						 // variant.
						 if (channelIdValue==ChannelEnum.QBOOK.toInt()){
							 dto = baseDao.defaultGet(url, CartoonDetailInfoWithDirc.class);
						 }else {
							 dto = baseDao.defaultGetForGzip(url, CartoonDetailInfoWithDirc.class); 
						 }
						 if (dto!=null&& dto.isSuccess()) {
							 //更新缓存
							 dto.userId=getUserId();
							 // The entry is stamped with the current user and the requested order
							 // so the validity check above can compare them on the next call.
							 dto.baseInfo.orderEnum =  DirectoryOrderEnum.valueOf(orderBy);
							 CacheHelp.setCache(cacheKey, dto);
						}
					 
								
					}
				}
				
				if (dto!=null) {
					
					// The catalogue marking below runs for both cached and fetched data, because
					// order, download and history state can change between calls.
					ArrayList<CartoonCatalogueItem> array =dto.list;
					
					if(array!=null&&array.size()>0){
					//从本地获取订购和下载信息
					OrderInfoStrategy strategy = new OrderInfoStrategy();
					// Map keys are built by DataUtil.format(channelId, opusId, contentId), the
					// same format used for the lookup inside the loop.
					HashMap<String, OrderAndDownloadedTableDto> map=	strategy
							.getOrderAndDownloadedList(channelIdValue, opusId);
					
					//从本地获取历史浏览信息
					LocalBiz localBiz = new LocalBiz();
					// Only one history entry is used per opus, so at most the items whose
					// contentId matches it are flagged as recently viewed.
					HistoryOpusInfoTableDto historyOpusInfoTableDto =  localBiz.getEntityByOpusId(channelIdValue, opusId);

					for (int index = 0; index < array.size(); index++) {
		
						CartoonCatalogueItem cci = array.get(index);
		
						// 更新订购，下载状态
						String key = DataUtil.format(channelId, opusId, cci.contentId);
		
						
						if(map.containsKey(key)){
							
							// An ordered item gets its stored record; isCanDownload is set to true
							// only when that record is not yet downloaded, and is left unchanged
							// otherwise.
							cci.orderAndDownloaded = map.get(key);
		
							// 已订购但未下载，则可以下载
							if (!cci.orderAndDownloaded.isDownload()) {
		
								cci.isCanDownload = true;
		
							}
		
						}else{   //如果是未订购就没有下载
		
							// Items with no local record lose any stale record but are still
							// marked downloadable.
							cci.orderAndDownloaded = null;
		
							cci.isCanDownload = true;
		
						}
						
		
						// 更新最近浏览
		
						if (historyOpusInfoTableDto!=null&&historyOpusInfoTableDto.viewMode!=-1&&cci.contentId.equals(historyOpusInfoTableDto.contentId)) {
		
							// Requires a history entry whose viewMode is not -1 and whose
							// contentId matches this item; the progress fields current and total
							// are copied only in that case.
							cci.isRecentlyView = true;
		
							cci.current=	historyOpusInfoTableDto.current;
							cci.total=	historyOpusInfoTableDto.total;
		
		
						}else {
		
							// Every other item is explicitly cleared, so a flag left over from an
							// earlier call cannot remain.
							cci.isRecentlyView = false;
		
						}
		
					}
					}
				}
		
			// The third argument reports whether the result came from the cache.
			return ResponseBeanFactory.createResponseBean(dto, dto, isCacheData);

		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}
	/**
	 * 请求目录信息
	 * 
	 * @param channelId
	 * @param opusId
	 * @param orderBy
	 * @param curPage
	 * @param pageSize
	 */
	public ResponseBean<CartoonCatalogue> getCatalogueList(String channelId, String opusId, int orderBy, int curPage,
			int pageSize) {

		try {
			// Unlike getBaseInfoWithDirc, this always goes to the server and never reads or writes
			// the detail cache.
			channelIdValue=	CheckParamHelp.parseInt(channelId);
			String url = ParamConfig.getCatalogueList(channelIdValue, opusId, curPage,
					pageSize, orderBy);

			CartoonCatalogue dto = baseDao.defaultGet(url,
					CartoonCatalogue.class);

			if (dto != null)  {
				
				ArrayList<CartoonCatalogueItem> array =dto.list;
				
				// Items get the same order/download and recent-view marking as in
				// getBaseInfoWithDirc.
				if(array!=null&&array.size()>0){
				//从本地获取订购和下载信息
				OrderInfoStrategy strategy = new OrderInfoStrategy();
				HashMap<String, OrderAndDownloadedTableDto> map=	strategy.getOrderAndDownloadedList(channelIdValue,
						opusId);
				
				//从本地获取历史浏览信息
				LocalBiz localBiz = new LocalBiz();
				HistoryOpusInfoTableDto historyOpusInfoTableDto =  localBiz.getEntityByOpusId(channelIdValue, opusId);

				for (int i = 0; i < array.size(); i++) {
	
					CartoonCatalogueItem cci = array.get(i);
	
					// 更新订购，下载状态
					String key = DataUtil.format(channelId, opusId, cci.contentId);
	
					
					if(map.containsKey(key)){
	
						cci.orderAndDownloaded = map.get(key);
	
						// 已订购但未下载，则可以下载
						if (!cci.orderAndDownloaded.isDownload()) {
	
							cci.isCanDownload = true;
	
						}
	
					}else{   //如果是未订购就没有下载
	
						cci.orderAndDownloaded = null;
	
						cci.isCanDownload = true;
	
					}
					
					// 更新最近浏览
	
					if (historyOpusInfoTableDto!=null&&historyOpusInfoTableDto.viewMode!=-1&&cci.contentId.equals(historyOpusInfoTableDto.contentId)) {
	
						cci.isRecentlyView = true;
	
						cci.current=	historyOpusInfoTableDto.current;
						cci.total=	historyOpusInfoTableDto.total;
	
	
					}else {
	
						cci.isRecentlyView = false;
	
					}
	
				}
				}
			}

			// A null dto is passed on to the factory unchanged, so a failed request is reported
			// there rather than here.
			return ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

	}

	
	/**
	 * 更新缓存的目录信息
	 * @param channelId
	 * @param opusId
	 * @param oldDirectoryList
	 */
	public  ResponseBean<CartoonCatalogueItem> getDirectoryWithOlder(String channelId, String opusId,
			ArrayList<CartoonCatalogueItem> oldDirectoryList) {

		// Starts as the non-success result (1) that is returned unchanged when the list is null or
		// empty; 0 is set only after every item has been refreshed.
		ResponseBean bean = new ResponseBean(1, null);

		try {
			if (oldDirectoryList == null || oldDirectoryList.size() <= 0) {
				return bean;
			}
			
			channelIdValue=	CheckParamHelp.parseInt(channelId);
			OrderInfoStrategy strategy = new OrderInfoStrategy();
			
			// Only order records and history are refreshed for the passed-in list; isCanDownload
			// is left as it is.
			HashMap<String, OrderAndDownloadedTableDto> map=strategy.getOrderAndDownloadedList(channelIdValue, opusId);
	
			
			//从本地获取历史浏览记录信息
			LocalBiz localBiz = new LocalBiz();
			HistoryOpusInfoTableDto historyOpusInfoTableDto =  localBiz.getEntityByOpusId(channelIdValue, opusId);
			
		
			// The items are changed in place, so the caller's list itself is updated and then
			// returned as the result.
			for (int i = 0; i < oldDirectoryList.size(); i++) {
	
							CartoonCatalogueItem cci = oldDirectoryList.get(i);
			
							// 更新订购状态
							String key = DataUtil.format(channelId, opusId, cci.contentId);
			
							if(map.containsKey(key)){
			
								cci.orderAndDownloaded = map.get(key);
			
							}else{
			
								cci.orderAndDownloaded = null;
			
							}
							
							// 更新最近浏览
			
							if (historyOpusInfoTableDto!=null&&historyOpusInfoTableDto.viewMode!=-1&&cci.contentId.equals(historyOpusInfoTableDto.contentId)) {
			
								cci.isRecentlyView = true;
			
								cci.current=	historyOpusInfoTableDto.current;
								cci.total=	historyOpusInfoTableDto.total;
			
			
							}else {
			
								cci.isRecentlyView = false;
			
							}
			
						}

			bean.result = oldDirectoryList;
			bean.isSuccess = 0;

		} catch (Exception e) {
			// An exception part-way through the loop leaves earlier items already changed while
			// the error response is returned.
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}

		return bean;

	}


	
	/**
	 * 点亮鲜花
	 * 
	 * @param channelId
	 * @param opusId
	 */
	public ResponseBean<BaseBean> addFlower(String channelId, String opusId) {
		ResponseBean<BaseBean> bean;
		try {
			
			channelIdValue=	CheckParamHelp.parseInt(channelId);
			// The URL depends only on the channel; opusId is sent in the POST body built by
			// ParamConfig.addFlower.
			String url = ParamConfig.getFlowerUrl(channelIdValue);

			BaseBean dto = baseDao
					.defaultPost(url, ParamConfig.addFlower(channelIdValue, opusId), BaseBean.class);

			if (dto.isSuccess()) {
				// The cached flower data is updated only after the server reports success, so a
				// rejected request leaves the cache as it was.
				cacheBiz.updateCartoonBaseInfoCacheOfFlower(channelId, opusId);
			}

			bean = ResponseBeanFactory.createResponseBean(dto);

		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**
	 * 点亮鸡蛋
	 * 
	 * @param channelId
	 * @param opusId
	 */
	public ResponseBean<BaseBean> addEgg(String channelId, String opusId) {
		ResponseBean<BaseBean> bean;
		try {
			channelIdValue=	CheckParamHelp.parseInt(channelId);
			String url = ParamConfig.getEggUrl(channelIdValue);

			BaseBean dto = baseDao
					.defaultPost(url, ParamConfig.addEgg(channelIdValue, opusId), BaseBean.class);

			if (dto.isSuccess()) {
				// Mirrors addFlower: the cached egg data is updated only after a successful post.
				cacheBiz.updateCartoonBaseInfoCacheOfEgg(channelId, opusId);
			}

			bean = ResponseBeanFactory.createResponseBean(dto);

		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**
	 * 获取用户相关的收藏、订购信息，并合并到缓存的详情中
	 * 
	 * @param channelId
	 * @param opusId
	 */
	public ResponseBean<CartoonDetailInfoWithDirc> getExternalInfo(String channelId,String opusId) {

		ResponseBean<CartoonDetailInfoWithDirc> responseBean;
		try {

			String url = ParamConfig.getCartoonExternalInfoParams(channelId,opusId);

			// The anonymous TypeReference keeps the generic type BaseInfoBean<CartoonExternalInfo>
			// so Jackson can map the nested info object.
			BaseInfoBean<CartoonExternalInfo> info = baseDao
					.defaultGet(url,
							new TypeReference<BaseInfoBean<CartoonExternalInfo>>() {
							});
			
			// Returns null when no detail is cached for opusId; the fetched info is then
			// discarded.
			CartoonDetailInfoWithDirc detailInfoWithDirc = mergeUserBaseInfo(info,channelId,opusId);

			responseBean = ResponseBeanFactory.getResponseBean(detailInfoWithDirc, detailInfoWithDirc);

		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}

		return responseBean;

	}

	/**
	 * 收藏
	 * @param channelId
	 * @param opusId
	 */
	public ResponseBean<BaseJfBean> addClt(String channelId, String opusId) {
		ResponseBean<BaseJfBean> bean;
		try {
			  channelIdValue=CheckParamHelp.parseInt(channelId);
			String url = ParamConfig.getAddCltUrl(channelIdValue);
			// Favourite requests use the non-CDN POST, unlike the flower and egg requests.
			BaseJfBean dto = baseDao
					.defaultPostWhitoutCDN(url, ParamConfig.addClt(channelIdValue, opusId), BaseJfBean.class);
			
			if (dto.isSuccess()) {
				
				// The cached favourite flag and count change only when the server accepts the
				// request.
				updateCltNumOfCache(opusId, true);
			}

			bean = ResponseBeanFactory.createResponseBean(dto, dto);

		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**
	 * 取消收藏接口
	 * @param channelId
	 * @param opusId
	 */
	public ResponseBean<BaseJfBean> deleteClt(String channelId, String opusId) {
		ResponseBean<BaseJfBean> bean;
		try {

			channelIdValue=	CheckParamHelp.parseInt(channelId);
			String url = ParamConfig.getDelCltUrl(channelIdValue);
			BaseJfBean dto = baseDao
					.defaultPostWhitoutCDN(url, ParamConfig.deleteClt(channelIdValue, opusId),
							BaseJfBean.class);
			
			if (dto.isSuccess()) {

				
				updateCltNumOfCache(opusId, false);
				
			}


			
			// Unlike addClt, only dto is given to the factory here.
			bean = ResponseBeanFactory.createResponseBean(dto);

		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}
	

	/**
	 * 更新缓存中的收藏状态和收藏数
	 * 
	 * @param opusId
	 * @param isAdd
	 *      收藏是传ture,取消收藏是false
	 */
	private void updateCltNumOfCache(String opusId, boolean isAdd) {
		// Edits the cached object returned by getCache and restamps it with the current user; no
		// setCache call follows. If nothing is cached, nothing changes.
		CartoonDetailInfoWithDirc dto = (CartoonDetailInfoWithDirc) CacheHelp
				.getCache(CacheKeys.OPUS_DETAIL(opusId));

		if (dto != null) {
			dto.userId=	getUserId();
			dto.baseInfo.isFavorValue = isAdd? 1:0;
			if (isAdd) {

				dto.baseInfo.favorNum = dto.baseInfo.favorNum + 1;

			} else {

				// The count never drops below zero: a cached favorNum of 0 becomes -1 and is then
				// clamped back to 0.
				dto.baseInfo.favorNum = dto.baseInfo.favorNum - 1;
				if (dto.baseInfo.favorNum < 0) {

					dto.baseInfo.favorNum = 0;

				}

			}

		}

	}


	/**
	 * 获得整套全本漫画详情Info
	 * @param channelId
	 * @param opusId
	 * @param hw_content
	 * @param product_money
	 */
	public ResponseBean<CartoonWholeSubscription> getWholesubscription(String channelId,String opusId,String hw_content,String product_money) {

		ResponseBean<CartoonWholeSubscription> responseBean;
		try {

			String url = ParamConfig.getWholeSubscriptionParams(channelId,hw_content,product_money);

			CartoonWholeSubscription info = baseDao
					.defaultGet(
							url,
							CartoonWholeSubscription.class);

			
			responseBean = ResponseBeanFactory.getResponseBean(info, info);

		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}

		return responseBean;

	}
	

	private String getUserId() {
		// Offline users get "", which the cache check in getBaseInfoWithDirc treats as not bound
		// to any user.
		if (!NetworkInfoDP.isUserOnline()) {
			return "";
		}
		return OrderValueDP.getUserId();
	}

	/**
	 * 从缓存中读取数据来展示
	 * @param key
	 */
	public CartoonDetailInfoWithDirc getBaseInfoWithDircFromCache (String  key) {
		CartoonDetailInfoWithDirc dto = null;
		// Returns null when the key has no entry; no network request is made.
		if (CacheHelp.hasCache(key)) {
			
			 dto = (CartoonDetailInfoWithDirc) CacheHelp.getCache(key);
		
		}
		return dto;
	
	}
	
	/**
	 * 将获取的订购，显示的数据合并
	 * @param cartoonExternalBean
	 * @param channelId
	 * @param opusId
	 */
	private CartoonDetailInfoWithDirc mergeUserBaseInfo(BaseInfoBean<CartoonExternalInfo> cartoonExternalBean,String channelId,String opusId) {
		
		String cachekey =  CacheKeys.OPUS_DETAIL(opusId);
		CartoonDetailInfoWithDirc userDto =  (CartoonDetailInfoWithDirc) CacheHelp.getCache(cachekey);
		
		// The merge happens only when a detail is already cached and the external request
		// succeeded; otherwise the cached value, or null, is returned unchanged.
		if (userDto!=null&&cartoonExternalBean.isSuccess()) {
			
			//更新用户ID
			userDto.userId=getUserId();
			
			
			//更新订购和收藏值
		     userDto.baseInfo.isFavorValue=cartoonExternalBean.info.isFavor ;
		     // The server's favourite and subscribe values replace the counters adjusted locally
		     // by updateCltNumOfCache.
		     userDto.baseInfo.isSubscribeValue=cartoonExternalBean.info.isSubscribe ;
			
			
			//更新全本漫画订购值
		     userDto.baseInfo.supportWholeOrder=cartoonExternalBean.info.supportWholeOrder;
		     userDto.baseInfo.wholeOrdered=cartoonExternalBean.info.wholeOrdered;
		     userDto.baseInfo.wholeOrderId=cartoonExternalBean.info.wholeOrderId;
		     userDto.baseInfo.productPriceDesc=cartoonExternalBean.info.productPriceDesc;
		     // The field productMoney is stored under the cached field name product_money.
		     userDto.baseInfo.product_money=cartoonExternalBean.info.productMoney;
		     
				//更新缓存
		     CacheHelp.setCache(cachekey, userDto);
			
		}
		
		return userDto;
	}
	
	/**
	 * 请求“作品推荐与猜你喜欢” 列表 
	 */
	public ResponseBean<OpusRecmdGuessList> queryOpusRecmdAndGuessList(int channelId,
			String opusId) {
		ResponseBean<OpusRecmdGuessList> bean;

		try {

			// The endpoint is fixed and the channel is already an int here, so the shared
			// channelIdValue field is not touched.
			OpusRecmdGuessList list = baseDao
					.defaultPostWhitoutCDN(
							ParamConfig.opusRecmdAndGuessUrl,
							ParamConfig.getOpusRecmdAndGuessData(channelId,opusId),
							OpusRecmdGuessList.class);

			bean = ResponseBeanFactory.createResponseBean(list, list);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}

		return bean;

	}
	
    

}
