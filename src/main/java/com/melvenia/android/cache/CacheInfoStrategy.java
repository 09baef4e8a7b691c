/*
 * Stores cached objects in one static LRULinkedHashMap that is shared by every instance, whatever
 * its T. The map is created on the first set, and until then get, has, delete and clear treat the
 * cache as empty.
 */
package com.melvenia.android.cache;

public class CacheInfoStrategy<T> extends ICacheStrategy<T>{
    private static LRULinkedHashMap<String, Object> linkedHashMap = null;
 
	@Override
	public T getEntity(String id) {
		T array = null;
        if (linkedHashMap != null && linkedHashMap.containsKey(id)) 
		{
        	// This cast is unchecked, so asking for the wrong T fails with ClassCastException at
        	// the caller's use of the value, not here.
        	array = (T)linkedHashMap.get(id);
		}
		return array;
	}
	@Override
	public void set(String id, T entity) {
	    if (linkedHashMap == null) {
            // Initial capacity 10 and maximum 30: the 31st distinct key evicts the least recently
            // accessed entry.
            linkedHashMap = new LRULinkedHashMap<String, Object>(10, 30);
        }
	    if (entity != null) {
            linkedHashMap.put(id, entity);
        }
	}

	@Override
	public void delete(String id) {
		try{
			if (linkedHashMap != null && linkedHashMap.containsKey(id))
			{
				linkedHashMap.remove(id);
			}
		} catch (UnsupportedOperationException e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public boolean has(String id) {
		if (linkedHashMap == null) {
            return false;
        }
		return linkedHashMap.containsKey(id);
	}
	@Override
	public boolean clear() {
		if (linkedHashMap != null )
		{
			linkedHashMap.clear();
		}
		return true;
	}

}
