/*
 * Groups the personal-space network calls. Each public method builds a URL, and post parameters
 * where needed, from ParamConfig. It sends the request through one shared BaseDao and wraps the
 * parsed bean in a ResponseBean through ResponseBeanFactory. An exception raised inside a try
 * block is printed and turned into an error ResponseBean by ExceptionManage, so those steps hand
 * callers a result object rather than throwing. A few calls also change local state: a successful
 * profile update is copied into UserInfoDP and the icon saved, a successful favourite deletion
 * patches cached detail beans from CacheHelp, and the award query also runs the address query.
 */
package com.melvenia.android.model.biz;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.base.bean.BaseJifenBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.model.bean.HongbaoDetailInfo;
import com.melvenia.android.model.bean.RemarkInfo;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.android.model.bean.packagebag.PackageBagInfo;
import com.melvenia.android.model.bean.packagebag.PackageBagOrdered;
import com.melvenia.android.model.bean.space.ComicCoinsRecord;
import com.melvenia.android.model.bean.space.ExpenseRecordItem;
import com.melvenia.android.model.bean.space.IntegrationRateBean;
import com.melvenia.android.model.bean.space.MbPriceItem;
import com.melvenia.android.model.bean.space.MyAddrInfo;
import com.melvenia.android.model.bean.space.MyAwardList;
import com.melvenia.android.model.bean.space.MyCommentItem;
import com.melvenia.android.model.bean.space.MyMarkOpusItem;
import com.melvenia.android.model.bean.space.MyZoneItem;
import com.melvenia.android.model.bean.space.QueryTaskHaveNew;
import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.ResponseBean;

import org.codehaus.jackson.type.TypeReference;

public class MySpaceBiz {
	
	/**
	 * These hold the last values parsed by getMyMark, getMyClt and getMyComment. They stay -1
	 * until one of those runs, and every call overwrites them, so all callers of one instance
	 * share them.
	 */
	private int iChannelId = -1;
	private int iPageIndex = -1;
	private int iPageSize = -1;
	
	/**
	 * Created once in the constructor and reused by every request method. Each endpoint picks
	 * either defaultGet/defaultPost or their WhitoutCDN variants.
	 */
	private BaseDao baseDao = null;
	public MySpaceBiz(){
		baseDao = new BaseDao();
	}
	
	
	/**
	 * 更新我的空间用户头像信息
	 */
	public ResponseBean<BaseBean> updateUserInfo(String nickName,String sex,
			String signature,String headUrl) {
		
		try {
			String url = ParamConfig.updateUserInfoUrl;
			
			// If the post returns null, dto.isSuccess() throws a NullPointerException, which the
			// catch below turns into an error response.
			BaseBean dto = baseDao.defaultPostWhitoutCDN(url, ParamConfig.updateUserInfo(nickName, sex, signature, headUrl), BaseBean.class);
			//更新成功后同步到UserInfoDP并保存用户头像
			if(dto.isSuccess()){
				UserInfoDP.updateUserInfo(nickName, sex, signature, headUrl);
				LoginBiz loginBiz = new LoginBiz();
				// The icon is stored under the userId read back from UserInfoDP right after that
				// provider was updated.
				loginBiz.saveUserIcon(UserInfoDP.getUserInfo().userId, headUrl);
			}

			return ResponseBeanFactory.createResponseBean(dto);

		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	/**
	 * 取得我的书签
	 */
	public ResponseBean<BaseListBean<MyMarkOpusItem>> getMyMark(String channelId) {
		try {
			// The parsed channel id is kept in the shared field and also used to build this
			// request's URL.
			iChannelId = CheckParamHelp.parseInt(channelId);
			String url = ParamConfig.getMyMark(iChannelId);
			BaseListBean<MyMarkOpusItem> dto = baseDao.defaultGetWhitoutCDN(url,
					new TypeReference<BaseListBean<MyMarkOpusItem>>() {
					});
			

			return ResponseBeanFactory.createResponseBean(dto, dto);

		} catch (Exception e) {

			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

	}
	
	/**
	 * 取得我的评论
	 */
	public ResponseBean<BaseListBean<MyCommentItem>> getMyComment(String pageIndex,String pageSize) {
		try {
			// Both paging values are parsed into the shared fields before the URL is built from
			// them.
			iPageIndex = CheckParamHelp.parseInt(pageIndex);
			iPageSize = CheckParamHelp.parseInt(pageSize);
			String url = ParamConfig.getMyComment(iPageIndex,iPageSize);
			BaseListBean<MyCommentItem> dto = baseDao.defaultGetWhitoutCDN(url,
					new TypeReference<BaseListBean<MyCommentItem>>() {
					});
			return ResponseBeanFactory.createResponseBean(dto, dto);

		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

	}
	
	/**
	 * 取得我的收藏
	 * 
	 * @param channelId
	 */
	public ResponseBean<BaseListBean<FavorCartoonItem>> getMyClt(String channelId,String type) {
		try {
			iChannelId = CheckParamHelp.parseInt(channelId);
			// type is passed to ParamConfig unparsed, alongside the parsed channel id.
			String url = ParamConfig.getMyClt(iChannelId,type);
			BaseListBean<FavorCartoonItem> dto = baseDao.defaultGetWhitoutCDN(url,
					new TypeReference<BaseListBean<FavorCartoonItem>>() {
					});

			return ResponseBeanFactory.createResponseBean(dto, dto);

		} catch (Exception e) {

			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

	}
	
	
	/**
	 * 取得我的空间个人信息
	 */
	public ResponseBean<BaseListBean<MyZoneItem>> getMySpaceInfo() {

		try {
			
			// Only an online user triggers a request. A guest gets a locally built response with
			// code 1 and a null result, and the fixed message is logged under the tag resultValue,
			// with no network call.
			if(NetworkInfoDP.isUserOnline()){
				String url = ParamConfig.getMySpaceInfo();
				BaseListBean<MyZoneItem> dto = baseDao.defaultGetWhitoutCDN(url,
						new TypeReference<BaseListBean<MyZoneItem>>() {
						});
				return ResponseBeanFactory.createResponseBean(dto,dto);
				
			}else{
				String errorStr = "\u6e38\u5ba2\u8bbf\u95ee\u7528\u6237\u4fe1\u606f\u5f02\u5e38";
				
				PrintLog.i("resultValue", errorStr);
				
				return new ResponseBean<BaseListBean<MyZoneItem>>(1,errorStr, null);
			}

		} catch (Exception e) {

			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

	}
	
	/**
	 * 删除我的收藏
	 */
	public ResponseBean<BaseBean> deldteMyClt(String[] favorIds) {

		try {
			String url = ParamConfig.deleteCltByCltIdsUrl;
			// favorIds packs two values. Index 0 holds the ids posted to the server. Index 1 is a
			// comma-separated list of cache suffixes, read only after the server reports success.
			BaseBean dto = baseDao.defaultPostWhitoutCDN(url,
					ParamConfig.deleteClts(favorIds[0]), BaseBean.class);

			if(dto.isSuccess()){
				// For example, "6_12,6_34" gives params ["6_12","6_34"] and channelId "6". Every
				// entry then takes the theme branch, because the channel comes from the first
				// entry alone.
				String[] params = favorIds[1].split(",");

				String channelId = params[0].split("_")[0];
				for(int i = 0 ; i < params.length ; i++){
					//删除收藏后同步更新本地缓存中的收藏状态
					if(channelId.equals("6")){
						// With user 100 online and entry "6_12", the key is
						// "100_getThemeBaseInfo_6_12". A guest gets "getThemeBaseInfo_6_12"
						// because getUserId returns an empty prefix.
						String cachekey = getUserId() + "getThemeBaseInfo_" + params[i];
						// The cast throws ClassCastException if the cache holds another type under
						// this key; the outer catch then returns an error response.
						ThemeDetailInfo themeDetailDto = (ThemeDetailInfo)CacheHelp.getCache(cachekey);
						
						if(themeDetailDto != null && themeDetailDto.baseInfo != null){
							// The cached object is edited directly and nothing is written back
							// through CacheHelp. The count is clamped, so a cached favour count of
							// 0 stays 0 instead of becoming -1.
							themeDetailDto.baseInfo.isFavor = 0;
							themeDetailDto.baseInfo.favor --;
							if(themeDetailDto.baseInfo.favor < 0){
								themeDetailDto.baseInfo.favor = 0;
							}
						}
					}else{
						// Any channel other than "6" uses the getBaseInfoWidthDirc_ key and the
						// cartoon detail bean. It then goes through the same steps: clear the
						// flag, decrement, clamp at zero.
						String cachekey = getUserId() + "getBaseInfoWidthDirc_" + params[i];
						CartoonDetailInfoWithDirc opusDetailDto = (CartoonDetailInfoWithDirc) CacheHelp.getCache(cachekey);
						if(opusDetailDto != null && opusDetailDto.baseInfo != null){
							opusDetailDto.baseInfo.isFavorValue = 0;
							opusDetailDto.baseInfo.favorNum--;
							if(opusDetailDto.baseInfo.favorNum < 0){
								opusDetailDto.baseInfo.favorNum = 0;
							}
						}
					}
				}
				
			}
			
			return ResponseBeanFactory.createResponseBean(dto);


		} catch (Exception e) {

			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

	}
	
	/**
	 * 删除我的书签
	 */
	public ResponseBean<BaseBean> deldteMyMark(String bookmarkIds) {


		try {
			String url = ParamConfig.deleteCltByBookmarkIdsUrl;
			// bookmarkIds is forwarded unchanged. Unlike favourite deletion, no cached bean is
			// updated afterwards.
			BaseBean dto = baseDao.defaultPostWhitoutCDN(url,
					ParamConfig.deleteBookmarks(bookmarkIds), BaseBean.class);
		
			return ResponseBeanFactory.createResponseBean(dto);


		} catch (Exception e) {

			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

	}
	
	
	/**
	 * 取得包月的状态信息
	 */
	public ResponseBean<PackageBagOrdered> getPackageBagOrdered() {
		try {
			String url = ParamConfig.querySubscriptionStatusUrl;
			PackageBagOrdered dto = baseDao.defaultGetWhitoutCDN(url, PackageBagOrdered.class);
			return ResponseBeanFactory.createResponseBean(dto,dto);

		} catch (Exception e) {

			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

	}
	
	/**
	 * 获取积分兑换汇率
	 */
	public ResponseBean<IntegrationRateBean> getIntegrationRate() {
		// This preset bean is replaced by the server result before use. On an exception the catch
		// returns without it.
		IntegrationRateBean dto = new IntegrationRateBean();
		try {
			String url = ParamConfig.getIntegrationRateUrl;
			// Uses defaultGet rather than the WhitoutCDN variant used by most other queries here.
			dto = baseDao.defaultGet(url, IntegrationRateBean.class);

			return ResponseBeanFactory.getResponseBean(dto, dto);

		} catch (Exception e) {

			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}
	/**
	 * 积分兑换提交发送请求
	 */
	public ResponseBean<BaseBean> submitIntegration(long comicCoins) {

		BaseBean dto = new BaseBean();
		try {
			String url = ParamConfig.submitIntegrationUrl;
			// The coin amount reaches the server only through the post parameters built by
			// ParamConfig.
			dto = baseDao.defaultPostWhitoutCDN(url, ParamConfig.getSubmitIntegrationParams(comicCoins), BaseBean.class);

			return ResponseBeanFactory.getResponseBean(dto, dto);

		} catch (Exception e) {

			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	/**
	 * 获取系统公告通知和问卷调查
	 */
	public ResponseBean<BaseInfoBean<RemarkInfo>> getSystemRemark(String type){
		try {
			// type is passed straight into the URL and selects which kind of notice is fetched.
			String url = ParamConfig.getSystemRemarkUrl(type);
			BaseInfoBean<RemarkInfo> dto = baseDao.defaultGetWhitoutCDN(url, 
					new TypeReference<BaseInfoBean<RemarkInfo>>(){});
			
			return ResponseBeanFactory.getResponseBean(dto,dto);

		} catch (Exception e) {
			e.printStackTrace();
			
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	public ResponseBean<BaseInfoBean<HongbaoDetailInfo>> getHongbaoDetail(){
		try {
			String url = ParamConfig.getHongbaoDetailUrl;
			BaseInfoBean<HongbaoDetailInfo> dto = baseDao.defaultGet(url,
					new TypeReference<BaseInfoBean<HongbaoDetailInfo>>(){});
			
			return ResponseBeanFactory.getResponseBean(dto,dto);

		} catch (Exception e) {
			e.printStackTrace();
			
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	/**
	 * 领取活动
	 * @param activeId
	 * @return BaseBean
	 */
	public ResponseBean<BaseBean> receiveActiveSubmit(String activeId){
		BaseBean dto;
		try {
			// activeId is embedded in the URL, so the claim is sent as a GET, not a post.
			String url = ParamConfig.getActiveSubmitUrl(activeId);
			dto = baseDao.defaultGet(url, BaseBean.class);
			return ResponseBeanFactory.getResponseBean(dto,dto);
		} catch (Exception e) {
			e.printStackTrace();
			
			return ExceptionManage.getResponseBean(e);
		}
		
	}
	
	/**
	 * 获取充值漫币明细
	 */
	public ResponseBean<BaseListBean<ComicCoinsRecord>> getComicCoinRechargeRecord(int curPage,int pageSize){
		try {
			// curPage and pageSize go straight into the URL without the CheckParamHelp parsing the
			// string-based paging methods use.
			String url = ParamConfig.getComicCoinRechargeRecordUrl(curPage, pageSize);
			BaseListBean<ComicCoinsRecord> dto =  baseDao.defaultGetWhitoutCDN(url, 
					new TypeReference<BaseListBean<ComicCoinsRecord>>() {});
			return ResponseBeanFactory.getResponseBean(dto,dto);

		} catch (Exception e) {
			e.printStackTrace();
			
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	/**
	 * 获取消费漫币明细
	 */
	public ResponseBean<BaseListBean<ComicCoinsRecord>> getComicCoinCostRecord(int curPage,int pageSize){
		try {
			String url = ParamConfig.getComicCoinCostRecordUrl(curPage, pageSize);
			BaseListBean<ComicCoinsRecord> dto =  baseDao.defaultGetWhitoutCDN(url, 
					new TypeReference<BaseListBean<ComicCoinsRecord>>() {});
			return ResponseBeanFactory.getResponseBean(dto,dto);

		} catch (Exception e) {
			e.printStackTrace();
			
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	/**
	 * 获取佣金明细
	 */
	public ResponseBean<BaseListBean<ComicCoinsRecord>> getComicCoinCommissionRecord(int curPage,int pageSize){
		try {
			String url = ParamConfig.getComicCoinCommissionRecordUrl(curPage, pageSize);
			BaseListBean<ComicCoinsRecord> dto =  baseDao.defaultGetWhitoutCDN(url, 
					new TypeReference<BaseListBean<ComicCoinsRecord>>() {});
			return ResponseBeanFactory.getResponseBean(dto,dto);

		} catch (Exception e) {
			e.printStackTrace();
			
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	
	/**
	 * Builds the per-user prefix for cache keys: an empty string for a guest, otherwise the id
	 * plus an underscore, so id 100 gives "100_". Guests and logged-in users therefore look up
	 * different cache entries.
	 */
	private String getUserId() {
		if (NetworkInfoDP.isUserOnline() == false) {
			return "";
		} else {
			return OrderValueDP.getUserId() + "_";
		}
	}
	
	public ResponseBean<PackageBagInfo> getPackageBagInfo(int tabNum){
		try {
			// tabNum is passed as is into the URL and selects which package tab is fetched.
			String url = ParamConfig.getPackageBagInfo(tabNum);
			PackageBagInfo dto = baseDao.defaultGetWhitoutCDN(url, PackageBagInfo.class);
			return ResponseBeanFactory.getResponseBean(dto,dto);

		} catch (Exception e) {
			e.printStackTrace();
			
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	public ResponseBean<BaseBean> mbRechargeSubmit(String[] params){
		BaseBean dto;
		try {
			 // params is handed whole to ParamConfig.mbRecharge, which decides how its entries
			 // become post fields.
			 dto = baseDao.defaultPost(ParamConfig.mbRechargeUrl, 
					ParamConfig.mbRecharge(params), BaseBean.class);
			 return ResponseBeanFactory.createResponseBean(dto);
		} catch (Exception e) {
			e.printStackTrace();
			
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	
	public ResponseBean<BaseJifenBean<MbPriceItem>> queryMbPriceList(){
		// The URL is built outside the try block. An exception from ParamConfig here reaches the
		// caller instead of becoming an error response.
		String url = ParamConfig.getMbPriceList();
		BaseJifenBean<MbPriceItem> jifenBean = null;
		ResponseBean<BaseJifenBean<MbPriceItem>> responseBean = null;
		try {
			jifenBean = baseDao.defaultGetWhitoutCDN(url, 
					new TypeReference<BaseJifenBean<MbPriceItem>>(){});
			// responseBean is assigned on both paths, so the single return below always has a
			// value from the factory or from ExceptionManage.
			responseBean = ResponseBeanFactory.getResponseBean(jifenBean,jifenBean);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	public ResponseBean<BaseListBean<ComicCoinsRecord>> queryJifenRecord(int pageIndex,int pageSize){
		// As in queryMbPriceList, URL building sits outside the try. Only the request and wrapping
		// are converted into an error response.
		String url = ParamConfig.getJfRecord(pageIndex,pageSize);
		BaseListBean<ComicCoinsRecord> mMbRecord;
		try {
			mMbRecord = baseDao.defaultGet(url, 
					new TypeReference<BaseListBean<ComicCoinsRecord>>(){});
			return ResponseBeanFactory.createResponseBean(mMbRecord,mMbRecord);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		
	}
	
	public ResponseBean<BaseListBean<ComicCoinsRecord>> queryJifenCostRecord(int pageIndex,int pageSize){
		// Same shape as queryJifenRecord, with the cost-record URL instead of the earned-record
		// one.
		String url = ParamConfig.getJfCostRecord(pageIndex,pageSize);
		BaseListBean<ComicCoinsRecord> mMbRecord;
		try {
			mMbRecord = baseDao.defaultGet(url, 
					new TypeReference<BaseListBean<ComicCoinsRecord>>(){});
			return ResponseBeanFactory.createResponseBean(mMbRecord,mMbRecord);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		
	}
	
	public ResponseBean<BaseListBean<ExpenseRecordItem>> queryCostRecord(int pageIndex,int pageSize,String startTime,String endTime,int costType){
		// The time range and costType are passed unchanged to ParamConfig. No check here that
		// startTime comes before endTime.
		String url = ParamConfig.getCostRecord(pageIndex, pageSize, startTime, endTime, costType);
		BaseListBean<ExpenseRecordItem> mCostRecord;
		try {
			mCostRecord = baseDao.defaultGet(url,
					new TypeReference<BaseListBean<ExpenseRecordItem>>(){});
			return ResponseBeanFactory.createResponseBean(mCostRecord,mCostRecord);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}
	
	public ResponseBean<QueryTaskHaveNew> queryTaskHasNew() {
		ResponseBean<QueryTaskHaveNew> responseBean;
		QueryTaskHaveNew queryTaskHaveNew = null;
		try {
			// The endpoint is a fixed URL with no parameters, so a call reflects only the current
			// session.
			queryTaskHaveNew = baseDao.defaultGet(ParamConfig.queryTaskHaveNew, QueryTaskHaveNew.class);
			responseBean = ResponseBeanFactory.createResponseBean(queryTaskHaveNew, queryTaskHaveNew);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	public ResponseBean<MyAddrInfo> queryMyAddr(){
		ResponseBean<MyAddrInfo> responseBean;
		MyAddrInfo myAddrInfo = null;
		try{
			// Runs standalone and also inside queryMyAwardList, which relies on its success flag
			// and result.
			myAddrInfo = baseDao.defaultGet(ParamConfig.queryMyAddr, MyAddrInfo.class);
			responseBean = ResponseBeanFactory.createResponseBean(myAddrInfo, myAddrInfo);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	public ResponseBean<BaseBean> submitMyAddr(String site,String name,String postcode,String phone) {
		ResponseBean<BaseBean> responseBean;
		BaseBean baseBean = null;
		try{
			// The four address fields are packed into post parameters by ParamConfig in the order
			// given.
			baseBean = baseDao.defaultPost(ParamConfig.submitMyAddr,
					ParamConfig.getSubmitMyAddrParams(site,name,postcode,phone),
					BaseBean.class);
			responseBean = ResponseBeanFactory.createResponseBean(baseBean, baseBean);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	public ResponseBean<BaseBean> delMyAddr() {
		ResponseBean<BaseBean> responseBean;
		BaseBean baseBean = null;
		try{
			// Posts with null parameters, so only the fixed delMyAddr URL identifies the request.
			baseBean = baseDao.defaultPost(ParamConfig.delMyAddr,
					null,
					BaseBean.class);
			responseBean = ResponseBeanFactory.createResponseBean(baseBean, baseBean);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	public ResponseBean<MyAwardList> queryMyAwardList() {
		ResponseBean<MyAwardList> responseBean = null;
		MyAwardList myAwardList = null;
		try{
			// The award list is fetched first; the address request then runs as a second call.
			myAwardList = baseDao.defaultGet(ParamConfig.queryMyAwards, MyAwardList.class);
			ResponseBean<MyAddrInfo> responseBeanAddr = this.queryMyAddr();
			// If the address call succeeds, the address is attached to the awards. If it fails but
			// awards came back, resCode is forced to 1 even though the awards loaded. If the award
			// bean is null, neither branch runs and the address result is discarded.
			if(myAwardList != null && responseBeanAddr.isSuccess()){
				myAwardList.myAddrInfo = responseBeanAddr.result;
			} else if (myAwardList != null) {
				myAwardList.resCode = 1;
			}
			responseBean = ResponseBeanFactory.createResponseBean(myAwardList, myAwardList);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
}
