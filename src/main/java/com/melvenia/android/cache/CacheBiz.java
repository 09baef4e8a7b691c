/*
 * Reads cartoon detail records from the in-memory cache by cartoon id and raises the share, egg or
 * flower counts on the cached base info in place. Because the cached object itself is changed, a
 * later cache read sees the new values without a fresh load. Each update method looks the record
 * up through getBaseInfoWithDircFromCache and does nothing when the record or its baseInfo is
 * missing.
 */
package com.melvenia.android.cache;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;

public class CacheBiz {
	/**
     * 获取首次进入缓存数据.
     */
    public CartoonDetailInfoWithDirc getBaseInfoWithDircFromCache(String cartoonid) {
        CartoonDetailInfoWithDirc dto = null;
        // Returns null when nothing is cached under this id; the key is the bare cartoon id, with
        // no per-user prefix.
        if (CacheHelp.hasCache(cartoonid)){
            dto = CacheHelp.getCache(cartoonid);
        }
        return dto;
    }
    
    /**
     * 更新卡通首页基础数据——分享数量
     * @param channelId
     * @param cartoonId
     */
    public void updateCartoonBaseInfoCacheOfShare(String channelId,String cartoonId) {
    	CartoonDetailInfoWithDirc dto = getBaseInfoWithDircFromCache(cartoonId);
		if (dto != null) {
			CartoonBaseInfo bInfo = dto.baseInfo;
			if (bInfo != null) {
				// The cached object is changed directly, so no setCache call follows; channelId is
				// not read.
				bInfo.shareNum += 1;
			}
		}
    }
    
    /**
     * 更新卡通首页基础数据——鸡蛋数量
     * @param channelId
     * @param cartoonId
     */
    public void updateCartoonBaseInfoCacheOfEgg(String channelId,String cartoonId) {
    	CartoonDetailInfoWithDirc dto = getBaseInfoWithDircFromCache(cartoonId);
		if (dto != null) {
			CartoonBaseInfo bInfo = dto.baseInfo;
			if (bInfo != null) {
				bInfo.eggNum += 1;
				// An egg sets both is_egg and is_flower to 1, as the flower update does too.
				bInfo.is_egg = 1;
				bInfo.is_flower = 1;
			}
		}
    }
    
    /**
     * 更新卡通首页基础数据——鲜花数量
     * @param channelId
     * @param cartoonId
     */
    public void updateCartoonBaseInfoCacheOfFlower(String channelId,String cartoonId) {
    	CartoonDetailInfoWithDirc dto = getBaseInfoWithDircFromCache(cartoonId);
		if (dto != null) {
			CartoonBaseInfo bInfo = dto.baseInfo;
			if (bInfo != null) {
				bInfo.flowerNum += 1;
				bInfo.is_flower = 1;
				bInfo.is_egg = 1;
			}
		}
    }
    
	/**
	 * Builds a per-user key prefix: the user id plus an underscore when online, otherwise an empty
	 * string.
	 */
	private String getUserId() {
        if (NetworkInfoDP.isUserOnline()) {
            return OrderValueDP.getUserId() + "_";
        }
        return "";
    }
}
