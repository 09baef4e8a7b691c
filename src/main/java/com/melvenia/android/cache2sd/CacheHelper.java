/*
 * Persists JSON responses to a database table through CacheDataStrategy and reads them back with
 * Jackson into a Class or a TypeReference. The row id is the decimal string of a request URL's
 * hashCode. Only data whose BaseBean reports success is written. Read or parse failures are
 * printed and yield null, so a caller cannot tell a missing entry from a corrupt one.
 */
package com.melvenia.android.cache2sd;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.table.CacheDataDto;
import com.melvenia.android.model.cache.dbImpl.CacheDataStrategy;
import com.brinevik.android.help.JsonHelp;
import com.brinevik.android.help.PrintLog;

import org.codehaus.jackson.type.TypeReference;

public class CacheHelper {

	/**
	 * 根据请求获取缓存的id，此id用于作为数据库中的唯一主键
	 * @param url
	 * @return
	 */
	public static String getCacheIdOfUrl(String url) {
		// Distinct URLs with equal hash codes map to the same id, and a null url throws
		// NullPointerException.
		return url.hashCode() + "";
	}
	
	public static <T> void addCacheById(String cacheId, String data) {
		try {
			// The JSON is parsed only to check isSuccess; the stored data is the original string,
			// not a re-serialized bean.
			BaseBean baseBean = JsonHelp.getMapperInstance(false).readValue(data, BaseBean.class);
			if( baseBean != null && baseBean.isSuccess() ) {
				CacheDataDto dto = new CacheDataDto();
				dto.setCacheId(cacheId);
				dto.setData(data);
				dto.setCreateTime(System.currentTimeMillis());
				CacheDataStrategy strategy = new CacheDataStrategy();
				strategy.insertOrUpdate(dto);
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public static <T> void addCache(String cacheId, String data) {
		// The overloads named addCache hash their first argument as a URL, while addCacheById
		// expects an id that is already hashed.
		String idOfUrl = CacheHelper.getCacheIdOfUrl(cacheId);
		addCacheById(idOfUrl,data);
	}
	
	public static <T> void addCacheById(String cacheId, T data) {
		try {
			// Data that is not a BaseBean throws ClassCastException, which the catch below
			// swallows, so nothing is stored.
			BaseBean baseBean = (BaseBean) data;
			if( baseBean != null && baseBean.isSuccess() ) {
				CacheDataDto dto = new CacheDataDto();
				dto.setCacheId(cacheId);
				String jsonString = JsonHelp.getMapperInstance(false).writeValueAsString(data);
				PrintLog.d("cache", jsonString);
				dto.setData(jsonString);
				dto.setCreateTime(System.currentTimeMillis());
				CacheDataStrategy strategy = new CacheDataStrategy();
				strategy.insertOrUpdate(dto);
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	/**
	 * 加入到缓存中
	 * @param cacheId
	 * @param data
	 */
	public static <T> void addCache(String cacheId, T data ) {
		String idOfUrl = CacheHelper.getCacheIdOfUrl(cacheId);
		addCacheById(idOfUrl,data);
	}
	/**
	 * 从缓存中获取数据
	 * @param urlPath
	 * @return
	 */
	public static <T> T getEntity( String urlPath, Class<T> tClass ) {
		String idOfUrl = CacheHelper.getCacheIdOfUrl(urlPath);
		CacheDataStrategy strategy = new CacheDataStrategy();
		CacheDataDto dto = strategy.getEntity(idOfUrl);
		if( dto != null ) {
			try {
				// A row that no longer matches tClass fails here and the method falls through to
				// return null.
				return JsonHelp.getMapperInstance(false).readValue(dto.getData(), tClass);
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static <T> T getEntity( String urlPath, TypeReference<T> typeReference ) {
		String idOfUrl = CacheHelper.getCacheIdOfUrl(urlPath);
		CacheDataStrategy strategy = new CacheDataStrategy();
		CacheDataDto dto = strategy.getEntity(idOfUrl);
		if( dto != null ) {
			try {
				return JsonHelp.getMapperInstance(false).readValue(dto.getData(), typeReference);
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
