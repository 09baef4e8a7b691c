/*
 * Owns the app's single SQLite database file. It creates every table on first open, hands upgrades
 * to DBUpgradeHelp, and offers insert, query, update, delete and raw SQL helpers over one cached
 * connection. Callers get the shared instance from getInstance. Each helper holds the btLock
 * monitor and opens the cached db lazily through getWritableDB or getReadableDB. Writes run inside
 * a transaction that is committed only when the write did not throw. close is overridden to do
 * nothing, so the connection stays open between calls.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinevik.android.help.PrintLog;
import com.brinevik.android.sdk.HdmManager;

import java.lang.ref.WeakReference;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Starts at 5 and is replaced by the version found on disk whenever onUpgrade runs.
	 */
	public int OLD_DATABASE_VERSION = 5;
	/**
	 * SQLiteOpenHelper compares this with the stored version. A new file runs onCreate, and a
	 * lower stored version runs onUpgrade.
	 */
	public static final int DATABASE_VERSION = 26;

	public static final String DATABASE_NAME = "flytone.db";
	/**
	 * A zero-length array used only as the monitor that serializes every database helper below.
	 */
	private static final byte btLock[] = new byte[0];

	/**
	 * Marked volatile so the double-checked locking in getInstance publishes a fully built helper
	 * to other threads.
	 */
	private static volatile DBHelper mInstance;
	/**
	 * Held weakly so the helper does not keep the context alive.
	 */
	private WeakReference<Context> mContextRef;

	/**
	 * One connection reused by every helper. It is reopened only when it is null or closed.
	 */
	private SQLiteDatabase db;

	/** 添加上下文构造器 */
	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContextRef = new WeakReference<Context>(context);
	}

	public static DBHelper getInstance() {
		if (mInstance == null) {
			synchronized (DBHelper.class) {
				if (mInstance == null) {
					// The context comes from HdmManager.getInstance(), so no caller supplies one.
					mInstance = new DBHelper(HdmManager.getInstance());
				}
			}
		}
		return mInstance;
	}

	/**
	 * Every statement uses CREATE TABLE IF NOT EXISTS, so on a database that already has some
	 * tables only the missing ones are added. Tables keyed by a text primary key, such as
	 * opus_info and content_info, reject a second row with the same key. The autoid tables number
	 * their rows themselves.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		/*
		 * tableName:need_plugin_info 安装下载apk时需要用到的插件表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS need_plugin_info("
				+ "autoid integer primary key autoincrement, "
				+ " channel_id integer, "
				+ " package_name text not null, "
				+ " class_name text not null, " 
				+ " add_date datetime default (datetime('now', 'localtime')) " 
				+ ");");

		
		// opus_autoid keys each work. content_info and order_info carry the same value to link a
		// chapter to its work.
		db.execSQL("CREATE TABLE IF NOT EXISTS opus_info (" 
				+ "opus_autoid text primary key, " 
				+ " channel_id integer default 0, " 
				+ " opus_id text default null, " 
				+ " opus_name text default null, " 
				+ " author text default null, " 
				+ " opus_notice text default null, " 
				+ " tag_value text default null, " 
				+ " cp_name text default null, "
				+ " status integer default 0, " 
				+ " attention integer default 0, " 
				+ " flower_num integer default 0, "
				+ " egg_num integer default 0, "
				+ " is_support_whole_order integer default 0, "
				+ " is_whole_ordered integer default 0, " 
				+ " star int default 0, "
				+ " description text default null, " 
				+ " thumbnail_save_path text default null, " 
				+ " thumbnail_url text default null, "
				+ " total_num integer default 0, " 
				+ "downloaded_num integer default 0, "
				+ "add_date datetime default(datetime('now', 'localtime'))" + ");");

		/*
		 * content_info 作品下的所有章节的信息 opus_autoid，用来关联父节点。 content_autoid， 用来关联子节点
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS content_info (" 
				+ "content_autoid text primary key, " 
				+ " channel_id integer default 0, "
				+ " opus_autoid text not null, " 
				+ " opus_id text default null, " 
				+ " content_id text not null, " 
				+ " content_name text default null, " 
				+ " download_url text default null, "// 插件文件地址
				+ " quality integer default 1 , "// 标清默认为1，高清为2
				+ "mark_page integer default 0 , "// 所在页
				+ "total_page integer default 0 , "// 总页数
				+ "index_id integer default 0 , "// 已阅读到哪一页/秒数
				+ "watch_type integer default 0 , "// 是否一次性购买
				+ "content_length long default 0 , "// 文件大小
				+ "is_old integer default 0 , "// 是否是老版本
				// 阅读类型 -1：在线book章节阅读，0：章节阅读,1：章节收听,2:章节看视频,3:在线章节收听
				// 6:在线章节阅读 7：章节浏览
				+ "plugin_type integer default 0 , " 
				+ "is_free integer default 0, "// 是否全本收费
				+ "head_time int default 0, "// 片头时间
				+ " tail_time int default 0, " // 片尾时间
				+ " add_date datetime default(datetime('now', 'localtime'))"
				+ ");");

		/*
		 * tableName: downloadlist 下载列表 opus_autoid，作品唯一Id。 progress, content_length，进度；
		 * 文件总长度
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadlist ("
				+ "autoid integer primary key autoincrement, "
				+ " content_autoid text, "
				+ " content_length integer default 0, "
				+ " progress integer default 0, "
				+ " save_path text default null, " + " status integer default 1, "// -2:正在下载
																					// 下载失败-1;
																					// 等待下载0
																					// ，下载成功1, 下载出错-3
				+ "add_date datetime default (datetime('now', 'localtime')), "
				+ "finish_date datetime default (datetime('now', 'localtime'))"
				+ ");");

		/*
		 * tableName: downloadthread 下载线程 content_autoid, 作品Id threadid, 线程id position,
		 * 线程的读取位置
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadthread ("
				+ "autoid integer primary key autoincrement, "
				+ " content_autoid text not null, " 
				+ " threadid integer, " 
				+ " position integer" + ");");

		/*
		 * command 命令表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS command ("
				+ "autoid integer primary key autoincrement, "
				+ " request integer not null, " // 请求类型
				+ " action integer default 0, " // 行为
				+ " params text, "              // 参数
				+ " status integer default -1, "// 状态  -1代表未执行;1代表执行成功,0代表执行失败
				+ " num integer default 0, "    // 失败次数
				+ " add_date datetime default (datetime('now', 'localtime'))"
				+ ");");

		/*
		 * 同步本地浏览历史记录
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS local_history_info("
				+ "autoid integer primary key autoincrement, "
				+ " channel_id integer default 0, "
				+ " opus_id text not null, "
				+ " opus_name text not null, "
				+ " content_id text, "
				+ " content_name text, "// 当前内容名称
				+ " opus_url text, "// 作品封面
				+ " opus_wap_url text, "// 作品链接（分享链接）
				+ " last_content_name text, "// 最新章节名称
				+ " is_update integer default 0, "// 是否完成更新
				+ " is_recommend integer default 0, " // 是否是首次阅读的彩图（2.0后通过速翻形式），true:是，false:否
				+ " watch_type integer default -1, "// 1.0中阅读漫画，2.0后作为判断彩图章节类型字段
				+ " is_only_online integer default 0, "// 是否全文在线，true:是，false:否
				+ " current_obj text, "// 当前可阅读对象的json格式
				+ " total text, "// 总集数
				+ " plugin_type integer default 0, "// 阅读类型,0：章节阅读,1：章节收听,2:章节看视频,3:在线章节收听
				+ " quality integer default 1, "// 标清默认为1，高清为2
				+ " next_content_id text, "// 下一章id
				+ " url text, "// 视频，音频播放地址
				+ " index_id integer default 0, "// 当前已播放ms/已阅读图页
				+ " local_index_id integer default 0, "// 当前章节所在index（数据库是从1开始，阅读需要请转-1）
				+ " last_index integer default 0, "// 该章节最大值（数据库是从1开始，阅读需要请转-1）
				+ " is_free integer default 0, "// 是否全本收费
				+ " first_content_id text, " // 连载漫画专属字段，首章id
				+ " add_date datetime default (datetime('now', 'localtime')) "
				+ ");");

		/*
		 * 作品订购信息表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS order_info ("
				+ "content_autoid text not null, " // 章节唯一标示
				+ " opus_autoid text not null, " // 作品唯一标示
				+ " channel_id integer default 0, "// 渠道ID
				+ " opus_id text not null, " // 作品ID
				+ " content_id text not null, " // 章节ID
				+ " is_ordered integer default 0, "// 是否已订购
				+ " is_watched integer default 0, "// 是否已播放(默认为0,未播放)
				+ " add_date datetime default (datetime('now', 'localtime')) "
				+ ");");

		/*
		 * qbook 的 章节表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS qbook_dir ("
				+ "content_autoid text primary key, "
				+ " channel_id integer default 0, "
				+ " opus_id text default null, "
				+ " content_id text not null, "
				+ " content_name text not null, "
				+ " pre_content_id text default null, "
				+ " next_content_id text default null, "
				+ " status text default null, " // 章节状态（是否被购买，0：已购买，1：待购买 ）
				+ " charge integer default 0 , " // 1:购买；0:免费
				+ "add_date datetime default(datetime('now', 'localtime'))"
				+ ");");

		// 彩色漫画发送时的记录表
		db.execSQL(DBConfig.CREATE_COLORED_COMIC_SEND_TABLE);

		// 只能机器人中待推送数据的表
		db.execSQL(DBConfig.CREATE_PUSH_TOPIC_TABLE);

		// 插件待下载表
		db.execSQL(DBConfig.CREATE_PLUGIN_DONWLOADED_TABLE);
		
		// Like the three tables above, this one is built from a DBConfig statement rather than
		// inline SQL.
		db.execSQL(DBConfig.CREATE_CACHE_DATA_TABLE);
		
		// 本地阅读历史搜索记录
		db.execSQL("CREATE TABLE IF NOT EXISTS search_history_info("
				+ "autoid integer primary key autoincrement, "
				+ " search_word text, "
				+ " add_date datetime default (datetime('now', 'localtime')) "
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Records the on-disk version first, so it can be read from OLD_DATABASE_VERSION. All
		// upgrade work is whatever constructing DBUpgradeHelp with the open db does.
		this.OLD_DATABASE_VERSION = oldVersion;
		PrintLog.d("FavoriteItem", "new =" + newVersion + ", old=" + oldVersion);
		new DBUpgradeHelp(db);
	}

	public void getWritableDB() {
		// Reuses the cached connection while it is open. Otherwise it asks SQLiteOpenHelper for a
		// writable one, which may run onCreate or onUpgrade.
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
	}

	private void getReadableDB() {
		if (db == null || !db.isOpen()) {
			db = this.getReadableDatabase();
		}
	}

	public void beginTransaction() {
		// These three transaction helpers do nothing while no connection exists, so every caller
		// opens one first.
		if (null != db) {
			db.beginTransaction();
		}
	}

	public void setTransactionSuccessful() {
		if (null != db) {
			db.setTransactionSuccessful();
		}
	}

	public void endTransaction() {
		if (null != db) {
			db.endTransaction();
		}
	}
	
	// 不关闭共享的数据库连接
	@Override
	public void close(){
	}

	/**
	 * Returns the new row id, or -1 if the insert failed or threw.
	 */
	public long insert(ContentValues cv, String tableName) {
		long ret = -1;
		synchronized (btLock) {
			try {
				getWritableDB();
				beginTransaction();
				ret = db.insert(tableName, null, cv);
				// Skipped when the insert throws. endTransaction then rolls the insert back.
				setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					endTransaction();
				} catch (SQLiteFullException e) {
					e.printStackTrace();
				}
			    close();
			}
		}
		return ret;

	}
	
	/**
	 * Returns true when execSQL succeeds, and false when it throws.
	 */
	public Boolean insert(String insertSql) {
		synchronized (btLock) {
			try {
				getWritableDB();
				// Runs without a transaction, so a failure leaves nothing to roll back.
				db.execSQL(insertSql);
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			} finally {
				close();
			}
		}
		return true;

	}

	/**
	 * Returns a cursor already moved to its first row, or null when no connection exists or the
	 * query throws SQLException. The caller must close the cursor.
	 */
	public Cursor query(String tableName, String[] columns, String select,
			String[] selectStrings) {
		Cursor c = null;
		synchronized (btLock) {
			getReadableDB();
			try {
				if (null != db){
					c = db.query(tableName, columns, select, selectStrings,
						null, null, null);
					c.moveToFirst();
				}
			} catch (SQLException ex) {
			}
		}
		return c;

	}

	/**
	 * Adds an orderBy clause to the query above. Any exception is printed, and a throwing db.query
	 * leaves the result null.
	 */
	public Cursor query(String tableName, String[] columns, String select,
			String[] selectStrings, String orderBy) {
		Cursor c = null;
		synchronized (btLock) {
			getReadableDB();
			try {
				c = db.query(tableName, columns, select, selectStrings, null,
						null, orderBy);
				c.moveToFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return c;
	}

	/**
	 * Fills the ? placeholders from selection. The cursor starts on its first row.
	 */
	public Cursor queryBySql(String query, String[] selection) {
		Cursor c = null;
		synchronized (btLock) {
			getReadableDB();
			try {
				c = db.rawQuery(query, selection);
				c.moveToFirst();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return c;

	}

	/**
	 * Raw SQL with no bound arguments, as used by deleteByLimit and getList.
	 */
	public Cursor queryBySql(String query) {
		Cursor c = null;
		synchronized (btLock) {
			getReadableDB();
			try {
				c = db.rawQuery(query, null);
				c.moveToFirst();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return c;

	}

	/**
	 * Runs a statement that returns nothing, without a transaction. Only SQLException is caught.
	 */
	public void excute(String sql) {
		synchronized (btLock) {
			try {
				getWritableDB();
				db.execSQL(sql);
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				close();
			}
		}
	}

	/**
	 * Returns the number of rows deleted, or 0 if anything threw. A null whereClause deletes every
	 * row, which deleteAll relies on.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {

		synchronized (btLock) {
			int lastChangeCount;
			try {
				getWritableDB();
				beginTransaction();
				lastChangeCount = db.delete(table, whereClause, whereArgs);
				setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				// The finally block still ends the transaction. Since it was never marked
				// successful, the delete is rolled back.
				return 0;
			} finally {
			    endTransaction();
			    close();
			}
			return lastChangeCount;
		}
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		int numChangedRows = 0;
		synchronized (btLock) {
			try {
				getWritableDB();
				beginTransaction();
				// If no connection could be opened the count stays 0, and the transaction calls
				// are skipped as well because they check db.
				if (null != db)
					numChangedRows = db.update(table, values, whereClause,
							whereArgs);
				setTransactionSuccessful();
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
			    endTransaction();
				close();
			}

			return numChangedRows;
		}
	}
}
