/*
 * Reads, changes, deletes and inserts rows of the command table through CommandInfoStrategy,
 * counts download-list rows whose status is above zero, and runs raw SQL through the shared
 * DBHelper. Most methods build their own strategy instance per call, so calls keep no state
 * between them beyond the database itself.
 */
package com.melvenia.android.model.biz;

import com.melvenia.android.model.bean.table.CommandInfoTableDto;
import com.melvenia.android.model.bean.table.DownloadListTableDto;
import com.melvenia.android.model.cache.dbImpl.CommandInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.DBHelper;
import com.melvenia.android.model.cache.dbImpl.DownloadListInfoStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令缓存逻辑处理类
 */
public class CommandBiz {
	/**
	 * Replaced with a fresh instance by both read methods; the write methods use local instances
	 * and leave it untouched.
	 */
	private CommandInfoStrategy strategy = null; // 命令数据缓存

	public CommandBiz() {
		this.strategy = new CommandInfoStrategy();
	}

	/**
	 * 获取命令列表
	 * 
	 * @param status
	 * @return
	 */
	public List<CommandInfoTableDto> getCommandInfoList(int status) {
		ArrayList<CommandInfoTableDto> list = new ArrayList<CommandInfoTableDto>();

		// A negative status skips the query, so the caller gets the empty list built above.
		if (status >= 0) {

			this.strategy = new CommandInfoStrategy();
			list = this.strategy.getList(status);

		}

		return list;
	}

	/**
	 * 根据命令Id获取命令
	 * 
	 * @param autoid
	 * @return
	 */

	public CommandInfoTableDto getCommandInfoTableDtoByAutoId(int autoid) {
		// A negative autoid returns this blank dto, not null.
		CommandInfoTableDto tdt = new CommandInfoTableDto();
		if (autoid >= 0) {

			this.strategy = new CommandInfoStrategy();
			String strWhere = "autoid=?";
			String[] whereArgs = { String.valueOf(autoid) };
			tdt = this.strategy.getEntityByFilter(strWhere, whereArgs);
		}

		return tdt;
	}

	/**
	 * 修改命令信息
	 * 
	 * @param autoid
	 * @param status
	 * @return
	 */
	public boolean updateCommandInfo(int autoid, int status) {
		boolean result = false;
		if (autoid >= 0) {
			CommandInfoStrategy strategy = new CommandInfoStrategy();
			StringBuilder bufe = new StringBuilder();
			// Only status 1 or 0 builds SQL; 0 also bumps num, e.g. autoid 5, status 0 gives "
			// update command set status = '0', num=num+1 where autoid=5". Any other status leaves
			// the builder empty.
			if (status == 1) { // 执行了，直接把状态改成1
				bufe.append(" update command set status = '" + status
						+ "' where autoid = " + autoid);
			} else if (status == 0) { // 执行失败，num+1
				bufe.append(" update command set status = '" + status
						+ "', num=num+1 where autoid=" + autoid);
			}
			strategy.excute(bufe.toString());
			// True only means a statement was built; it does not report whether excute succeeded.
			result = bufe.length() > 0;
		}
		return result;
	}

	/**
	 * 删除命令
	 * 
	 * @param autoid
	 */
	public void deleteCommandInfo(int autoid) {
		if (autoid >= 0) {
			CommandInfoStrategy strategy = new CommandInfoStrategy();
			String strWhere = "autoid=?";
			String[] whereArgs = { String.valueOf(autoid) };
			strategy.delete(strWhere, whereArgs);
		}
	}

	/**
	 * 写入本地命令
	 * 
	 * @param action
	 * @param requestType
	 * @param params
	 * @return
	 */
	public boolean insertCommandInfo(int action, int requestType, String params) {
		CommandInfoTableDto tdt = new CommandInfoTableDto();
		tdt.setAction(action);
		tdt.setRequestType(requestType);
		tdt.setParams(params);
		CommandInfoStrategy strategy = new CommandInfoStrategy();
		return strategy.insert(tdt);
	}
	
	/**
	 * 插入一条命令返回id
	 * 
	 * @param action
	 * @param requestType
	 * @param params
	 * @return
	 */
	public long insertCommandInfoRuturnAutoid(int action, int requestType, String params) {
		CommandInfoTableDto tdt = new CommandInfoTableDto();
		tdt.setAction(action);
		tdt.setRequestType(requestType);
		tdt.setParams(params);
		CommandInfoStrategy strategy = new CommandInfoStrategy();
		return strategy.insertReturnRowId(tdt);
	}

	/**
	 * 根据类型获取本地数据个数
	 * 
	 * @param key
	 * @return
	 */
	public int getDataCountFromLocal(int key) {

		int count = 0;

		// Only key 1 is counted; every other key returns 0.
		if (1 == key) {
			/*** 获取下载列表中status>0的数据 */
			DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
			// Counts rows with status above 0; a null list from the filter counts as 0.
			String where = "status>?";
			String[] whereArgs = { String.valueOf(0) };
			ArrayList<DownloadListTableDto> list = strategy
					.getListByFilter(where, whereArgs);
			if (list != null) {
				count = list.size();
			}
		}

		return count;
	}

	/**
	 * 执行一条sql
	 * 
	 * @param str
	 */
	public void insertSql(String str) {
		if (str != null && !"".equals(str)) {
			DBHelper instance = DBHelper.getInstance();
			// Its return value is not kept; the statement then runs through the helper's own
			// excute.
			instance.getWritableDatabase();
			instance.excute(str);
		}
	}

}
