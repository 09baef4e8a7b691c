/*
 * Persists queued commands in the command table and reads back the ones still due. Rows are added
 * through insert or insertReturnRowId. getList returns the oldest rows whose status is below 1 and
 * whose failure count is below 3. The constructor copies the static table name and columns into
 * IDBStrategy's fields, so inherited code works on this table.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.table.CommandInfoTableDto;

import java.util.ArrayList;

public class CommandInfoStrategy extends IDBStrategy<CommandInfoTableDto> {

	private static final String TAG = CommandInfoStrategy.class.getSimpleName();
	private static final String tableName = "command";
	private static final String[] columns={
		"autoid",
		"request",
		"action",
		"params",
		"status",
		"num",
		"add_date"
	};
	
	public CommandInfoStrategy() {
		super.tableName=tableName;
		super.columns=columns;
	}
	
	@Override
	public CommandInfoTableDto getEntity(Cursor cursor) {
		if (cursor != null) {
			try {
				CommandInfoTableDto c = new CommandInfoTableDto();
				c.setAutoid(cursor.getInt(cursor
						.getColumnIndexOrThrow("autoid")));
				c.setRequestType(cursor.getInt(cursor
						.getColumnIndexOrThrow("request")));
				c.setAction(cursor.getInt(cursor.getColumnIndexOrThrow("action")));
				c.setParams(cursor.getString(cursor
						.getColumnIndexOrThrow("params")));
				c.setStatus(cursor
						.getInt(cursor.getColumnIndexOrThrow("status")));
				return c;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	@Override
	public boolean insert(CommandInfoTableDto t) {

		boolean result = false;

		try {
			ContentValues cv = new ContentValues();
			// autoid is left out so the table assigns it.
			cv.put("request", t.getRequestType());
			cv.put("action", t.getAction());
			cv.put("params", t.getParams());
			cv.put("status", t.getStatus());
			if (db.insert(cv, tableName) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * return:返回插入数据后的autoid值
	 */
	public long insertReturnRowId(CommandInfoTableDto t){
		// Stays 0 if building or inserting throws.
		long uid = 0;
			try {
			ContentValues cv = new ContentValues();
			cv.put("request", t.getRequestType());
			cv.put("action", t.getAction());
			// No status is put, so the column default of -1 applies, which the table definition
			// marks as not executed.
			cv.put("params", t.getParams());
			
			uid = db.insert(cv, tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uid;
	}
	
	public ArrayList<CommandInfoTableDto> getList(int limit){
		ArrayList<CommandInfoTableDto> array = new ArrayList<CommandInfoTableDto>();
		 
		 StringBuilder sql = new StringBuilder();
		 sql.append(" select ");
		 sql.append(columns[0]).append(",");
		 sql.append(columns[1]).append(",");
		 sql.append(columns[2]).append(",");
		 sql.append(columns[3]);
		 sql.append(" from ").append(tableName);
		 sql.append(" where ");
		 // status below 1 keeps both -1 (not executed) and 0 (failed). num below 3 drops commands
		 // that have failed three or more times.
		 sql.append(columns[4]).append(" < 1");
		 sql.append(" and ");
		 sql.append(columns[5]).append(" < 3");
		 sql.append(" order by ").append(columns[0]).append(" asc");//正序
		 // limit is appended as a number, for example 10 gives "limit 0,10", the first ten rows in
		 // autoid order.
		 sql.append(" limit 0,"+limit);
		 Cursor cursor =null;
		 try {
			cursor = db.queryBySql(sql.toString());
			if (cursor != null) {
				// Only four columns are selected, so status is never set on the returned DTOs.
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					CommandInfoTableDto c = new CommandInfoTableDto();
					c.setRequestType(cursor.getInt(cursor.getColumnIndexOrThrow(columns[1])));
					c.setAction(cursor.getInt(cursor.getColumnIndexOrThrow(columns[2])));
					c.setParams(cursor.getString(cursor.getColumnIndexOrThrow(columns[3])));
					c.setAutoid(cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
					array.add(c);
				}
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
			 db.close();
		}
		 
		return array;
	}
}
