/*
 * Buffers log nodes in one static Vector and flushes them in batches of up to 20 per node type.
 * AddLog uploads a type's batch when it reaches 20 entries. startDataSynchronizationLocal uploads
 * the current batch of the operation-log and quality-indicator types, and SaveList2DB stores every
 * type through CommandBiz and then empties the list. Each batch joins node contents with "@@". The
 * public methods synchronize on the list, so a batch cannot change between sending and removal.
 */
package com.melvenia.android.proxy.log;

import com.melvenia.android.dataSynchronization.DataSynchronizationBiz;
import com.melvenia.android.model.biz.CommandBiz;
import com.melvenia.common.FileManager;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.ActionConfigDP;
import com.brinevik.android.help.PrintLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class LogArrayList {
	/**
	 * Kept in insertion order, so every batch is taken from the oldest nodes of its type.
	 */
	private static Vector<LogNode> list = new Vector<LogNode>();

	// 添加日志单项
	public static void AddLog(LogNode l) {
		synchronized (list) {
			list.add(l);
			PrintLog.i("AddLog", l.getNodeContent());
			int noteType = l.getNodeType();
			ArrayList<LogNode> arraynode = GetLogByType(noteType);
			// Tested after each add. Example: the 20th node of a type triggers an upload; if it
			// fails, the 21st add fetches the same first 20 and retries.
			if (arraynode.size() == 20) {
				PrintLog.i("Synchronization", "定数");
				if (startDataSynchronizationLocal(noteType, arraynode)) {
					DelLogByType(noteType);
				}
			}
		}
	}

	/**
	 * 目前采用数据库方式存储
	 */

	// 将日志保存到数据库
	public static void SaveList2DB() {
		synchronized (list) {
			if (list.size() != 0) {// 只有list的长度不等于0时才执行
				// Walks type values upward from OPERATION_LOG.toInt(), one per LogNodeEnum
				// constant.
				int nodeType = LogNodeEnum.OPERATION_LOG.toInt();
				for (int i = 0; i < LogNodeEnum.values().length; i++, nodeType++) {
					// Each pass stores and removes one batch of up to 20, repeating until the type
					// is empty or an insert returns false.
					while (SaveList2DBByType(nodeType)) {
						DelLogByType(nodeType);
					}
				}
				// Also drops nodes whose insert failed.
				list.clear();
			}
		}
	}
	
	// 定时将日志同步到服务器
		public static void startDataSynchronizationLocal() {
			synchronized (list) {
				PrintLog.i("Synchronization", "定时");
				int noteType =  LogNodeEnum.OPERATION_LOG.toInt();
				if (startDataSynchronizationLocal(noteType, GetLogByType(noteType))) {
					DelLogByType(noteType);
				}
				noteType =  LogNodeEnum.QUALITY_INDICATORS.toInt();
				if (startDataSynchronizationLocal(noteType, GetLogByType(noteType))) {
					DelLogByType(noteType);
				}
			}
		}

	
	private static boolean startDataSynchronizationLocal(int noteType,ArrayList<LogNode> arraynode){
		boolean result = false;
		if (arraynode != null && arraynode.size() != 0) {
			DataSynchronizationBiz mDataSynchronization = new DataSynchronizationBiz();
			String rtnstr = "";
			for (LogNode logitem : arraynode) {
				// Compared by identity with the last element, so "@@" goes only between items.
				// Example: contents A and B give "A|v@@B|v", where v is AppConfigDP.V.
				if (logitem == arraynode.get(arraynode.size() - 1)) {
					rtnstr += logitem.getNodeContent();
				} else {
					rtnstr += logitem.getNodeContent() + "@@";
				}
			}
			
			// The type's action number is mapped through ActionConfigDP to an action, then to a
			// URL.
			String action = ActionConfigDP.getActionMap(
					GetActionByType(noteType));
			String url = ParamConfig.getUrl(action);
			result = mDataSynchronization.Synchronization(url, rtnstr);
		}
		return result;
	};
	//根据类型取日志项
	private static ArrayList<LogNode> GetLogByType(int iType) {
		ArrayList<LogNode> arr = new ArrayList<LogNode>();
		for (LogNode l : list) {
			if (l.getNodeType() == iType) {
				arr.add(l);
				if (arr.size() == 20)// 只获取20条
					break;
			}
		}
		return arr;
	}

	private static void DelLogByType(int iType) {
		// Re-reads the same oldest batch that was just sent and removes those nodes.
		Collection<LogNode> c = GetLogByType(iType);
		if (c != null)
			list.removeAll(c);// 删除相应的列表项
	}

	// 分类将日志保存到数据库
	private static Boolean SaveList2DBByType(int iType) {

		Boolean result = false;
		ArrayList<LogNode> arr = GetLogByType(iType);
		// An empty type returns false, which ends the loop in SaveList2DB.
		if (arr.size() == 0) {
			return false;
		}
		String rtnstr = "";

		for (LogNode enode : arr) {
			if (enode == arr.get(arr.size() - 1)) {
				rtnstr += enode.getNodeContent();				
			} else {
				rtnstr += enode.getNodeContent() + "@@";
			}
		}
			CommandBiz commandBiz =new CommandBiz(); 
		    // Stored under the type's action number with a fixed 1.
		    result = commandBiz.insertCommandInfo(GetActionByType(iType), 1, rtnstr);
		return result;
	}

	// 根据日志类型获取对应Action

	private static int GetActionByType(int iType) {
		// Type 0 maps to 8, type 1 to 9, and any other type to 0.
		int action = 0;
		switch (iType) {
		case 0:
			action = 8;
			break;
		case 1:
			action = 9;
			break;
		}
		return action;
	}

	/*********** 以下为数据保存在文件方式 **********/
	// 将日志保存到文件
	private static void SaveLog2FileByType(int iType) throws IOException {

		// Appends the batch to the end of FileManager.logTest, creating the file first if needed;
		// nodes stay in the list.
		File file = null;
		file = new File(FileManager.logTest);
		if (!file.exists()) {
			file.createNewFile();
		}

		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.seek(file.length());
		ArrayList<LogNode> arr = GetLogByType(iType);
		String rtnstr = "";
		if (arr.size() != 0) {

			// 拼成字符串
			for (int i = 0; i < arr.size(); i++) {

				if (i == 0) {
					rtnstr = arr.get(i).getNodeContent();
				} else {
					rtnstr += "@@" + arr.get(i).getNodeContent();
				}
			}
			raf.write(rtnstr.getBytes());
			raf.close();
		}

	}

	/*********** 以上为数据保存在文件方式 **********/

}
