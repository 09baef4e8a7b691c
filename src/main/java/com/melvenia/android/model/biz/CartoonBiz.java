/*
 * Wraps the cartoon server calls and the local opus-info table behind methods that each return a
 * result for the caller. A network method turns its string arguments into ints through
 * CheckParamHelp, builds a URL or parameter list through ParamConfig, fetches and parses the reply
 * through BaseDao as a GET or POST, and wraps the DTO with ResponseBeanFactory. Any exception
 * inside those try blocks is caught and turned into a ResponseBean by ExceptionManage, so callers
 * get a bean instead of a throw. Some list reads look in a cache first and fall back to the
 * network. The opus-info methods read and write local rows through OpusInfoStrategy, matched on
 * channel_id and opus_id, and they treat the theme channel apart from the others.
 */
package com.melvenia.android.model.biz;

import org.apache.http.NameValuePair;
import java.util.ArrayList;
import android.content.ContentValues;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.base.bean.BaseListIndexBean;
import com.melvenia.android.cache.CacheBiz;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.cache.CacheKeys;
import com.melvenia.android.cache2sd.CacheHelper;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.cartoon.AddCommentResult;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.model.bean.cartoon.CartoonContentInfo;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfo;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectDetail;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.melvenia.android.model.bean.cartoon.WapPushBYItem;
import com.melvenia.android.model.bean.cartoon.WapPushItem;
import com.melvenia.android.model.bean.table.OpusInfoTableDto;
import com.melvenia.android.model.bean.theme.ThemeBaseInfo;
import com.melvenia.android.model.cache.dbImpl.OpusInfoStrategy;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.brinevik.framwork.ResponseBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.type.TypeReference;

/**
 * Each instance owns one BaseDao, created in the constructor, and one CacheBiz. Every call writes
 * the three int fields, so all calls made on the same instance share that state.
 */
public class CartoonBiz {

	/**
	 * Starts at -1 and holds the last channel id parsed by any method. Methods that take no
	 * channel, such as getSubjectList, leave it at whatever an earlier call wrote, so each method
	 * reads it only after setting it itself.
	 */
	private int channelIdValue = -1;
	/**
	 * Page index and page size are overwritten the same way by every paged method before that
	 * method uses them.
	 */
	private int pageIndexValue = -1;
	private int pageSizeValue = -1;
	
	private BaseDao baseDao = null;
	private CacheBiz cacheBiz = new CacheBiz();
	public CartoonBiz()
	{
		// The DAO is made once per CartoonBiz and reused by every network method of this instance.
		baseDao = new BaseDao();
	}
	/**
	 * 添加评论
	 * @param channelId
	 * @param opusId
	 * @param commentContent
	 * @param isChecked
	 * @return
	 */
	public ResponseBean<AddCommentResult> addComment(String channelId, String opusId, String commentContent, int isChecked){

		ResponseBean<AddCommentResult> responseBean = null;
		try {
			
			// Only the channel id is parsed here; opusId, the text and isChecked go into the POST
			// parameters as passed.
			channelIdValue = CheckParamHelp.parseInt(channelId);
			
			String url = ParamConfig.addCommandUrl;
			ArrayList<NameValuePair> param = ParamConfig.addCommand(channelIdValue, opusId, commentContent, isChecked);
			
			// Posts through the non-CDN variant of the DAO. addMark uses defaultPost instead, so
			// the two writes may take different routes.
			AddCommentResult dto = baseDao.defaultPostWhitoutCDN(url, param, AddCommentResult.class);
			responseBean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			// A network or parse exception is logged and replaced by a bean from ExceptionManage,
			// so the method never throws to its caller.
			responseBean =ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 添加书签
	 * @param channelId 频道ID
	 * @param opusId    作品编号
	 * @param contentId 内容编号
	 * @param page      页码（第几页）
	 * @param quality   当前内容质量
	 * @return
	 */
	public ResponseBean<BaseJfBean> addMark(String channelId,String opusId,String contentId,String page,int quality){
		ResponseBean<BaseJfBean> responseBean = null;
		try{
			channelIdValue = CheckParamHelp.parseInt(channelId);
			// The page number arrives as a string and is parsed to an int before it is put in the
			// parameters; quality is already an int and is passed unchanged.
			int ipage = CheckParamHelp.parseInt(page);
			String url = ParamConfig.addMarkUrl;
			ArrayList<NameValuePair> param = ParamConfig.addMark(channelIdValue, opusId, contentId, ipage, quality);
			
			BaseJfBean dto = baseDao.defaultPost(url, param, BaseJfBean.class);
			responseBean = ResponseBeanFactory.createResponseBean(dto, dto);
		}catch(Exception e){
			e.printStackTrace();
			responseBean =ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 添加专题评论
	 * @param featureId
	 * @param commentContent
	 * @return
	 */
	public ResponseBean<BaseBean> addSubjectComment(String featureId, String commentContent){

		ResponseBean<BaseBean> responseBean = null;
		try {
			
			String url = ParamConfig.addSubjectCommentUrl;
			ArrayList<NameValuePair> param = ParamConfig.addSubjectComment(featureId, commentContent);
			BaseBean dto = baseDao.defaultPost(url, param, BaseBean.class);
			// The single-argument factory form is used for plain BaseBean replies, while replies
			// with a payload pass the DTO twice.
			responseBean = ResponseBeanFactory.createResponseBean(dto);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean =ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	/**
	 * 删除收藏
	 * @param cltId
	 * @return
	 */
	public ResponseBean<BaseBean> deleteClt(String cltId){
		ResponseBean<BaseBean> responseBean = null;
		try{
			CheckParamHelp.parseInt(cltId);
			
			String url = ParamConfig.deleteCltByCltIdUrl;
			// The parameters are built from the original cltId string, not from the parsed value
			// on the line above.
			ArrayList<NameValuePair> param = ParamConfig.deleteClt(cltId);
			
			BaseBean dto = baseDao.defaultPostWhitoutCDN(url, param, BaseBean.class);
			responseBean = ResponseBeanFactory.createResponseBean(dto);
		}catch(Exception e){
			e.printStackTrace();
			responseBean =ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 删除书签
	 * 
	 * @param markId
	 * @return
	 */
	public ResponseBean<BaseBean> deleteMark(String markId){
		ResponseBean<BaseBean> responseBean = null;
		try{
			int imarkId = CheckParamHelp.parseInt(markId);
			String url = ParamConfig.deleteMarkUrl;
			// Unlike deleteClt, the parsed int is what gets sent.
			ArrayList<NameValuePair> param = ParamConfig.deleteMark(imarkId);
			
			BaseBean dto = baseDao.defaultPost(url, param, BaseBean.class);
			responseBean = ResponseBeanFactory.createResponseBean(dto);
		}catch(Exception e){
			e.printStackTrace();
			responseBean =ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 删除订阅
	 * @param subscribeId
	 * @return
	 */
	public ResponseBean<BaseBean> deleteSubscribe(String subscribeId){		
		ResponseBean<BaseBean> responseBean = null;
		try{			
			
			String url = ParamConfig.deleteSubscribeBySubscribeIdUrl;
			// subscribeId is passed to ParamConfig as a string with no parsing step.
			ArrayList<NameValuePair> param = ParamConfig.deleteSubscribe(subscribeId);
			
			BaseBean dto = baseDao.defaultPostWhitoutCDN(url, param, BaseBean.class);			
			responseBean = ResponseBeanFactory.createResponseBean(dto);
		}catch(Exception e){
			e.printStackTrace();
			responseBean =ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	/**
	 * 评论列表(根据缓存)
	 * @param channelId
	 * @param opusId
	 * @param pageIndex
	 * @param pageSize
	 * @param isCache  是否使用缓存
	 * @return
	 */
	public ResponseBean<BaseListBean<CartoonCommentItem>> getCommentList(String channelId, String opusId, String pageIndex, String pageSize, boolean isCache) {

		ResponseBean<BaseListBean<CartoonCommentItem>> responseBean = null;
		try 
		{
			
			channelIdValue = CheckParamHelp.parseInt(channelId);
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			
			// The URL holds channel, opus, page index and page size, so it also works as the cache
			// key and each page is stored separately.
			String url = ParamConfig.getCommentList(channelIdValue, opusId, pageIndexValue, pageSizeValue);
			BaseListBean<CartoonCommentItem> pagingDto = null;
			// With isCache set, the stored copy for this exact URL is tried first. With it
			// cleared, the cache is not read at all.
			if (isCache) {
				pagingDto = CacheHelper.getEntity(url, new TypeReference<BaseListBean<CartoonCommentItem>>() {});
			}
			// Reached on a cache miss or when caching is off, so a null result always falls
			// through to the network.
			if (pagingDto == null) {
				pagingDto = baseDao.defaultGet(url, new TypeReference<BaseListBean<CartoonCommentItem>>() {}, true);
			}
			// isCache is handed on so the factory can tell how this result was requested.
			responseBean = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto, isCache);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 加载更多的评论列表
	 * @param channelId
	 * @param opusId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public ResponseBean<BaseListBean<CartoonCommentItem>> getMoreCommentList(String channelId, String opusId, String pageIndex, String pageSize) 
	{
		ResponseBean<BaseListBean<CartoonCommentItem>> responseBean = null;
		try {
			channelIdValue = CheckParamHelp.parseInt(channelId);
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			
			String url = ParamConfig.getCommentList(channelIdValue, opusId, pageIndexValue, pageSizeValue);
			
			// Always goes to the network, with no cache read, even though the URL is built the
			// same way as in getCommentList for the same arguments.
			BaseListBean<CartoonCommentItem> pagingDto = baseDao.defaultGet(url, new TypeReference<BaseListBean<CartoonCommentItem>>() {});
			responseBean = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}

	/**
	 * 专题下评论列表
	 * @param featureId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public ResponseBean<BaseListBean<CartoonCommentItem>> getSubjectCommentList(String featureId, String pageIndex, String pageSize) 
	{
		ResponseBean<BaseListBean<CartoonCommentItem>> responseBean = null;
		try {
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			
			String url = ParamConfig.getSubjectCommentList(featureId, pageIndexValue, pageSizeValue);
			
			// Feature comments have no channel or opus part; the URL takes only featureId plus
			// paging.
			BaseListBean<CartoonCommentItem> pagingDto = baseDao.defaultGet(url, new TypeReference<BaseListBean<CartoonCommentItem>>() {});
			responseBean = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 获取专题基本信息
	 * @param featureId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public ResponseBean<CartoonSubjectDetail> getSubjectDetailList(String featureId, String pageIndex, String pageSize) {
		ResponseBean<CartoonSubjectDetail> responseBean = null;
		try {
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			
			// The key is built from the parsed ints. For example, featureId "12", page "1" and
			// size "20" give getSubjectDetailList_12_1_20, so each page of each feature has its
			// own entry.
			String key = "getSubjectDetailList_" + featureId + "_" + pageIndexValue + "_" + pageSizeValue;
			CartoonSubjectDetail dto = getSubjectDetailListFormCache(key);
			// A null from the cache means a miss, which leads to a fetch.
			if (dto == null) 
			{
				String url = ParamConfig.getSubjectDetailList(featureId, pageIndexValue, pageSizeValue);
				dto = baseDao.defaultGet(url, CartoonSubjectDetail.class);
				// Only a successful reply is stored. A failed reply is still returned to the
				// caller, but it is not kept, so the next call asks the server again.
				if (dto.isSuccess())
				{
					CacheHelp.setCache(key, dto);
				}
			}
			responseBean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 从缓存获取获取专题基本信息
	 * @param key
	 * @return
	 */
	private CartoonSubjectDetail getSubjectDetailListFormCache(String key) {
		
		CartoonSubjectDetail localData = null;
		// hasCache is checked before getCache, so a missing key gives null instead of a read
		// attempt. The cast holds because only getSubjectDetailList writes keys with this prefix.
		if (CacheHelp.hasCache(key))
		{
			localData = (CartoonSubjectDetail)CacheHelp.getCache(key);
		}
		return localData;
	}
	
	/**
	 * 获取最新专题列表
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public ResponseBean<BaseListBean<CartoonSubjectItem>> getSubjectList(String pageIndex, String pageSize) 
	{
		ResponseBean<BaseListBean<CartoonSubjectItem>> responseBean = null;
		try {

			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			
			// The latest-subject list is always fetched live, with no cache step.
			String url = ParamConfig.getSubjectList(pageIndexValue, pageSizeValue);
			BaseListBean<CartoonSubjectItem> pagingDto = baseDao.defaultGet(url, new TypeReference<BaseListBean<CartoonSubjectItem>>() {});
			responseBean = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 获取专题作品列表(缓存的时候，直接拿之前的缓存)
	 * @param featureId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public ResponseBean<BaseListBean<CartoonItem>> getSubjectOpusList(String featureId, String pageIndex, String pageSize) {
		ResponseBean<BaseListBean<CartoonItem>> responseBean = null;
		try {
			pageIndexValue = CheckParamHelp.parseInt(pageIndex);
			pageSizeValue = CheckParamHelp.parseInt(pageSize);
			
			// The key follows the same pattern as the subject detail key but with its own prefix,
			// so the two kinds of entry never collide; "7", "2", "10" gives
			// getSubjectOpusList_7_2_10.
			String key = "getSubjectOpusList_" + featureId + "_" + pageIndexValue + "_" + pageSizeValue;
			BaseListBean<CartoonItem> pagingDto = getSubjectOpusListFormCache(key);
			if (pagingDto == null) 
			{
				String url = ParamConfig.getSubjectOpusList(featureId, pageIndexValue, pageSizeValue);
				pagingDto = baseDao.defaultGet(url, new TypeReference<BaseListBean<CartoonItem>>() {});
				// As with subject detail, only successful lists are cached, and any later call
				// with the same key gets the stored copy instead of a fetch.
				if (pagingDto.isSuccess())
				{
					CacheHelp.setCache(key, pagingDto);
				}
			}
			responseBean = ResponseBeanFactory.createResponseBean(pagingDto, pagingDto);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 从缓存获取专题作品列表
	 * @param key
	 * @return
	 */
	private BaseListBean<CartoonItem> getSubjectOpusListFormCache(String key) {
		
		BaseListBean<CartoonItem> localData = null;
		if (CacheHelp.hasCache(key))
		{
			// An unchecked generic cast. It relies on getSubjectOpusList being the only writer of
			// this key prefix.
			localData = (BaseListBean<CartoonItem>)CacheHelp.getCache(key);
		}
		return localData;
	}
	
	/**
	 * 从本地数据库获取作品基本信息，无记录时返回状态1
	 * @param channelId
	 * @param opusId
	 * @return
	 */
	public ResponseBean<CartoonDetailInfo> getLocalBaseInfo(String channelId, String opusId){
		
		// Unlike the network methods, nothing here is wrapped in try/catch.
		channelIdValue = CheckParamHelp.parseInt(channelId);
		
		OpusInfoStrategy strategy = new OpusInfoStrategy();
		CartoonDetailInfo baseInfo = strategy.getLocalBaseInfo(channelIdValue, opusId);
		
		ResponseBean<CartoonDetailInfo> bean = null;
		// Status 0 carries the local record. Status 1 means no row was found, and the null
		// baseInfo is still passed as the payload.
		if(baseInfo != null)
		{
			bean = new ResponseBean<CartoonDetailInfo>(0, baseInfo);
		}else{
			bean = new ResponseBean<CartoonDetailInfo>(1, baseInfo);
		}
		return bean;
	}
	
	
	private String getUserId() {
		// When offline this yields an empty prefix; when online it yields the user id followed by
		// an underscore, for example user 42 gives "42_".
		if (!NetworkInfoDP.isUserOnline()) {
			return "";
		} else {
			return OrderValueDP.getUserId()+ "_";
		}
	}
	
	/**
	 * 增减改变导致 的 作品信息本地更新
	 * @param baseInfo
	 * @param channelId
	 * @param opusId
	 */
	public boolean addOrUpdateOpusInfo(CartoonBaseInfo baseInfo, int channelId, String opusId)
	{
		// Theme-channel opus info is never written by this overload; the theme channel has its own
		// update path.
		if (channelId == ChannelEnum.THEME.toInt())
			return false;
		
		//保存作品信息记录
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		// getOpusAutoId returns "" when no row exists, and the stored id itself may be null, so
		// both cases are checked before choosing insert or update.
		String tmpOpusAutoId = getOpusAutoId(opusInfoStrategy, channelId, opusId);
		if (tmpOpusAutoId == null || "".equals(tmpOpusAutoId)) {
			insertOpusInfo(baseInfo, channelId, opusId, opusInfoStrategy);
		} else {
			updateOpusInfo(baseInfo, channelId, opusId, opusInfoStrategy);
		}
		// Every path of this overload returns false, including the theme exit, so the result does
		// not report whether the write worked.
		return false;		
	}
	
	/**
	 * 作品订阅  本地更新（从缓存取作品详情，本地无记录则插入，有则更新）
	 * @param channelId
	 * @param opusId
	 * @return 缓存中有作品详情时返回true
	 */
	public boolean addOrUpdateOpusInfo(int channelId, String opusId)
	{
		if (channelId == ChannelEnum.THEME.toInt())
			return false;
		
		//保存作品信息记录
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		String tmpOpusAutoId = getOpusAutoId(opusInfoStrategy, channelId, opusId);
		
		// The cache key uses only opusId, so a detail cached under one channel is used for
		// whichever channel id is passed here.
		CartoonDetailInfoWithDirc dto = (CartoonDetailInfoWithDirc) CacheHelp.getCache(CacheKeys.OPUS_DETAIL(opusId));
		// With no cached detail, nothing is written and false is returned. true means only that
		// cached detail was found and a write was attempted, not that it succeeded.
		if (dto != null) 
		{
			
			CartoonBaseInfo baseInfo = dto.baseInfo;
			
			if (tmpOpusAutoId == null || "".equals(tmpOpusAutoId)) {
				insertOpusInfo(baseInfo, channelId, opusId, opusInfoStrategy);
			} else {
				updateOpusInfo(baseInfo, channelId, opusId, opusInfoStrategy);
			}
			return true;
		}		
		return false;		
	}
	
	/**
	 * 作品详情  本地更新（已经获取过则更新）[没获取过则保持当前]
	 * @param baseInfo
	 * @param channelId
	 * @param opusId
	 * @return
	 */
	public boolean updateLocalUserInfo(CartoonBaseInfo baseInfo, int channelId, String opusId)
	{
		if (channelId == ChannelEnum.THEME.toInt())
			return false;
		
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		String tmpOpusAutoId = getOpusAutoId(opusInfoStrategy, channelId, opusId);
		
		// Only a row that already exists is updated. An opus never stored locally is left absent
		// and is never inserted here.
		if(tmpOpusAutoId != null && !"".equals(tmpOpusAutoId))
		{
			updateLocalDetailInfo(baseInfo, channelId, opusId, opusInfoStrategy);
		}
		return false;
	}
	
	/**
	 * 作品详情  本地更新（已经获取过则更新）[没获取过则保持当前]
	 * @param baseInfo
	 * @param channelId
	 * @param opusId
	 * @return
	 */
	public boolean updateThemeLocalUserInfo(ThemeBaseInfo baseInfo, int channelId, String opusId)
	{
		// This guard returns false for any channel other than the theme channel, so only a call
		// with that channel reaches the update below.
		if (channelId != ChannelEnum.THEME.toInt())
			return false;
		
		OpusInfoStrategy opusInfoStrategy = new OpusInfoStrategy();
		String tmpOpusAutoId = getOpusAutoId(opusInfoStrategy, channelId, opusId);
		
		// The same existing-row check as updateLocalUserInfo, but this one goes to the
		// ThemeBaseInfo overload of updateLocalDetailInfo.
		if(tmpOpusAutoId != null && !"".equals(tmpOpusAutoId))
		{
			updateLocalDetailInfo(baseInfo, channelId, opusId, opusInfoStrategy);
		}
		return false;
	}
	
	/**
	 * 查询 opusInfoDto  无则返回空字符串
	 * @param opusInfoStrategy
	 * @param channelId
	 * @param opusId
	 * @return
	 */
	public String getOpusAutoId(OpusInfoStrategy opusInfoStrategy, int channelId, String opusId){

		// The query is parameterized. channelId is turned into its decimal string so both
		// placeholders are bound as strings.
		String selectString = "channel_id = ? and opus_id = ?";
		String[] selectStrings = new String[] { String.valueOf(channelId), opusId };
		
		OpusInfoTableDto tmpOpusInfoDto = opusInfoStrategy.getEntityByFilter(selectString, selectStrings);
		// An empty string means no matching row, and callers compare against it. A row whose auto
		// id is null passes null through.
		return tmpOpusInfoDto != null ? tmpOpusInfoDto.getOpusAutoId() : "";
	}
	
	/**
	 * 更新作品最新信息
	 * @param baseInfo
	 * @param channelId
	 * @param opusId
	 * @return
	 */
	public boolean updateOpusInfo(CartoonBaseInfo baseInfo, int channelId, String opusId, OpusInfoStrategy opusInfoStrategy){
		
		// Writes the full set of descriptive fields, subscription state, flower and egg counts,
		// and whole-order flags. It leaves the key columns channel_id and opus_id untouched.
		ContentValues values = new ContentValues();
		values.put("tag_value", baseInfo.tagValue);
		values.put("cp_name", baseInfo.cpName);
		values.put("status", baseInfo.status);
		values.put("description", baseInfo.opusDesc);
		
		//订阅
		values.put("attention", baseInfo.attention);
		values.put("opus_notice", baseInfo.opusNotice);
		//花蛋
		values.put("flower_num", baseInfo.flowerNum);
		values.put("egg_num", baseInfo.eggNum);
		//一次性购买相关
		values.put("is_support_whole_order", baseInfo.supportWholeOrder);
		values.put("is_whole_ordered", baseInfo.wholeOrdered);
		
		// The update time uses the device's default time zone, with a 24-hour clock, down to
		// seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		values.put("add_date", dateFormat.format(date));
		
		String updateString = "channel_id = ? and opus_id = ?";
		String[] updateStrings = new String[]{String.valueOf(channelId),opusId};
		
		// The filter matches the same channel_id and opus_id pair that getOpusAutoId looks up.
		long result = opusInfoStrategy.update(values, updateString, updateStrings);
		
		// Only a result of -1 counts as failure. A result of 0, where no row matched, still
		// returns true.
		return result != -1;
	}
	
	/**
	 * 更新作品 详情内容
	 * @param baseInfo
	 * @param channelId
	 * @param opusId
	 * @param opusInfoStrategy
	 * @return
	 */
	public boolean updateLocalDetailInfo(CartoonBaseInfo baseInfo, int channelId, String opusId, OpusInfoStrategy opusInfoStrategy){
		
		// A smaller update than updateOpusInfo. It refreshes only the counts, the whole-order
		// flags and add_date, and leaves the tag, cp name, status, description and subscription
		// columns as they were.
		ContentValues values = new ContentValues();
		//花蛋
		values.put("flower_num", baseInfo.flowerNum);
		values.put("egg_num", baseInfo.eggNum);
		//一次性购买相关
		values.put("is_support_whole_order", baseInfo.supportWholeOrder);
		values.put("is_whole_ordered", baseInfo.wholeOrdered);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		values.put("add_date", dateFormat.format(date));
		
		String updateString = "channel_id = ? and opus_id = ?";
		String[] updateStrings = new String[]{String.valueOf(channelId),opusId};
		
		long result = opusInfoStrategy.update(values, updateString, updateStrings);
		return result != -1;
	}
	
	/**
	 * The theme overload writes only the flower and egg counts plus add_date. It has no
	 * whole-order columns to set.
	 */
	public boolean updateLocalDetailInfo(ThemeBaseInfo baseInfo, int channelId, String opusId, OpusInfoStrategy opusInfoStrategy){
		
		ContentValues values = new ContentValues();
		//花蛋
		values.put("flower_num", baseInfo.flowerNum);
		values.put("egg_num", baseInfo.eggNum);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		values.put("add_date", dateFormat.format(date));
		
		String updateString = "channel_id = ? and opus_id = ?";
		String[] updateStrings = new String[]{String.valueOf(channelId),opusId};
		
		long result = opusInfoStrategy.update(values, updateString, updateStrings);
		return result != -1;
	}
	
	/**
	 * 插入作品信息
	 * @param enBaseInfo
	 * @param channelId
	 * @param opusId
	 * @return
	 */
	public boolean insertOpusInfo(CartoonBaseInfo enBaseInfo,int channelId, String opusId, OpusInfoStrategy opusInfoStrategy){

		// channelId is passed as a string. The strategy returns the new row id as a string, and a
		// null or empty result is treated as a failed insert.
		String result = opusInfoStrategy.insertReturnRowId(enBaseInfo,String.valueOf(channelId),opusId);
		return result != null && !"".equals(result);
	}
	
	/**
	 * 获取下一章节id
	 * @param channelId
	 * @param opusId
	 * @param indexId
	 * @return
	 */
	public ResponseBean<BaseInfoBean<CartoonContentInfo>> getNextContentId(int channelId,String opusId,String indexId,int quality){
		ResponseBean<BaseInfoBean<CartoonContentInfo>> responseBean = null;
		try{
			// channelId is already an int here, so no parsing step is needed. The reply is wrapped
			// with getResponseBean instead of createResponseBean.
			String url = ParamConfig.getNextContentIdParams(channelId,opusId,indexId,quality);
			BaseInfoBean<CartoonContentInfo> dto = baseDao.defaultGet(url, new TypeReference<BaseInfoBean<CartoonContentInfo>>() {});
			responseBean = ResponseBeanFactory.getResponseBean(dto,dto);
		}catch(Exception e){
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}
	
	/**
	 * 获取上一章节id
	 * @param channelId
	 * @param opusId
	 * @param indexId
	 * @return
	 */
	public ResponseBean<BaseInfoBean<CartoonContentInfo>> getPrevContentId(int channelId,String opusId,String indexId,int quality){
		ResponseBean<BaseInfoBean<CartoonContentInfo>> responseBean = null;
		try{
			// The same flow as getNextContentId, only with the previous-content URL builder.
			String url = ParamConfig.getPrevContentIdParams(channelId,opusId,indexId,quality);
			BaseInfoBean<CartoonContentInfo> dto = baseDao.defaultGet(url, new TypeReference<BaseInfoBean<CartoonContentInfo>>() {});
			responseBean = ResponseBeanFactory.getResponseBean(dto,dto);
		}catch(Exception e){
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);

		}
		return responseBean;
	}
	
	/** 获取个人频道列表
	 * @param tagId
	 * @param pageIndex
	 * @param sizePerPage
	 * @param loadIndex
	 * @return
	 */
	public ResponseBean<BaseListIndexBean<CartoonItem>> getFavoriteChannelItemList(String tagId, int pageIndex, int sizePerPage, int loadIndex) {
		ResponseBean<BaseListIndexBean<CartoonItem>> responseBean = null;
		try{
			String url = ParamConfig.getFavoriteChannelUrl(tagId,pageIndex, sizePerPage);
			BaseListIndexBean<CartoonItem> list = baseDao.defaultGet(url, new TypeReference<BaseListIndexBean<CartoonItem>>() {});
			// The caller's loadIndex is copied onto the returned list's index field, so the value
			// comes back with the response.
			list.index = loadIndex;				
			
			responseBean = ResponseBeanFactory.createResponseBean(list, list);
		}catch(Exception e){
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}		
		return responseBean;
	}
	
	/** wap 推送 获取节目名称
	 * @param hwContentId
	 * @return
	 */
	public ResponseBean<WapPushItem> getOpusNameForWapPush(String hwContentId) {
		ResponseBean<WapPushItem> responseBean = null;
		try{
			// The hwContentId is turned into a lookup URL and the reply is parsed straight into a
			// WapPushItem.
			String url = ParamConfig.getOpusNameForWapPushUrl(hwContentId);
			
			WapPushItem itemInfo = baseDao.defaultGet(url, WapPushItem.class);
			
			responseBean = ResponseBeanFactory.createResponseBean(itemInfo, itemInfo);
		}catch(Exception e){
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}		
		return responseBean;
	}

	/** wap 推送 获取内容ID
	 * @param hwContentId
	 * @return
	 */
	public ResponseBean<WapPushItem> getContentIdForWapPush(String hwContentId) {
		ResponseBean<WapPushItem> responseBean = null;
		try{
			// Same flow as getOpusNameForWapPush, but through the content-id URL builder.
			String url = ParamConfig.getContentIdForWapPushUrl(hwContentId);
			
			WapPushItem itemInfo = baseDao.defaultGet(url, WapPushItem.class);
			
			responseBean = ResponseBeanFactory.createResponseBean(itemInfo, itemInfo);
		}catch(Exception e){
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}		
		return responseBean;
	}
		
	/** 
	 * 白云wap 推送 获取内容ID
	 * @param pushUrl
	 * @return
	 */
	public ResponseBean<WapPushBYItem> getContentIdForWapBYPush(String pushUrl) {
		ResponseBean<WapPushBYItem> responseBean = null;
		try{
			// Takes a whole push URL instead of a content id and hands it to ParamConfig to build
			// the request URL.
			String url = ParamConfig.getUrlForWapPushBYUrl(pushUrl);
			
			WapPushBYItem itemInfo = baseDao.defaultGet(url, WapPushBYItem.class);
			
			responseBean = ResponseBeanFactory.createResponseBean(itemInfo, itemInfo);
		}catch(Exception e){
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}		
		return responseBean;
	}	
}
