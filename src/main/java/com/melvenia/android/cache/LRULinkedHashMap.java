/*
 * A LinkedHashMap kept in access order that drops its least recently accessed entry once its size
 * exceeds maxCapacity. containsKey, get, put, size and clear each lock on a private object.
 */
package com.melvenia.android.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final int DEFAULT_INITIAL_CAPACITY = 20;
    private static final float DEFAULT_LOAD_FACTOR = 0.75F;

    private int maxCapacity;
    private final Object objLock = new Object();
    
    /** 可序列化 */
    private static final long serialVersionUID = 1L;

    public LRULinkedHashMap(int initCapacity, int maxCapacity) {
        // Passing true selects access order, so each get or put moves the entry to the tail and
        // eviction takes the head.
        super(initCapacity, DEFAULT_LOAD_FACTOR, true);
        this.maxCapacity = maxCapacity;
    }

    public LRULinkedHashMap(int maxCapacity) {
        this(DEFAULT_INITIAL_CAPACITY, maxCapacity);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Called by put after each insert. With maxCapacity 30, the 31st distinct key makes size
        // 31 and the eldest entry is removed, leaving 30. The size() call here takes objLock again
        // inside put, which Java's reentrant monitors allow.
        return size() > maxCapacity;
    }
    
	@Override
	public boolean containsKey(Object key) 
	{
		synchronized (objLock) {
			return super.containsKey(key);
		}
	}

	@Override
	public V get(Object key) {
		synchronized (objLock) {
			return super.get(key);
		}
	}

	@Override
	public V put(K key, V value) {
		synchronized (objLock) {
			return super.put(key, value);
		}
	}
	@Override
	public int size() {
		synchronized (objLock) {
			return super.size();
		}
	}
	@Override
	public void clear() {
		synchronized (objLock) {
			super.clear();
		}
	}
}
