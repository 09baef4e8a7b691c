package com.melvenia.android.model.cache.dbImpl;

/**
 * DBHelper 建表语句（都带 IF NOT EXISTS，新装和升级都可执行）
 */
public class DBConfig {

	/** 彩色漫画发送记录 */
	public static final String CREATE_COLORED_COMIC_SEND_TABLE = "CREATE TABLE IF NOT EXISTS colored_comic_send("
			+ "autoid integer primary key autoincrement, "
			+ " opus_id text, "
			+ " content_id text, "
			+ " send_status integer default 0, "
			+ " add_date datetime default (datetime('now', 'localtime')) "
			+ ");";

	/** 待推送的话题 */
	public static final String CREATE_PUSH_TOPIC_TABLE = "CREATE TABLE IF NOT EXISTS push_topic("
			+ "autoid integer primary key autoincrement, "
			+ " topic_id text, "
			+ " content text, "
			+ " add_date datetime default (datetime('now', 'localtime')) "
			+ ");";

	/** 插件分段下载进度（PluginDownLoaderService），每个下载地址每个线程一行 */
	public static final String CREATE_PLUGIN_DONWLOADED_TABLE = "CREATE TABLE IF NOT EXISTS plugin_downloaded("
			+ "autoid integer primary key autoincrement, "
			+ " downpath text not null, "
			+ " threadid integer, "
			+ " downedlength integer default 0, "
			+ " UNIQUE(downpath, threadid)"
			+ ");";

	/** 接口数据缓存（CacheDataStrategy） */
	public static final String CREATE_CACHE_DATA_TABLE = "CREATE TABLE IF NOT EXISTS cache_data("
			+ "cache_id text primary key, "
			+ " data text, "
			+ " create_time long default 0"
			+ ");";
}
