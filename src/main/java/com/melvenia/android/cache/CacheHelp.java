/*
 * Static entry points over CacheInfoStrategy, the in-memory cache. Each call creates a new
 * strategy object, but all of them share one static map, so a value set in one call is visible to
 * the next.
 */
package com.melvenia.android.cache;

/**
 * 单机版缓存，存于手机内存中.重启后丢失.
 */
public class CacheHelp {
	public static boolean hasCache( String key ) {
		CacheInfoStrategy strategy = new CacheInfoStrategy();
		return strategy.has(key);
	}
	/**
	 * 获取缓存数据
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getCache( String key ){
		T array = null;
		CacheInfoStrategy<T> strategy = new CacheInfoStrategy<T>();
		if( strategy.has(key) ) {
			array = strategy.getEntity(key);
		}
		return array;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T getCache( String key, T defaultObject){
		T array = null;
		CacheInfoStrategy<T> strategy = new CacheInfoStrategy<T>();
		if( strategy.has(key) ) {
			array = strategy.getEntity(key);
		}
		// The default is used both when the key is absent and when it maps to null.
		if( array == null ) {
			array = defaultObject;
		}
		return array;
	}
	
	public static <T> void setCache( String key, T t ) {
		// Null values are never stored, so a present key never maps to null through this path.
		if( t != null ) {
			CacheInfoStrategy<T> strategy = new CacheInfoStrategy<T>();
			strategy.set(key, t);
		}
	}
	
	public static  void delCache( String key ) {
		CacheInfoStrategy strategy = new CacheInfoStrategy();
		strategy.delete(key);
	}

}
