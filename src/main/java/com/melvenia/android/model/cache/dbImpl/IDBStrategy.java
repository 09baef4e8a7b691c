/*
 * Base for the table-specific strategies. It holds the DBHelper obtained at construction, plus the
 * table name and column list that subclasses set in their constructors. The read methods query
 * that table, walk the cursor, and turn each row into an entity through the subclass's getEntity.
 * They close both cursor and helper in finally, so each call works on a helper closed afterwards.
 * Write and delete methods forward straight to the helper for this table.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class IDBStrategy<T> {

	/**
	 * Filled from DBHelper.getInstance() when any subclass is constructed.
	 */
	protected DBHelper db = null;
	public IDBStrategy() {
		db = DBHelper.getInstance();
	}

	/** "DB表名" **/
	protected String tableName = null;
	/** "DB表各字段名" **/
	protected String[] columns = null;

	/**
	 * @param cursor
	 *            -数据库读取的对象
	 * @return 返回实体model类型
	 * 
	 */
	public abstract T getEntity(Cursor cursor);

	/**
	 * @param selection 查询条件字句
	 * @param selectionArgs 对应于where语句中得？的列表
	 * @return 返回对应表格listModel类型的ArrayList集合 
	 * 
	 */
	public ArrayList<T> getListByFilter(String selection, String[] selectionArgs) {
		// Passes a null ordering.
		return getListByFilter(selection, selectionArgs,null);
	}
	/**
	 * @param selection 查询条件字句
	 * @param selectionArgs 对应于where语句中得？的列表
	 * @return 返回对应表格listModel类型的ArrayList集合 
	 * 
	 */
	public ArrayList<T> getListByFilter(String selection, String[] selectionArgs,String oderBy) {

		ArrayList<T> T_List = new ArrayList<T>();

		Cursor cursor = null;
		try {
			cursor = this.db
					.query(tableName, columns, selection, selectionArgs,oderBy);
			// 逐行读取，直到末尾或第二列为空
			while (!cursor.isAfterLast() && cursor.getString(1) != null) {
				T dm = getEntity(cursor);
				T_List.add(dm);
				cursor.moveToNext();
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			this.db.close();
		}

		return T_List;
	}
	/**
	 * @param selection 查询条件字句
	 * @param selectionArgs 对应于where语句中得？的列表
	 * @return 返回一个实体 
	 * 
	 */
	public T getEntityByFilter(String selection, String[] selectionArgs) {

		T entity = null;
		Cursor cursor = null;
		try {
			cursor = this.db
					.query(tableName, columns, selection, selectionArgs,null);			
			// Every matching row is converted, but only the last one is kept and returned.
			while (!cursor.isAfterLast() && cursor.getString(1) != null) {
				entity = getEntity(cursor);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return entity;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			this.db.close();
		}
		return entity;
	}

	/**
	 * 表中添加一条数据
	 * @param entity  要插入的实体
	 * @return 如果成功则返回true反之false
	 */
	public abstract boolean insert(T entity);

	public T getEntityById(int ID) {

		T entity = null;
		Cursor cursor = null;
		try {			
			// Looks up by a column named ID, with the int bound as a string.
			cursor = this.db.query(tableName, columns, "ID = ?",
					new String[] { "" + ID }, null);
			while (!cursor.isAfterLast() && cursor.getString(1) != null) {
				entity = getEntity(cursor);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return entity;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			this.db.close();
		}
		return entity;
	}

	public List<T> getListByQuery(String sql, String[] selectionArgs) {

		List<T> T_List = new ArrayList<T>();
		// The query runs before the try, so only failures while reading rows are caught; these
		// return the rows collected so far.
		Cursor cursor = this.db.queryBySql(sql, selectionArgs);

		try {
			while (!cursor.isAfterLast() && cursor.getString(1) != null) {
				T dm = getEntity(cursor);
				T_List.add(dm);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return T_List;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			this.db.close();
		}
		return T_List;
	}

	/**
	 * @param sql 操作的sql语句
	 * @return 获取到的游标
	 */
	public Cursor queryBySql(String sql) {
		return this.db.queryBySql(sql);
	}

	public int delete(String selection, String[] args) {
		return this.db.delete(tableName, selection, args);
	}


	/**
	 * This tableName parameter shadows the field, so the row goes into whatever table the caller
	 * names, not this strategy's table.
	 */
	public long insert(ContentValues cv, String tableName) {
		return this.db.insert(cv, tableName);
	}

	/**
	 * Unlike the insert above, this always targets this strategy's own table.
	 */
	public int update(ContentValues cv, String strWhere, String[] strArgs) {
		return this.db.update(tableName, cv, strWhere, strArgs);
	}

	/**
	 * 执行sql语句
	 * @param sql 操作的sql语句
	 */
	public void excute(String sql) {
		this.db.excute(sql);
	}
}
