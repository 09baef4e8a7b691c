/*
 * Keeps per-thread download progress for plugin files in the plugin_downloaded table, with one row
 * for each download path and thread id. The constructor hands this table's name and column list to
 * the IDBStrategy base, and the base's db helper runs the insert, raw SQL and delete calls below.
 * Progress is written with insertOrReplace or updateThreadDownedInfo and read back as a
 * thread-to-length map by getThreadDownLoadDate. delete(downpath) removes one path's rows and
 * delete() empties the table.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvenia.android.model.bean.download.DownLoadPluginThreadInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件的数据库下载操作
 */
public class PluginDownLoaderService extends IDBStrategy<DownLoadPluginThreadInfo>{
	private static final String tableName="plugin_downloaded";
	private static final String[] columns=new String[]{"autoid","downpath","threadid","downedlength"};
	
	public PluginDownLoaderService(){
		super();
		// Overwrites the inherited columns and tableName fields after super() returns, so the
		// inherited members see this table rather than any default.
		super.columns=PluginDownLoaderService.columns;
		super.tableName=PluginDownLoaderService.tableName;
	}
	@Override
	public DownLoadPluginThreadInfo getEntity(Cursor cursor) {
		try{
			// Reads only the cursor's current row and does not move it, so the caller must
			// position it first. Only threadid and downedlength are filled, and a null or empty
			// cursor or any read error gives null.
			if(cursor!=null&& cursor.getCount()>0){
				DownLoadPluginThreadInfo downpluginthreadInfo=new DownLoadPluginThreadInfo();
				downpluginthreadInfo.downedlength=cursor.getInt(cursor.getColumnIndex("downedlength"));
				downpluginthreadInfo.threadid=cursor.getInt(cursor.getColumnIndex("threadid"));
				return downpluginthreadInfo;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean insert(DownLoadPluginThreadInfo downpluginthreadInfo){
		boolean isOk=false;
		try {
			ContentValues cv=new ContentValues();
			cv.put("downpath", downpluginthreadInfo.downpath);
			cv.put("threadid", Integer.valueOf(downpluginthreadInfo.threadid));
			cv.put("downedlength", Integer.valueOf(downpluginthreadInfo.downedlength));
			// Counts as success only when db.insert returns a value above 0. Any exception is
			// swallowed and reported as false.
			if(db.insert(cv, tableName)>0){
				isOk=true;
			}
		} catch (Exception e) {
			isOk=false;
		}
		return isOk;
	}
	
	/**
	 * 插入线程下载的进度
	 * @param downpath 下载的路径
	 * @param map (线程号,下载的进度)
	 */
	public void insertOrReplace(String downpath, Map<Integer,Integer> map){
		try {
			for(Map.Entry<Integer, Integer> entry : map.entrySet()){
				// Runs one statement per map entry, with every value written as a quoted text
				// literal. Under SQLite, an existing row is replaced only on a UNIQUE or PRIMARY
				// KEY conflict; otherwise a new row is added. An exception stops the loop and is
				// only printed, so earlier entries stay written.
				String sql = "INSERT OR REPLACE INTO "+ tableName +" (downpath, threadid, downedlength) " +
					  "VALUES( '"+escapeSql(downpath)+"', '"+String.valueOf(entry.getKey())+"', '"+String.valueOf(entry.getValue())+"')";
				db.excute(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取每条线程已下载的文件长度
	 * @param downpath
	 * @return
	 */
	public Map<Integer,Integer> getThreadDownLoadDate(String downpath){
		// Opens its own readable database through the DBHelper singleton instead of using db, and
		// closes it after reading. No rows gives an empty map, and a repeated thread id keeps the
		// last row read.
		DBHelper dbHelper=DBHelper.getInstance();
		SQLiteDatabase sqliteDB = dbHelper.getReadableDatabase();
		Cursor cursor=sqliteDB.rawQuery("select threadid, downedlength from "+tableName+" where downpath=?", new String[]{downpath});
		Map<Integer,Integer> data=new HashMap<Integer,Integer>();
		while(cursor.moveToNext()){
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		sqliteDB.close();
		return data;
	}
	
	/**
	 * 更新数据库中的下载信息
	 * @param downpah
	 * @param map
	 */
	public void updateThreadDownedInfo(String downpah, Map<Integer, Integer> map) {
		for(Map.Entry<Integer, Integer> entry : map.entrySet()){
			// Changes only rows that already match both path and thread id, so an entry with no
			// matching row writes nothing. Exceptions from db.excute are not caught here.
			String sql = "update "+tableName+" set downedlength='"+String.valueOf(entry.getValue())+"' where downpath='"+escapeSql(downpah)+"' and threadid='"+String.valueOf(entry.getKey())+"'";
			db.excute(sql);
		}
	}
	
	/**
	 * 当文件下载完成后，删除对应的下载记录
	 * @param downpath
	 */
	public void delete(String downpath){
		String whereClause = "downpath=?";
		String[] whereArgs = new String[]{ downpath };
		// Passes the path as a bound argument, so it needs no escaping.
		db.delete(tableName, whereClause, whereArgs);
	}
	
	/**
	 * 删除表的全部记录
	 */
	public void delete() {
		String sql = "delete from "+tableName;
		db.excute(sql);
	}
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, for example
		// it's becomes it''s. A null value stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
}
