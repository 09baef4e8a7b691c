/*
 * Downloads one byte range of a remote file into a RandomAccessFile that the caller has already
 * positioned, by sending an HTTP Range request through URLConnection and copying the stream in 8
 * KB reads. After each read it moves startposition forward and reports its running byte count to
 * PluginDownloader.update under its thread id. The coordinator polls isFinish, getSurplusSize and
 * getCurrentLength, which are all derived from startposition. A failed attempt is retried up to
 * tryCount times with a 500 ms pause, after which isGetException turns true. exit() sets a
 * volatile flag that is checked before each read.
 */
package com.melvenia.android.download;

import android.util.Log;

import com.brinevik.android.help.DateUtil;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.net.HttpManager;
import com.brinevik.android.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class PluginDownloadThread extends Thread
{
	private String downloadUrl;
	private RandomAccessFile saveFile;
	/**
	 * Next file offset to fetch. It advances by every read, so the Range header on a retry resumes
	 * where the last attempt stopped.
	 */
	private long startposition;
	private long endpostion;
	private int threadid;
	/**
	 * Bytes this worker has written, counting any carried over from an earlier session; this value
	 * is sent to update.
	 */
	private int downedLength;
	private final static int BUFFER_SIZE = 1024 * 8;
	private final static int tryCount = 3;
	private Boolean isGetException = false;
	private int tryindex = 0;
	private int try302index = 0;
	private PluginDownloader downloader;
	/**
	 * Volatile because exit() is called from another thread while this one loops.
	 */
	private volatile boolean isExit = false;
	private long block = 0;
	public PluginDownloadThread(String downloadUrl, RandomAccessFile saveFile, long startposition,
								long endpostion, int threadid, HttpClient mHttpClient, PluginDownloader downloader,long block,int downedLength)
	{
		this.downloadUrl = downloadUrl;
		this.saveFile = saveFile;
		this.startposition = startposition;
		this.endpostion = endpostion;
		this.threadid = threadid;
		this.downloader = downloader;
		this.block = block;
		this.downedLength = downedLength;
	}

	/**
	 * Resets both counters so each run starts with a full retry and redirect budget.
	 */
	@Override public void run()
	{
		tryindex = 0;
		try302index = 0;
		isGetException = false;
		if (!isExit)
		{
			doDownload();
		}
	}

	/**
	 * 执行下载，出错时最多重试 tryCount 次
	 */
	public void doDownload()
	{
		PrintLog.i("Download", "workstart:"+threadid);
		BufferedInputStream bis = null;
		getHeadPostion(startposition,endpostion);
		try
		{
			URL url = new URL(downloadUrl);
			URLConnection con = url.openConnection();
			con.setAllowUserInteraction(true);
			con.setConnectTimeout(HttpManager.CONNECT_TIMEOUT);
			con.setReadTimeout(HttpManager.READ_TIMEOUT);
			//设置当前线程下载的起点，终点
			con.setRequestProperty("Range", "bytes=" + startposition + "-" + endpostion);
			// 使用java中的URLConnection类
			bis = new BufferedInputStream(con.getInputStream(), BUFFER_SIZE);
			int bufferSize = BUFFER_SIZE;
			byte[] buf = new byte[bufferSize];
			// Writes land at the file's current pointer, so the caller must seek to startposition
			// before the thread starts.
			while(startposition < endpostion && !isExit)
			{
				PrintLog.i("Download", "working:"+threadid);
				int len = bis.read(buf, 0, bufferSize);
				if (len != -1)
				{
					saveFile.write(buf, 0, len);
					downedLength+=len;
					this.downloader.update(this.threadid,downedLength);
					// Advanced only after the write and update, so isFinish stays false until
					// those bytes are on disk.
					startposition += len;
					PrintLog.i("PluginDownloadThread", "working2:"+threadid+"\r\nread:"+len);
				}
				else
				{
					PrintLog.i("PluginDownloadThread", "workstop:"+threadid);
					// An early end of stream is logged here and then thrown, so it goes through
					// the same retry path as any other exception.
					Utils.writeFile("download_error.txt", DateUtil.getNowDateToStrLong()+"==" +tryindex+ "==" + "\r\nreadnull\r\n" + downloadUrl + "\r\n\r\n\r\n");
					if(tryindex == tryCount)
					{
						isGetException = true;
						break;
					}
					throw new IOException("stream ended before range end");
				}
			}
			if(bis != null)
			{
				bis.close();
			}
			saveFile.close();
			PrintLog.i("PluginDownloadThread", "workend:"+threadid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			PrintLog.i("PluginDownloadThread", "workerror:"+threadid);
			Utils.writeFile("download_error.txt", DateUtil.getNowDateToStrLong()+"==" +tryindex+ "==" + "\r\n" + Log.getStackTraceString(e) +"\r\n" + downloadUrl + "\r\n\r\n\r\n");
			if(bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			// tryindex counts from 0 up to tryCount, giving up to 3 retries after the first
			// attempt (4 attempts in all) before the flag is set.
			if(tryindex == tryCount)
			{
				isGetException = true;
				try
				{
					saveFile.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			else
			{
				tryindex++;
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}
				// Each retry is a nested call on the same thread, so the stack depth is at most
				// tryCount + 1. It re-requests from the advanced startposition.
				doDownload();
			}
		}
	}

	/**
	 * Takes effect at the next loop check; a read already blocking keeps waiting until data
	 * arrives or the read timeout expires.
	 */
	public void exit()
	{
		this.isExit = true;
	}
	/**
	 * 判断任务是否完成
	 */
	public boolean isFinish()
	{
		if (startposition >= endpostion)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isGetException()
	{
		return isGetException;
	}

	/**
	 * 该线程剩余未下载的大小
	 */
	public long getSurplusSize()
	{
			return endpostion - startposition;
	}

	/**
	 * Returns the next offset to fetch, not a byte count.
	 */
	public long getCurrentLength()
	{
		return startposition;
	}
	private HashMap<String,String> getHeadPostion(long startPostion,long endPostion)
	{
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("Range","bytes=" + startPostion + "-" + endPostion);
		map.put("Accept","image/gif,image/x-xbitmap,image/jpeg,image/pjpeg,application/x-shockwave-flash,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");
		map.put("Connection","Keep-Alive");
		return map;
	}
	/**
	 * On a 301 or 302 it replaces downloadUrl with the Location value and calls itself again,
	 * while try302index <= tryCount, which allows up to 4 hops. It returns null on connect,
	 * protocol or I/O failure.
	 */
	private HttpEntity getHttpEntityFromRemoteServer(String url,HashMap<String,String> headerMap,HttpClient mHttpClient)
	{
		HttpEntity result = null;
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
			HttpResponse httpResponse = mHttpClient.execute(httpGet);
			//http资源跳转处理（301/302 响应的 Location 头中带有新地址）
			if (httpResponse.getStatusLine().getStatusCode() == 301
					|| httpResponse.getStatusLine().getStatusCode() == 302)
			{
				String redirectURL = httpResponse.getFirstHeader("Location").getValue();
				PrintLog.i("Location",redirectURL);
				if(try302index <= tryCount && StringHelp.isNotEmpty(redirectURL))
				{
					try302index++;
					downloadUrl = redirectURL;
					return getHttpEntityFromRemoteServer(downloadUrl,headerMap,mHttpClient);
				}
			}
			result = httpResponse.getEntity();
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
		return result;
	}
}
