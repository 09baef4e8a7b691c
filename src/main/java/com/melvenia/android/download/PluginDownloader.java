/*
 * Runs a segmented download. It finds the file length, splits the file into chunks, and hands each
 * chunk to a PluginDownloadThread run on an executor. When no length is preset, it sends a probe
 * request for range 0-1 and reads the total from Content-Range, following redirects. It then polls
 * the workers every 500 ms, or every 250 ms from 98% progress on. Each pass sums the bytes still
 * missing, reports progress, saves per-thread counts through PluginDownLoaderService under the
 * URL, and records worker offsets in downThreads. The setters (callbacks, thread positions, file
 * length) must be called before start(), because run reads them.
 */
package com.melvenia.android.download;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.android.model.cache.dbImpl.PluginDownLoaderService;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.net.HttpManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class PluginDownloader extends Thread
{
	private static final String TAG = "FileDownloader";
	private static final int tryCount = 3;
	private Context context;
	private int downloadSize = 0;
	private long fileLength;
	private String downloadUrl;
	private String savePath;
	private FileThreadInfo[] fileThreadInfos;
	public static int sleepTime = 0;

	/**
	 * Thread id mapped to bytes downloaded, seeded from the database. Workers write it through
	 * update while the poll loop persists it, hence the concurrent map.
	 */
	private Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();

	private PluginDownLoaderService fileService;
	private HashMap<Integer, Long> downThreads;//从数据库中读取出来的pos
	private File saveFile;
	public final long PACKAGE_2M = 1024 * 1024 * 2;//2M
	public final int SIZE_2M = 4;//线程数
	public final long PACKAGE_4M = 1024 * 1024 * 4;//4M
	public final int SIZE_4M = 8;//线程数
	public final long OLD_THREAD_ADJUST_LENGTH = 1024 * 1024 * 2;//2M
	private boolean isOld = false;
	private boolean isOpus = true;
	private boolean isApk = false;
	private String downloadIndex;
	/**
	 * Chunk size, overwritten by getStartThreadNum before preapare2DownLoad uses it.
	 */
	public long THREAD_ADJUST_LENGTH = 1024 * 512;//0.5M;
	private long currentDownLength;
	private IDownloadInfomationChange stateChange = null;
	private IInfoChanged minfoChanged = null;
	private int progress = 0;
	// 状态：2 下载进行中，3 下载暂停，4 下载失败，5 下载完成
	private int downloadStatus = 1;
	private int block;
	private int adjustThreadNum = 1;
	private volatile boolean isExit = false;
	private int try302index = 0;//http资源跳转次数
	public PluginDownloader(Context cont, String downloadIndex, String downloadUrl,String savePath,boolean isOld, boolean isOpus,boolean isApk)
	{
		this.context = cont;
		this.downloadIndex = downloadIndex;
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
		this.isOld = isOld;
		this.isOpus = isOpus;
		this.isApk = isApk;
		fileService = new PluginDownLoaderService();
		Map<Integer, Integer> logdata = fileService.getThreadDownLoadDate(downloadUrl);
		if (logdata.size() > 0)
		{
			for (Map.Entry<Integer, Integer> entry : logdata.entrySet())
			{
				data.put(entry.getKey(), entry.getValue());
			}
		}
	}
	public long getFileLength()
	{
		return fileLength;
	}
	/**
	 * Fires onContentInfoChange only when the length actually changes, passing the resolved save
	 * path as the name.
	 */
	private void setFileRealLength(long fileLength, String fileName)
	{
		if (this.fileLength != fileLength)
		{
			if (minfoChanged != null)
			{
				minfoChanged.onContentInfoChange(downloadIndex, fileLength, fileName);
			}
			this.fileLength = fileLength;
		}
	}
	public long getCurrentDownLength()
	{
		return currentDownLength;
	}
	private void setCurrentDownLength(long length)
	{
		this.currentDownLength = length;
	}
	public int getDownloadStatus()
	{
		return downloadStatus;
	}
	/**
	 * Calls the listener before storing the new value, so a listener that calls getDownloadStatus
	 * still sees the old status. Repeated values are ignored.
	 */
	private void setDownloadStatus(int downloadStatus)
	{
		if (downloadStatus != this.downloadStatus)
		{
			if (stateChange != null)
			{
				stateChange.onStatusChange(downloadIndex, downloadStatus, currentDownLength, fileLength, downThreads, true);
			}
			this.downloadStatus = downloadStatus;
		}
	}
	/**
	 * Same as setDownloadStatus, but passes false as the last callback argument; startDownload
	 * uses it when the loop ended through exit().
	 */
	private void setDownloadStatusFromExit(int downloadStatus)
	{
		if (downloadStatus != this.downloadStatus)
		{
			if (stateChange != null)
			{
				stateChange.onStatusChange(downloadIndex, downloadStatus, currentDownLength, fileLength, downThreads, false);
			}
			this.downloadStatus = downloadStatus;
		}
	}
	/**
	 * 设置下载状态改变回调
	 *
	 * @param mIDownLoad 下载管理类
	 * @return PluginDownloader
	 */
	public PluginDownloader setDownLoadChange(IDownloadInfomationChange mIDownLoad)
	{
		this.stateChange = mIDownLoad;
		return this;
	}
	/**
	 * 设置文件长度
	 *
	 * @param fileLength
	 * @return PluginDownloader
	 */
	public PluginDownloader setFileLength(long fileLength)
	{
		this.fileLength = fileLength;
		return this;
	}
	protected synchronized void append(int size)
	{
		downloadSize += size;
	}
	/**
	 * 更新指定线程最后下载的位置
	 *
	 * @param threadId 线程id
	 * @param pos      最后下载的位置
	 */
	protected synchronized void update(int threadId, int pos)
	{
		this.data.put(threadId, pos);
	}
	/**
	 * 设置各个线程的位置
	 *
	 * @param downThreads 各个线程的位置
	 * @return PluginDownloader
	 */
	public PluginDownloader setThreadPos(HashMap<Integer, Long> downThreads)
	{
		this.downThreads = downThreads;
		return this;
	}
	/**
	 * 设置文件信息改变回调
	 *
	 * @param minfoChanged
	 * @return PluginDownloader
	 */
	public PluginDownloader setInfoChanged(IInfoChanged minfoChanged)
	{
		this.minfoChanged = minfoChanged;
		return this;
	}
	/**
	 * Runs length check, thread sizing, chunk setup and polling in that order. Any exception,
	 * including a failed worker, stops all workers and sets status 4.
	 */
	@Override public void run()
	{
		try302index = 0;
		setDownloadStatus(2);
		try
		{
			if (checkFileLength())
			{
				adjustThreadNum = getStartThreadNum(fileLength);
				preapare2DownLoad();
				startDownload();
			}
			else
			{
				setDownloadStatus(4);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (fileThreadInfos != null)
			{
				for (int i = 0, length = fileThreadInfos.length; i < length; i++)
				{
					if (fileThreadInfos[i] != null && fileThreadInfos[i].thread != null)
					{
						fileThreadInfos[i].thread.exit();
					}
				}
				setDownloadStatus(4);
			}
			else
			{
				setDownloadStatus(4);
			}
		}
	}
	public void exit()
	{
		this.isExit = true;
	}
	private boolean checkFileLength()
	{
		// Probes the server only when setFileLength did not supply a positive length; a failed
		// probe leaves the length at 0, so this returns false.
		if (fileLength <= 0) setFileRealInfo();
		return fileLength > 0;
	}
	//设置文件真实长度
	private void setFileRealInfo()
	{
		HashMap<String,String> headerMap = new HashMap<String,String>();
		headerMap.put("Range","bytes=" + 0 + "-" + 1);
		headerMap.put("Accept","image/gif,image/x-xbitmap,image/jpeg,image/pjpeg,application/x-shockwave-flash,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");
		HttpResponse httpResponse = getResponseFromRemoteServer(downloadUrl,headerMap);
		try
		{
			if (httpResponse != null)
			{
				//http资源跳转处理（301/302 响应的 Location 头中带有新地址）
				if(httpResponse.getStatusLine().getStatusCode() == 301
						|| httpResponse.getStatusLine().getStatusCode() == 302)
				{
					String redirectURL = httpResponse.getFirstHeader("Location").getValue();
					PrintLog.i("Location",redirectURL);
					if(try302index <= tryCount && StringHelp.isNotEmpty(redirectURL))
					{
						try302index++;
						downloadUrl = redirectURL;
						setFileRealInfo();
					}
					else
					{
						setDownloadStatus(4);
					}
				}
				else
				{
					// Content-Range looks like "bytes 0-1/12345"; the text after '/' (12345) is
					// parsed below as the full length.
					String headContent = httpResponse.getFirstHeader("content-range").getValue();
					String fileName = null;
					if (httpResponse != null)
					{
						try
						{
							if (httpResponse.getFirstHeader("Content-Disposition") != null)
							{
								fileName = httpResponse.getFirstHeader("Content-Disposition").getValue();
								// For example, "attachment; filename=a/b.zip" yields "b.zip" after
								// the last '=' and the last slash, then is prefixed with the URL's
								// hash code.
								fileName = downloadUrl.hashCode() + getBaseName(fileName.substring(fileName.lastIndexOf("=") + 1));
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					if (TextUtils.isEmpty(fileName))
					{
						fileName = getFileName();
					}
					if (!isApk)
					{
						if (fileName != null)
						{
							// Replaces only the last path segment, e.g. "/sdcard/x/old.tmp"
							// becomes "/sdcard/x/" + fileName; APK saves keep their given path.
							savePath = savePath.substring(0, savePath.lastIndexOf("/") + 1) + fileName;
						}
					}
					if (headContent != null && !"".equals(headContent))
					{
						int index = headContent.indexOf("/");
						long length = Long.parseLong(headContent.substring(index + 1));
						setFileRealLength(length, this.savePath);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			setDownloadStatus(4);
		}
	}
	private String getFileName()
	{
		// For example, index "7" and a URL ending in "/p.zip" give "7p.zip".
		return this.downloadIndex + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
	}
	private static String getBaseName(String name)
	{
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}
	//准备下载
	private void preapare2DownLoad() throws IOException
	{
		//读出数据库的当前下载数据信息
		if (data.size() != adjustThreadNum)
		{
			//数据库数据
			data.size();
			data.clear();
			for (int i = 0; i < adjustThreadNum; i++)
			{
				data.put(i, 0);
			}
			fileService.insertOrReplace(downloadUrl, data);
			Map<Integer, Integer> m = fileService.getThreadDownLoadDate(downloadUrl);
			if (m.size() > 0)
			{
			}
		}
		fileThreadInfos = new FileThreadInfo[adjustThreadNum];
		if (downThreads == null)
		{
			downThreads = new HashMap<Integer, Long>();
		}
		for (int i = 0; i < adjustThreadNum; i++)
		{
			int downLength = data.get(i);
			FileThreadInfo f = new FileThreadInfo();
			f.threadid = i;
			if (downThreads.get(i) == null)
			{
				f.startPosition = i * THREAD_ADJUST_LENGTH;
			}
			else
			{
				f.startPosition = downThreads.get(i);
			}
			long block = 0;
			if (i == adjustThreadNum - 1)
			{
				f.endPosition = fileLength;
				block = f.endPosition - f.startPosition;
			}
			else
			{
				f.endPosition = (i + 1) * THREAD_ADJUST_LENGTH;
				block = f.endPosition - f.startPosition;
			}
			// Chunks with nothing left to fetch keep a null thread and are skipped when starting
			// and polling.
			if (f.IsNeedDown())
			{
				// Each worker gets its own handle on the same file, pre-sized to fileLength and
				// positioned past the bytes it already holds.
				RandomAccessFile randOut = new RandomAccessFile(this.savePath, "rw");
				if (fileLength > 0) randOut.setLength(fileLength);
				randOut.seek(f.startPosition + downLength);
				f.thread = new PluginDownloadThread(this.downloadUrl, randOut, f.startPosition + downLength, f.endPosition, f.threadid, null, this,block,downLength);
			}
			fileThreadInfos[i] = f;
		}
	}
	private void startDownload() throws Exception
	{
		int threadLength = fileThreadInfos.length;
		PrintLog.i("Download", "Downloadstart thread count is " + threadLength);
		for (int i = 0; i < threadLength; i++)
		{
			if (fileThreadInfos[i] != null && fileThreadInfos[i].thread != null)
			{
				if(isOpus)
				{
					// Opus downloads and other downloads are sent to separate executors.
					ExecutorServiceHelp.opusDownloaderEexecute(fileThreadInfos[i].thread);
				}
				else
				{
					ExecutorServiceHelp.otherDownloaderEexecute(fileThreadInfos[i].thread);
				}
			}
		}
		boolean isFinish = false;
		// Finished workers add nothing to surplusSize, so the downloaded total is fileLength minus
		// what the unfinished ones still lack. A worker that ran out of retries throws here, and
		// run turns that into status 4.
		while (!isFinish && !isExit)
		{
			PrintLog.i("Download", "Downloadworking\uff1a"+threadLength);
			isFinish = true;
			long surplusSize = 0;
			for (int i = 0; i < threadLength; i++)
			{
				if ((fileThreadInfos[i].thread != null) && !fileThreadInfos[i].thread.isFinish())
				{
					if(fileThreadInfos[i].thread.isGetException())
					{
						throw new Exception("get excepetion");
					}
					if (!fileThreadInfos[i].thread.isFinish())
					{
						isFinish = false;
						surplusSize += fileThreadInfos[i].thread.getSurplusSize();
					}
					downThreads.put(i, fileThreadInfos[i].thread.getCurrentLength());
				}
			}
			//计算当前总共下载大小
			setCurrentDownLength(fileLength - surplusSize);
			notifyProgressChange();
			//保存下载进度到数据库
			fileService.updateThreadDownedInfo(downloadUrl, data);
			if (progress < 98)
			{//98%之前休眠500ms
				Thread.sleep(500);
			}
			else
			{//最后2%进度，休眠250ms
				Thread.sleep(250);
			}
			PrintLog.i("Download", "Downloadworking2");
		}
		PrintLog.i("Download", "Downloadworkend");
		// On completion it sets status 5 and deletes the saved progress for this URL; otherwise
		// the download counts as paused (3) and the saved progress is kept.
		if (isDownloadComplete())
		{
			if(isExit)
			{
				setDownloadStatusFromExit(5);
			}
			else
			{
				setDownloadStatus(5);
			}
			fileService.delete(downloadUrl);
		}
		else
		{
			if(isExit)
			{
				setDownloadStatusFromExit(3);
			}
			else
			{
				setDownloadStatus(3);
			}
		}
		// After an exit, each worker is signalled too, so it stops at its next read check.
		if(isExit)
		{
			for (int i = 0; i < fileThreadInfos.length; i++)
			{
				if (fileThreadInfos[i].thread != null)
					fileThreadInfos[i].thread.exit();
			}
		}
	}
	/**
	 * 判断下载是否完成
	 *
	 * @return boolean
	 */
	private boolean isDownloadComplete()
	{
		return currentDownLength == fileLength&&fileLength>0;
	}
	private void notifyProgressChange()
	{
		if (stateChange != null)
		{
			// Integer percentage, e.g. 3,000,000 of 12,000,000 bytes gives 25. It is only computed
			// when a listener is set.
			progress = (int) ((currentDownLength * 100) / fileLength);
			stateChange.onProgressChange(downloadIndex, progress);
		}
	}
	/**
	 * 根据当前文件大小 返回应该开启多少线程数目
	 *
	 * @param mfilesize
	 * @return
	 */
	private int getStartThreadNum(long mfilesize)
	{
		int threadCount = 1;
		if (isOld)
		{
			threadCount = 1;
			THREAD_ADJUST_LENGTH = OLD_THREAD_ADJUST_LENGTH;
			if (mfilesize > 3145728L)
			{
				threadCount = (mfilesize % THREAD_ADJUST_LENGTH) > 0 ? (int) (mfilesize / THREAD_ADJUST_LENGTH + 1) : (int) (mfilesize / THREAD_ADJUST_LENGTH);
			}
		}
		else
		{
			if (mfilesize <= OLD_THREAD_ADJUST_LENGTH)
			{
				threadCount = SIZE_2M;
				THREAD_ADJUST_LENGTH = (mfilesize % threadCount == 0) ? mfilesize / threadCount : mfilesize / threadCount + 1;
			}
			else if ((OLD_THREAD_ADJUST_LENGTH < mfilesize && mfilesize <= PACKAGE_4M))
			{
				threadCount = SIZE_4M;
				THREAD_ADJUST_LENGTH = (mfilesize % threadCount == 0) ? mfilesize / threadCount : mfilesize / threadCount + 1;
			}
			else
			{
				threadCount = (mfilesize % THREAD_ADJUST_LENGTH) > 0 ? (int) (mfilesize / THREAD_ADJUST_LENGTH + 1) : (int) (mfilesize / THREAD_ADJUST_LENGTH);
			}
		}
		return threadCount;
	}
	private HttpResponse getResponseFromRemoteServer(String url,HashMap<String,String> headerMap)
	{
		HttpResponse result = null;
		HttpGet httpGet = new HttpGet(url);
		if(headerMap != null)
		{
			for (String key : headerMap.keySet())
			{
				httpGet.setHeader(key, headerMap.get(key));
			}
		}
		try
		{
			// Uses the shared download client; any exception below returns null, which leaves the
			// length unresolved.
			return HttpManager.getDownloadHttpClient().execute(httpGet);
		}
		catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * One chunk: a half-open range [startPosition, endPosition) plus the worker assigned to it, or
	 * null if the chunk needs nothing.
	 */
	private static final class FileThreadInfo
	{

		public long startPosition;

		public long endPosition;

		public int threadid;

		public PluginDownloadThread thread;

		public boolean IsNeedDown()
		{

			if (startPosition < endPosition)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

	}
}
