/*
 * One row of the cache_data table: a cache key, the cached JSON text and its creation time.
 */
package com.melvenia.android.model.bean.table;

/**
 * 缓存表（cache_data）一行：缓存id、缓存的 JSON 文本、创建时间
 */
public class CacheDataDto {
	private String cacheId;
	private String data;
	/**
	 * The table's create_time column defaults to 0 when no value is written.
	 */
	private long createTime;

	public String getCacheId() {
		return cacheId;
	}
	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
