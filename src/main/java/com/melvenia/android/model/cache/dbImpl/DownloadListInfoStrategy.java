/*
 * Maps rows of the downloadlist table to DownloadListTableDto objects and adds new rows by joining
 * single-quoted values into insert statements that go to the shared helper. Two lookups read
 * related data. getSavePath joins downloadlist to content_info and opus_info and binds its
 * arguments as parameters. getDownloadedCount counts downloadlist rows, optionally filtered by
 * channel through content_info. Both close their cursor and the helper in finally. The constructor
 * supplies the table name and column list that the base class's generic queries read.
 */
package com.melvenia.android.model.cache.dbImpl;

import android.database.Cursor;

import com.melvenia.android.model.bean.table.DownloadListTableDto;
import com.melvenia.common.ChannelEnum;

public class DownloadListInfoStrategy extends IDBStrategy<DownloadListTableDto> {

	private static final String tableName = "downloadlist";
	/**
	 * Column list handed to the base class for its generic queries; both base and subclass read
	 * the second entry, content_autoid, to decide where a row loop stops.
	 */
	private static final String[] columns = { "autoid", "content_autoid",
			"content_length", "progress", "save_path", "status", "add_date",
			"finish_date" };

	public DownloadListInfoStrategy() {

		// The base class fields start as null, so without these assignments the inherited query
		// methods would get no table name or columns.
		super.tableName = tableName;
		super.columns = columns;
	}
	/**
	 * @param cursor
	 *            -数据库读取的对象
	 * @return 返回实体model类型
	 */
	@Override
	public DownloadListTableDto getEntity(Cursor cursor) {
		// Reads the cursor's current row by column name; if a column is missing, the exception is
		// printed and the partly filled object is returned, keeping only the fields set before the
		// failure.
		DownloadListTableDto dm = new DownloadListTableDto();
		try {
			dm.setAutoid(cursor.getInt(cursor.getColumnIndexOrThrow("autoid")));
			dm.setContentAutoId(cursor.getString(cursor
					.getColumnIndexOrThrow("content_autoid")));
			dm.setContentLength(cursor.getLong(cursor
					.getColumnIndexOrThrow("content_length")));
			dm.setProgress(cursor.getInt(cursor
					.getColumnIndexOrThrow("progress")));
			dm.setSavePath(cursor.getString(cursor
					.getColumnIndexOrThrow("save_path")));
			dm.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
			dm.setAddDate(cursor.getString(cursor
					.getColumnIndexOrThrow("add_date")));
			dm.setFinishDate(cursor.getString(cursor
					.getColumnIndexOrThrow("finish_date")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dm;
	}

	/**
	 * @param dm
	 *            插入数据
	 * @return 如果成功则返回true反之false
	 */
	@Override
	public boolean insert(DownloadListTableDto dm) {
		String sql;
		boolean result = false;
		try {

			// Each value is wrapped in single quotes, including the numeric length, and all but
			// the last carry a trailing separator; autoid, progress, status and both dates are
			// left out of the column list, so the table decides their values.
			String content_autoid = "'" + dm.getContentAutoId() + "', ";
			String content_length = "'" + dm.getContentLength() + "', ";
			String save_path = "'" + dm.getSavePath() + "'";

			sql = ("insert into downloadlist (content_autoid, content_length, save_path) "
					+ "values( "
					+ content_autoid
					+ content_length
					+ save_path
					+ ")");

			// result stays false if building the statement or the insert throws.
			result = this.db.insert(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * 向表添加数据
	 * @param contentAutoId 作品内容id 
	 * @param downloadUrl	下载地址 
	 * @param contentLength 内容长度
	 * @param savaPath		内容保存地址
	 * @param status		下载状态
	 * @param progress		下载进度
	 * @return 成功true  失败false
	 */
	public boolean insertInfo(String contentAutoId,String downloadUrl,long contentLength,String savaPath,int status,int progress){
		String sql;
		boolean result = false;
		try {

			String content_autoid = "'" + contentAutoId + "', ";
			String download_url = "'" + downloadUrl + "', ";
			String content_length = "'" + contentLength + "', ";
			String save_path = "'" + savaPath + "',";
			String status_ = "'"+ status+ "',";
			String progress_ = "'"+progress + "'";
			// Example: contentAutoId "12", contentLength 500, savaPath "/a", status 0, progress 0
			// gives "values( '12', '500', '/a','0','0')".
			sql = ("insert into downloadlist (content_autoid, content_length, save_path, status, progress) "
					+ "values( "
					+ content_autoid
					+ content_length
					+ save_path
					+ status_
					+ progress_
					+ ")");

			result = this.db.insert(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;		
	}
	
	/**
	 * Same statement as insert(dto), but built from plain arguments with an int length.
	 */
	public boolean insert(String contentAutoId,String downloadUrl,int contentLength,String savePath){

		String sql;
		boolean result = false;
		try {

			String content_autoid = "'" + contentAutoId + "', ";
			String download_url = "'" + downloadUrl + "', ";
			String content_length = "'" + contentLength + "', ";
			String save_path = "'" + savePath + "'";

			sql = ("insert into downloadlist (content_autoid, content_length, save_path) "
					+ "values( "
					+ content_autoid
					+ content_length
					+ save_path
					+ ")");
			result = this.db.insert(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;			
	}
	/**
	 * 根据channelId，opusId，查询输出地址
	 */
	public String getSavePath(int channelId, String opusId, String contentId)
	{
		// Returned unchanged when no row matches or the query fails.
		String savePath ="";
		StringBuilder sql = new StringBuilder();
		sql.append("select save_path from");
		sql.append(" downloadlist as a");
		sql.append(" left join content_info as b");
		sql.append(" on a.content_autoid=b.content_autoid");
		sql.append(" left join opus_info as c");
		sql.append(" on b.opus_autoid=c.opus_autoid");
		// The three placeholders are bound in order from args: channel id as text, opus id,
		// content id.
		sql.append(" where c.channel_id=? and c.opus_id = ? and b.content_id=?");
		String[] args = { String.valueOf(channelId), opusId, contentId };
		Cursor cursor = null;
		try {
			cursor = this.db.queryBySql(sql.toString(), args);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Column 0 is save_path, the only selected column. The loop overwrites savePath on
				// every row, so the last matching row wins, and it stops early at the first null
				// path.
				while (!cursor.isAfterLast() && cursor.getString(0) != null) {
					savePath = cursor.getString(cursor
							.getColumnIndexOrThrow("save_path"));
			        cursor.moveToNext();
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			// The helper is closed after each call, as in the base class methods.
			this.db.close();
		}
		
		return savePath;
	}
	/**
	 * 下载文件数量
	 */
	public int getDownloadedCount(int channelId){
		int downloadCount = 0;
		Cursor cursor = null;
		try {
			String sql = "select count(1) from downloadlist as a left join content_info as b on a.content_autoid=b.content_autoid";
			// The channel filter is added only for ids above ChannelEnum.ALL's int value; that
			// value or anything lower counts every download row.
			if(channelId > ChannelEnum.ALL.toInt())
			{
				sql += " where b.channel_id='" + channelId + "'";
			}
			
			cursor = db.queryBySql(sql);
			// An empty result or a null cursor yields 0.
			if(cursor == null || !cursor.moveToFirst()){
				return downloadCount;
			}
			// The return inside try still runs the finally block, so the cursor and helper are
			// closed.
			return cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (null != cursor) {
				cursor.close();
			}
			this.db.close();
		}
		return downloadCount;
	}

}
