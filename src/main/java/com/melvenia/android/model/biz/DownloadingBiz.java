/*
 * Works as the business layer over three tables: content info, the download list, and per-thread
 * download positions. The read methods first load a DownloadingListTableDto through
 * ContentInfoStrategy. They then fill its downThreads map from thread rows that match the same
 * content_autoid. The write methods build ContentValues and update or delete list rows keyed by
 * content_autoid. Removing a task clears its thread rows before its list row.
 */
package com.melvenia.android.model.biz;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.DownloadListTableDto;
import com.melvenia.android.model.bean.table.DownloadthreadTableDto;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.DownloadListInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.DownloadThreadStrategy;
import com.brinevik.android.help.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds no fields, and each method builds its own strategy objects, so calls share no state inside
 * this class.
 */
public class DownloadingBiz {
	/**
	 * 获取下载任务列表
	 * 
	 * @return
	 */
	public ArrayList<DownloadingListTableDto> getDownloadingList() {
		// Loading takes two steps: the content strategy returns the task rows, then one
		// thread-table query per task fills that task's positions.
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		// 获取下载内容列表
		ArrayList<DownloadingListTableDto> array = strategy.getDownloadingList();
		DownloadThreadStrategy mDownloadThreadStrategy = new DownloadThreadStrategy();
		// 获取每个单元下载块信息
		for(DownloadingListTableDto downloadingListTableDto : array){
			String whereClause = "content_autoid = ?";
			String[] whereArgs = { String.valueOf(downloadingListTableDto.contentAutoId) };
			ArrayList<DownloadthreadTableDto> downList = mDownloadThreadStrategy.getListByFilter(whereClause, whereArgs);
			// A new map replaces whatever downThreads held before, keyed by thread id with that
			// thread's saved position; a task with no thread rows gets an empty map, not null.
			downloadingListTableDto.downThreads = new HashMap<>();
			for(DownloadthreadTableDto dto : downList){
				// If two rows share a thread id, the one read later overwrites the earlier
				// position.
				downloadingListTableDto.downThreads.put(dto.getThreadid(), dto.getPosition());
			}
		}
		return array;
	}

	/**
	 * 通过内容自增Id，获取下载实体
	 * 
	 * @param contentAutoid
	 * @return
	 */
	public DownloadingListTableDto getDownloadingEntity(String contentAutoid) {
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		DownloadingListTableDto downloadingListTableDto;
		DownloadThreadStrategy mDownloadThreadStrategy = new DownloadThreadStrategy();
		// 将内容自增id传到strategy中
		downloadingListTableDto = strategy.getDownloadingEntity(contentAutoid);
		// A missing content row returns null before any thread query, so callers must check for
		// null; otherwise the thread map is filled as in getDownloadingList.
		if (downloadingListTableDto == null){
			return null;
		} else {
			// 获取每个单元下载块信息
			String whereClause = "content_autoid = ?";
			String[] whereArgs = { String.valueOf(downloadingListTableDto.contentAutoId) };
			ArrayList<DownloadthreadTableDto> downList = mDownloadThreadStrategy.getListByFilter(whereClause, whereArgs);
			downloadingListTableDto.downThreads = new HashMap<>();
			for(DownloadthreadTableDto dto : downList){
				downloadingListTableDto.downThreads.put(dto.getThreadid(), dto.getPosition());
			}
		}
		return downloadingListTableDto;
	}

	/**
	 * 获取下载实体，通过条目Id和内容Id
	 * 
	 * @return
	 */
	public DownloadingListTableDto getDownloadEntity(String opusId, String contentId) {
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		DownloadingListTableDto downloadingListTableDto;
		DownloadThreadStrategy mDownloadThreadStrategy = new DownloadThreadStrategy();
		// 将条目Id和内容id传到strategy中
		downloadingListTableDto = strategy.getDownloadInfo(opusId, contentId);
		// The null rule and map filling are the same as in getDownloadingEntity; only the lookup
		// key differs, here the pair of opus id and content id.
		if (downloadingListTableDto == null)
			return null;
		else {
			// 获取每个单元下载块信息
			String whereClause = "content_autoid = ?";
			String[] whereArgs = { String.valueOf(downloadingListTableDto.contentAutoId) };
			ArrayList<DownloadthreadTableDto> downList = mDownloadThreadStrategy.getListByFilter(whereClause, whereArgs);
			downloadingListTableDto.downThreads = new HashMap<>();
			for(DownloadthreadTableDto dto : downList){
				downloadingListTableDto.downThreads.put(dto.getThreadid(), dto.getPosition());
			}
		}
		return downloadingListTableDto;
	}
	
	/**
	 * 是否已经下载
	 * 
	 * @param opusId
	 * @param contentId
	 * @return
	 */
	public boolean isDownloaded(String opusId, String contentId) {
		
		// Reuses getDownloadEntity, so a missing entity and any status other than 5 both give
		// false.
		DownloadingListTableDto downloadListTableDto = getDownloadEntity(opusId, contentId);
		// 状态 5 表示下载完成
		if(downloadListTableDto != null && downloadListTableDto.status == 5){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 获取下载内容实体，通过内容Id
	 * 
	 * @return
	 */
	public ContentInfoTableDto getContentInfoTableDtoByContentAutoid(String contentAutoid){
		ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
		return contentInfoStrategy.getEntityByContentAutoid(contentAutoid);
	}

	/**
	 * 更新下载信息
	 * 
	 * @param contentAutoId
	 *            内容id
	 * @param fileSize
	 *            需下载文件大小
	 */
	public void updateDownloadInfo(String contentAutoId, long fileSize) {
		// A null or empty id or a negative size returns with no write and no error; a size of 0
		// passes and is stored.
		if ((null == contentAutoId) || "".equals(contentAutoId) || (fileSize < 0))
			return;
		ContentValues values = new ContentValues();
		values.put("content_length", fileSize);
		String whereClause = "content_autoid = ?";
		String[] whereArgs = { String.valueOf(contentAutoId) };
		DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
		// Only content_length changes here, and save_path keeps its old value, unlike the
		// three-argument overload.
		strategy.update(values, whereClause, whereArgs);
	}
	
	/**
	 * 更新下载信息
	 * 
	 * @param contentAutoId
	 *            内容id
	 * @param savePath
	 *            下载文件存储路径
	 * @param fileSize
	 *            需下载文件大小
	 */
	public void updateDownloadInfo(String contentAutoId, String savePath, long fileSize) {
		// The id and path must both be non-empty and the size non-negative; if any check fails,
		// neither column is written.
		if ((null == contentAutoId) || "".equals(contentAutoId) || null == savePath || "".equals(savePath) || (fileSize < 0))
			return;
		ContentValues values = new ContentValues();
		values.put("save_path", savePath);
		values.put("content_length", fileSize);
		String whereClause = "content_autoid = ?";
		String[] whereArgs = { String.valueOf(contentAutoId) };
		DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
		strategy.update(values, whereClause, whereArgs);
	}

	/*
	 * 删除下载列表中下载任务，通过内容Id
	 * 
	 * @param contentAutoId
	 *            内容Id
	 */
	public void deleteFromDownloadList(String contentAutoId) {
		if ((null == contentAutoId) || "".equals(contentAutoId))
			return;
		// 删除下载线程表中相关信息
		deleteFromDownloadThread(contentAutoId);
		// The thread rows for this id were already deleted above, before this list row; both
		// deletes match the same content_autoid value.
		String whereClause = "content_autoid = ?";
		String[] whereArgs = { String.valueOf(contentAutoId) };
		DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
		strategy.delete(whereClause, whereArgs);
	}

	/**
	 * 删除下载线程信息，通过内容Id
	 * 
	 * @param contentAutoId
	 *            内容Id
	 */
	private void deleteFromDownloadThread(String contentAutoId) {
		// This private helper is called only from deleteFromDownloadList; it repeats the guard so
		// that it also works on its own.
		if ((null == contentAutoId) || "".equals(contentAutoId))
			return;
		String whereClause = "content_autoid = ?";
		String[] whereArgs = { String.valueOf(contentAutoId) };
		DownloadThreadStrategy strategy = new DownloadThreadStrategy();
		strategy.delete(whereClause, whereArgs);
	}

	/**
	 * 保存下载任务实体
	 * 
	 * @param contentAutoId
	 *            内容Id
	 * @param contentLength
	 *            内容大小
	 * @param progress
	 *            已下载进度
	 * @param savePath
	 *            文件存储路径
	 * @param status
	 *            文件下载状态
	 */
	public void saveEntity(String contentAutoId, long contentLength, int progress, String savePath, int status) {
		// A null or empty id or path, or a negative length, progress or status, means nothing is
		// inserted. Zero values pass, so a new task can start at progress 0.
		if ((null == contentAutoId) || "".equals(contentAutoId) || (contentLength < 0) || (progress < 0) || null == savePath || "".equals(savePath)
				|| (status < 0))
			return;
		DownloadListTableDto dto = new DownloadListTableDto();
		dto.setContentAutoId(contentAutoId);
		dto.setContentLength(contentLength);
		dto.setProgress(progress);
		dto.setSavePath(savePath);
		dto.setStatus(status);
		DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
		// Always inserts a new row rather than updating one; changes to an existing task go
		// through the update methods below.
		strategy.insert(dto);
	}
	
    /**
    * 通过contentAutoId获取下载地址
    * @param contentAutoId
    * @return
    */
    public String getDownloadUrl(String contentAutoId){
        // The cursor is declared outside the try so that finally can close it on every path,
        // including the early return.
        Cursor cursor = null;
        try {
            // 转义单引号，防止SQL注入
            String escapedId = contentAutoId == null ? null : contentAutoId.replace("'", "''");
            // The id is placed inside single quotes in raw SQL. For example, a'b becomes a''b,
            // which SQL reads back as a'b.
            String sql = "select download_url from content_info where content_autoid = '"+ escapedId+"'";
            ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
            cursor = contentInfoStrategy.queryBySql(sql);

            if (null == cursor) {
                return null;
            }

            // Column 0 is the download_url selected above; any exception is printed and the method
            // falls through to return null.
            return cursor.getString(0);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return null;
    }
    

	/**
	 * 更新下载地址
	 * 
	 * @param contentAutoId
	 *            内容Id
	 * @param downloadUrl
	 */
	public void updateDownloadUrl(String contentAutoId, String downloadUrl) {
		// Nothing checks the arguments here, and this update writes to the content info table
		// rather than the download list.
		ContentValues values = new ContentValues();
		values.put("download_url", downloadUrl);
		String whereClause = "content_autoid = ?";
		String[] whereArgs = { String.valueOf(contentAutoId) };
		ContentInfoStrategy strategy = new ContentInfoStrategy();
		strategy.update(values, whereClause, whereArgs);
	}


	/**
	 * 更新下载进度
	 * 
	 * @param contentAutoId
	 *            内容Id
	 * @param progress
	 *            下载进度
	 */
	public void updateDownloadProgress(String contentAutoId, int progress) {
		// Negative progress is rejected, but no upper bound is checked, so the stored value is
		// whatever the caller passes.
		if ((null == contentAutoId) || "".equals(contentAutoId) || (progress < 0))
			return;
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		String whereClause = "content_autoid = ?";
		String[] whereArgs = { String.valueOf(contentAutoId) };
		DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
		strategy.update(values, whereClause, whereArgs);
	}

	/**
	 * 更新下载状态
	 * 
	 * @param contentAutoId
	 *            内容Id
	 * @param statusComplete
	 *            下载状态
	 */
	public void updateDownloadStatus(String contentAutoId, int statusComplete) {
		if ((null == contentAutoId) || "".equals(contentAutoId) || (statusComplete < 0))
			return;
		ContentValues values = new ContentValues();
		values.put("status", statusComplete);
		// Status 5, the completed value, also stamps finish_date with the current time as
		// formatted by DateUtil; any other status leaves finish_date unchanged.
		if(statusComplete == 5){
			values.put("finish_date", DateUtil.dateToStrLong(new Date()));
		}
		DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
		String whereClause = "content_autoid = ?";
		String[] whereArgs = { String.valueOf(contentAutoId) };
		strategy.update(values, whereClause, whereArgs);
	}

	/**
	 * 更新下载进度和状态
	 * 
	 * @param contentAutoId
	 *            内容Id
	 * @param progress
	 *            下载进度
	 * @param statusComplete
	 *            下载状态
	 */
	public void updateDownloadProgressAndStatus(String contentAutoId, int progress, int statusComplete) {
		// The guards of the progress and status updates combined: if either value is negative,
		// neither column changes.
		if ((null == contentAutoId) || "".equals(contentAutoId) || (progress < 0) || (statusComplete < 0))
			return;
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		values.put("status", statusComplete);
		// The finish_date rule is the same as in updateDownloadStatus: only status 5 records the
		// completion time.
		if(statusComplete == 5){
			values.put("finish_date", DateUtil.dateToStrLong(new Date()));
		}
		String whereClause = "content_autoid = ?";
		String[] whereArgs = { String.valueOf(contentAutoId) };
		DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
		strategy.update(values, whereClause, whereArgs);
	}
	
	/**
	 * 更新所有未完成下载任务的状态
	 * 
	 * @param status
	 */
	public void updateAllDownloadindStatus(int status){
		// Nothing checks status here, so a negative value is written as given.
		ContentValues values = new ContentValues();
		values.put("status", status);
		if(status == 5){
			values.put("finish_date", DateUtil.dateToStrLong(new Date()));
		}
		DownloadListInfoStrategy strategy = new DownloadListInfoStrategy();
		// Only rows not already at status 5 are changed, so finished tasks keep their finish_date.
		// For example, passing 5 marks every unfinished task done and gives them all the same
		// timestamp.
		String whereClause = "status != ?";
		String[] whereArgs = { String.valueOf(5) };
		strategy.update(values, whereClause, whereArgs);
	}
}
