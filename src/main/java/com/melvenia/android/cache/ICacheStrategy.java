/*
 * Abstract store keyed by string id, which concrete cache strategies implement; clear reports its
 * outcome as a boolean.
 */
package com.melvenia.android.cache;

/**
 * 缓存策略：按id存取缓存对象
 */
public abstract class ICacheStrategy<T> {

	public abstract T getEntity(String id);

	public abstract void set(String id, T entity);

	public abstract void delete(String id);

	public abstract boolean has(String id);

	/** 清空缓存 */
	public abstract boolean clear();
}
