/*
 * Supplies recommendation-screen data: the recommend main item from cache or the network, a
 * province banner fetched from a URL the caller supplies, and the local watch history packaged as
 * a single-page list bean. The two network methods turn an Exception into an exception bean. The
 * history method has no try block, so its exceptions reach the caller.
 */
package com.melvenia.android.model.biz;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.cache2sd.CacheHelper;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.favorite.BannerInfoItem;
import com.melvenia.android.model.bean.recommend.RecmdMainItem;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.cache.dbImpl.LocalHistoryInfoStrategy;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class RecommendBiz {
	private BaseDao baseDao = null;
	public RecommendBiz() {
		baseDao = new BaseDao();
	}

	public ResponseBean<RecmdMainItem> getRecmdInfo(boolean cacheData) {
		RecmdMainItem dto;
		ResponseBean bean;
		try {
			String url = ParamConfig.getRecmdInfo();
			dto = null;
			// With cacheData true the cache is tried first, and a miss falls through to the
			// network. The flag is still passed to the factory when the data came from the network
			// after a miss.
			if (cacheData) {
				dto = CacheHelper.getEntity(url, RecmdMainItem.class);
			}
			if (dto == null) {
				dto = baseDao.defaultGetWhitoutCDN(url, new TypeReference<RecmdMainItem>() {
				}, true);
			}
			bean = ResponseBeanFactory.createResponseBean(dto, dto, cacheData);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	public ResponseBean<BannerInfoItem> getProvinceBannerInfo(String url) {
		BannerInfoItem dto;
		ResponseBean bean;
		try {
			dto = baseDao.defaultGetWhitoutCDN(url, new TypeReference<BannerInfoItem>() {
			});
			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	public ResponseBean<BaseListBean<HistoryOpusInfoTableDto>> getWacthHistory() {
		BaseListBean<HistoryOpusInfoTableDto> dto = new BaseListBean<HistoryOpusInfoTableDto>();
		ArrayList<HistoryOpusInfoTableDto> array = new ArrayList<>();
		LocalHistoryInfoStrategy strategy = new LocalHistoryInfoStrategy();
		array = strategy.getWatchList();
		if (array != null) {
			dto.list = array;
			// All history goes out as one page: 12 rows give sumLine 12 and sumPage 1. A null list
			// from the strategy instead yields resCode 1 with no list set.
			dto.sumLine = array.size();
			dto.sumPage = 1;
			dto.resCode = 0;
			dto.resMsg = "success";
		} else {
			dto.resCode = 1;
			dto.resMsg = "fail";
		}
		return ResponseBeanFactory.createResponseBean(dto, dto);
	}

}
