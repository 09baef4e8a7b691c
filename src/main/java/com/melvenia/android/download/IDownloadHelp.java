/*
 * Download manager contract. It queues items, checks whether external storage has enough space,
 * and takes observers for add/remove, status/progress and file-info events. It also pauses or
 * starts items by id and deletes them by single row or list.
 */
package com.melvenia.android.download;

import com.melvenia.android.model.bean.download.DownloadItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理接口(DownloadHelp)
 */
public interface IDownloadHelp {

	void addDownloadInfo(List<DownloadItem> downloadItems);

	Boolean isHaveExternalMemorySizeEnough();

	void setDownloadAddedObserver(IDownloadAdded downloadAdded);

	void setDownLoadingListererObserver(IDownLoadStateChange downLoadStateChange);

	void setInfoChangedObserver(IInfoChanged infoChanged);

	void deleteDownloadItem(DownloadingListTableDto dto);

	void deleteDownloadItem(ArrayList<DownloadingListTableDto> dtos);

	void pauseDownloadItem(String id);

	void startDownloadItem(String id);
}
