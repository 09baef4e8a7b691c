/*
 * Stores keyed cache entries in the cache_data table, each with a cache_id, a data string and a
 * create_time number. Every read and write goes through the inherited db object. insertOrUpdate
 * looks an entry up by cache_id and then either updates it or inserts it. deleteByLimit trims the
 * table to its 200 newest rows by create_time.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvenia.android.model.bean.table.CacheDataDto;

public class CacheDataStrategy extends IDBStrategy<CacheDataDto> {
	
	public CacheDataStrategy() {
		// These fields belong to IDBStrategy. The column order here fixes the indices 0, 1 and 2
		// that insert, getContentValues and deleteByLimit use.
		tableName="cache_data";
		columns=new String[]{"cache_id", "data", "create_time"};
	}

	@Override
	public CacheDataDto getEntity(Cursor cursor) {
		CacheDataDto dto = new CacheDataDto();
		if(null != cursor){
			try {
				if (cursor.getCount() > 0) {
					dto.setCacheId(cursor.getString(cursor.getColumnIndex("cache_id")));
					dto.setData(cursor.getString(cursor
							.getColumnIndex("data")));
					dto.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dto;
	}

	/**
	 * get by cacheId
	 * 
	 * @param cacheId
	 * @return
	 */
	public CacheDataDto getEntity(String cacheId){
		CacheDataDto dto = new CacheDataDto();
		String selection = " cache_id = ? ";
		String[] selectionArgs={cacheId}; 
		// The DTO built above is replaced by whatever getEntityByFilter returns.
		dto = getEntityByFilter(selection, selectionArgs);				
		return dto;
	}
	
	@Override
	public boolean insert(CacheDataDto t) {
		ContentValues cv = new ContentValues();
		cv.put(columns[0],t.getCacheId());
		cv.put(columns[1], t.getData());
		cv.put(columns[2], t.getCreateTime());
		
		// True only when the returned row id is positive.
		return this.db.insert(cv, tableName) > 0;
	}
	
	public boolean insert(ContentValues cv){
		return this.db.insert(cv, tableName) > 0;
	}
	/**
	 * 先根据cacheId先进行查询，如果有相匹配的数据进行更新，否则进行插入操作
	 * @param entityDto
	 * @return
	 */
	public boolean insertOrUpdate(CacheDataDto entityDto){
		boolean ret = false;
		if(null != entityDto){
			CacheDataDto tempDto = getEntity(entityDto.getCacheId());
			ContentValues cv = getContentValues(entityDto);
			String selection = " cache_id = ? ";
			String[] selectionArgs = { entityDto.getCacheId() };
			// Updates when the lookup found an entry; otherwise the same values are inserted.
			if (null != tempDto) {
				int updateCount = db.update(tableName, cv, selection, selectionArgs);
				ret = updateCount > 0;
			}else{
				ret = insert(cv);
			}
		}
		return ret;
	}

	public boolean deleteAll() {
		return db.delete(tableName, null, null) > 0;
	}
	
	public boolean deleteByCacheId(String cacheId) {
		String deleteWhere = " cache_id = ? ";
		String[] deleteWhereValue={cacheId};
		return db.delete(tableName, deleteWhere, deleteWhereValue) > 0;
	}
	
	/**
	 * 根据创建时间进行排序，然后删除超过缓存上限个数的数据.
	 */
	public void deleteByLimit()
	{
		String oldestCacheId = "";
		int countLimit = 200;
		int currentCount = 0;
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ")
				.append(tableName)
				.append(" order by ")
				.append(columns[2])
				.append(" ASC");

		Cursor cursor = db.queryBySql(sql.toString());
		if(null != cursor){
			currentCount = cursor.getCount();
		}

		// Rows come ordered by create_time ascending, so the first row is the oldest. Each pass
		// deletes that row, requeries and recounts. With 203 rows the loop runs three times and
		// stops at 200. A null cursor leaves the count at 0, so the loop is skipped.
		while (currentCount > countLimit){
			if(cursor.moveToFirst()){
				oldestCacheId = cursor.getString(cursor.getColumnIndex(columns[0]));
			}
			
			// Stops once no cache_id can be read from the first row.
			if (TextUtils.isEmpty(oldestCacheId)) {
				break;
			}
			deleteByCacheId(oldestCacheId);
			cursor.requery();
			currentCount = cursor.getCount();
		}
		if (null != cursor) {
			cursor.close();
		}
				
	}
	
	public ContentValues getContentValues(CacheDataDto entityDto) {
		ContentValues cv = null;
		if (null != entityDto) {
			cv = new ContentValues();
			cv.put(columns[0], entityDto.getCacheId());
			cv.put(columns[1], entityDto.getData());
			cv.put(columns[2], entityDto.getCreateTime());
		}
		return cv;
	}

}
