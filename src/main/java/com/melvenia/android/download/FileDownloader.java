/*
 * Downloads one file in parallel segments and reports its status, progress and real length through
 * callbacks. Callers configure it with the chained setters, which may carry a known length and
 * saved per-segment offsets, then start it. run finds the length with a two-byte range request if
 * none is known and sizes the segments in getStartThreadNum. preapare2DownLoad then opens one
 * RandomAccessFile and DownloadThread per unfinished segment, and startDownload submits them to an
 * executor. startDownload polls the workers and stores their offsets in downThreads for a later
 * resume, ending with status 5 when the summed progress equals the length, 3 otherwise, or 4 when
 * any worker fails.
 */
package com.melvenia.android.download;

import android.text.TextUtils;

import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.net.HttpManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

//	******************* File Complete downloadThread ********************
public class FileDownloader extends Thread
{
    private               String                savePath = null;
    private               String                downloadUrl = null;
    private               String                downloadIndex = "";
    private               long                  fileLength = 0;
    public		   static int				sleepTime = 0;
    public   final        long                  PACKAGE_2M = 2048 * 1024;
    public   final        int					SIZE_2M = 4;
    public   final        long                  PACKAGE_4M = 2048 * 1024 * 2;
    public   final        int					SIZE_4M = 8;
    /**
     * Segment length in bytes. getStartThreadNum overwrites it and preapare2DownLoad relies on
     * that value, so the two must run in that order.
     */
    public        	   long                  THREAD_ADJUST_LENGTH = 512 * 1024;//每个线程的下载分割长度
    public   final        long                  OLD_THREAD_ADJUST_LENGTH = PACKAGE_2M;//原来的分割
    private               FileThreadInfo[]		fileThreadInfos;
    /**
     * Maps segment index to the next offset that segment would fetch. startDownload fills it on
     * every poll and preapare2DownLoad reads it back, so passing it to a new instance through
     * setThreadPos resumes the download.
     */
    private               HashMap<Integer,Long> downThreads;
    private	   		      int				    try302index = 0;
    private				  IDownloadInfomationChange			 stateChange = null;
    private				  IInfoChanged			 minfoChanged = null;
    private				  long                   currentDownLength;
    private				  int				   progress = 0;
    /*下载状态：1-等待下载（准备下载），2-正在下载，3-下载失败，4-获取不到文件长度，5-下载成功  */
    private               int                    downloadStatus = 1;
    private               int                    adjustThreadNum = 1;
    /**
     * Written by exit from another thread and read by the polling loop in startDownload.
     */
    private	volatile	  boolean				 isExit = false;
    private				  boolean				 isOld = false;
    private				  boolean 				 isOpus = true;
    private				  boolean				 isApk = false;
    public FileDownloader(String downloadIndex,String downloadurl, String savepath, boolean isold, boolean isOpus, boolean isApk)
    {
    	this.downloadIndex = downloadIndex;
        this.downloadUrl = downloadurl;
        this.savePath = savepath;
        this.isOld = isold;
        this.isOpus = isOpus;
        this.isApk = isApk;
    }
    //得到文件的长度
    public long getFileLength()
    {
    	return fileLength;
    }
    private void setFileRealLength(long fileLength ,String saveFilePath)
    {
    	 // The listener is told only when the length actually changes, and it receives the chosen
    	 // save path along with it.
    	 if(this.fileLength != fileLength)
    	 {
    		 if(minfoChanged!=null)
    		 {
				minfoChanged.onContentInfoChange(this.downloadIndex, fileLength,saveFilePath);
    		 }
    		 this.fileLength = fileLength;
    	 }
    }
    /**
     * 返回已下载文件的大小
     * @return
     */
    public long getCurrentDownLength()
    {
    	return currentDownLength;
    }
    private void setCurrentDownLength(long currentposition)
    {
    	currentDownLength = currentposition;
    }
    /**
     * 读取当前下载状态
     * @return
     */
    public int getDownloadStatus()
    {
    	return downloadStatus;
    }
    
    /**
     * 更新当前下载状态并通知下载进度界面
     * @param downloadStatus
     */
    private void setDownloadStatus(int downloadStatus)
    {
    	 // Repeated values are dropped. The listener gets the new status as an argument while
    	 // downloadStatus still holds the old one.
    	 if(downloadStatus != this.downloadStatus)
    	 {
    		 if(stateChange!=null)
    		 {
    			 stateChange.onStatusChange(this.downloadIndex, downloadStatus,currentDownLength,fileLength,downThreads,true);
    		 }
    		 this.downloadStatus = downloadStatus;
    	 }
    }
    /**
     * 在退出时更新下载状态
     * @param ds
     */
    private void setDownloadStatusFromExit(int ds)
    {
    	// Works like setDownloadStatus, except that the last callback argument is false, marking a
    	// change caused by exit.
    	if(ds != downloadStatus)
   	 	{
    		if(stateChange!=null)
    		 {
   				stateChange.onStatusChange(downloadIndex, ds,currentDownLength,fileLength,downThreads,false);
    		 }
   	 		downloadStatus = ds;
   	 	}
    }
    
    /**
     * 下载处理状态改变的通知类
     * @param mIDownLoad
     * @return
     */
    public FileDownloader setDownLoadChange(IDownloadInfomationChange mIDownLoad)
    {
    	this.stateChange = mIDownLoad;
    	return this;
    }
    /**
     * 初始化文件长度
     * @param fileLength
     * @return
     */
    public FileDownloader setFileLength(long fileLength)
    {
    	this.fileLength = fileLength;
    	return this;
    }
    /**
     * 初始化该文件里各个线程下载的进度值
     * @param threads
     * @return
     */
    public FileDownloader setThreadPos(HashMap<Integer,Long> threads)
    {
    	this.downThreads = threads;
    	return this;
    }
    public FileDownloader setInfoChanged(IInfoChanged mIInfoChanged)
    {
    	this.minfoChanged = mIInfoChanged;
    	return this;
    }
    
    public void run()
    {
    	//初始化try302index
    	try302index = 0;
    	//将状态更新为正在下载
        this.setDownloadStatus(2);
    	 try 
    	 {
    		 //获取当前文件的真正大小
             if (this.checkFileLength())
             {
            	 //计算下载线程数
            	 this.adjustThreadNum = Math.min(4,this.getStartThreadNum(fileLength));
                 
                 this.preapare2DownLoad();
                 //开始下载
                 this.startDownload();
             } 
             else 
             {
           	  //将状态更新为获取不到文件长度
                 this.setDownloadStatus(4);
             }
         } catch (Exception e)
         {
             // Any failure, including a worker reporting an exception, stops every created worker
             // and ends with status 4.
             e.printStackTrace();
             //表示错误时状态的恢复
             if (fileThreadInfos != null)
             {
            	 int length = this.fileThreadInfos.length;
            	 for( int i =0;i<length;i++)
              	{
              		if(this.fileThreadInfos[i] != null && this.fileThreadInfos[i].thread != null)
              		{
              			this.fileThreadInfos[i].thread.exit();
              		}
              	}
            	//出错时将状态更新为4
            	 this.setDownloadStatus(4);
            	 
             } 
             else 
             {
            	//出错时将状态更新为4
 				this.setDownloadStatus(4);
             }
         }
    }
    
    public void exit()
    {
    	this.isExit = true;
    }

     /**
      * 通过网络请求读取真正的文件大小
      * @return
      */
    private boolean checkFileLength()
    {
    	// A length given through setFileLength skips the network request.
    	if(fileLength <= 0L){
    		this.setFileRealInfo();
    	}
        return fileLength > 0L;
    }
    private void setFileRealInfo()
    {
    	HashMap<String,String> map = new HashMap<String,String>();
         // Asking for only bytes 0 to 1 makes a server that supports ranges answer with a
         // Content-Range whose total follows the slash.
         map.put("Range", "bytes=" + 0 + "-" + 1);
         map.put("Accept", "image/gif,image/x-xbitmap,image/jpeg,image/pjpeg,application/x-shockwave-flash,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");
         HttpResponse httpResponse = this.getResponseFromRemoteServer(downloadUrl,map);
         try
         {
             if (httpResponse != null)
             {
            	//实现302跳转 
            	if (httpResponse.getStatusLine().getStatusCode() == 301 || httpResponse.getStatusLine().getStatusCode() == 302 )
            	{
            		String location = httpResponse.getFirstHeader("Location").getValue();
            		PrintLog.i("Location",location);
            		// The redirect reply is released before the recursive request. Up to four hops
            		// are followed, after which the status becomes 4.
            		releaseResponse(httpResponse);
	            	if(try302index <= DownloadThread.tryCount && StringHelp.isNotEmpty(location))
	            	{
	            		try302index ++;
	            		this.downloadUrl = location;
	            		this.setFileRealInfo();
	            	}else
	            	{
	            		this.setDownloadStatus(4);
	            	}
            	}else
            	{
	                 // A missing Content-Range header fails here and ends in status 4 through the
	                 // outer catch, leaving the length at 0.
	                 String s = httpResponse.getFirstHeader("content-range").getValue();
	                 String saveFilePath = null;
	                 try
	                 {
	                      // Example: attachment; filename="dir/a.apk" gives dir/a.apk after the
	                      // last '=' and quote removal, then a.apk after the last slash, stored as
	                      // downloadUrl.hashCode() followed by a.apk. If the header is absent,
	                      // getFirstHeader returns null, saveFilePath stays null and the URL-based
	                      // name is used.
	                      saveFilePath = httpResponse.getFirstHeader("Content-Disposition").getValue();
	                      String dispositionName = saveFilePath.substring(saveFilePath.lastIndexOf("=")+1);
	                      if(dispositionName.indexOf(';') >= 0)
	                    	  dispositionName = dispositionName.substring(0, dispositionName.indexOf(';'));
	                      dispositionName = dispositionName.replace("\"", "").trim();
	                      dispositionName = dispositionName.substring(Math.max(dispositionName.lastIndexOf('/'), dispositionName.lastIndexOf('\\'))+1);
	                      saveFilePath = downloadUrl.hashCode()+dispositionName;
	                 }catch (Exception e) {
	                	 e.printStackTrace();
	                 }
	                 if(TextUtils.isEmpty(saveFilePath))
	                	 saveFilePath = this.getFileName();
	                 // Unless isApk, the directory of savePath is kept and its file name replaced;
	                 // for example, /sdcard/dl/x.tmp becomes /sdcard/dl/ plus the chosen name.
	                 if(!isApk)
	                 {
		                 if(saveFilePath!=null)
		                	 savePath = savePath.substring(0,savePath.lastIndexOf("/")+1) + saveFilePath;
	                 }
	                 if (s != null && !"".equals(s))
	                 {
	                     int index = s.indexOf("/");
	                     // For bytes 0-1/123456 the text after the slash gives 123456.
	                     long length = Long.parseLong(s.substring(index + 1));
	                     this.setFileRealLength(length,savePath);
	                 }
                 }
             }
         }catch(Exception e){
        	 e.printStackTrace();
        	this.setDownloadStatus(4);
         }finally
         {
        	 releaseResponse(httpResponse);
         }
    }
    /**
     * Consuming the entity releases the connection to the client; a null response or entity is
     * skipped.
     */
    private void releaseResponse(HttpResponse response)
    {
    	try
    	{
    		if (response != null && response.getEntity() != null)
    		{
    			response.getEntity().consumeContent();
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    /**
     * 得到最终写入文件名
     * @return
     */
    private String getFileName()
    {
    	// For index 7 and a URL ending in /files/app.apk?v=2, this yields 7app.apk: the last path
    	// segment prefixed by downloadIndex, with the query cut off.
    	String s = this.downloadIndex+downloadUrl.substring(downloadUrl.lastIndexOf("/")+1);
    	if(s.contains("?"))
		{
			s = s.substring(0, s.indexOf("?"));
		}
    	return s;
    }

    private void preapare2DownLoad() throws IOException
    {
        fileThreadInfos = new FileThreadInfo[adjustThreadNum];//开辟线程数组
        RandomAccessFile[] openedFiles = new RandomAccessFile[adjustThreadNum];

        if(downThreads == null)
        {
        	downThreads = new HashMap<Integer,Long>();
        }
        //rw：打开以便读取和写入
        for (int i = 0; i < adjustThreadNum; ++i) // 循环建立文件线程
        {
        	FileThreadInfo  info = new FileThreadInfo();
        	info.threadid = i;
        	// A saved offset replaces the segment start, so a resume lines up only if the same
        	// length and segment split are computed again. Without one, segment i starts at i
        	// times THREAD_ADJUST_LENGTH.
        	info.startPosition = downThreads.get(i) == null ?  i * THREAD_ADJUST_LENGTH:downThreads.get(i);
        	// The last segment always ends at fileLength, so it takes all remaining bytes when the
        	// count was capped at four. For example, 10 MB with 512 KB segments gives 0-512K,
        	// 512K-1M, 1M-1.5M and 1.5M-10M.
        	if(i == adjustThreadNum -1)
	        {
        		info.endPosition = fileLength;
	        }else
	        {
	        	info.endPosition = ((i + 1) * THREAD_ADJUST_LENGTH);
	        }
        	// A segment that is already complete gets no file and no thread, and startDownload
        	// counts it as finished.
        	if(info.IsNeedDown())
            {
        		// Each worker gets its own handle, so its file pointer moves independently.
        		// setLength sizes the file to the full length before seeking to the segment start.
        		RandomAccessFile downOut = new RandomAccessFile(this.savePath, "rw");//访问文件十分频繁，直接使用随机访问类,读写模式
        		openedFiles[i] = downOut;
        		try
        		{
        			if(fileLength > 0L)
        			{
                    	downOut.setLength(fileLength);
        			}
        			downOut.seek(info.startPosition);
        		} catch (IOException e)
        		{
        			// On failure, every handle opened so far, including this one, is closed before
        			// rethrowing, because the local array holding them is otherwise lost.
        			for (int j = 0; j <= i; j++)
        			{
        				if (openedFiles[j] != null)
        				{
        					try { openedFiles[j].close(); } catch (IOException ce) { ce.printStackTrace(); }
        				}
        			}
        			throw e;
        		}
        		info.thread = new DownloadThread(downloadUrl, downOut, info.startPosition, info.endPosition, info.threadid,HttpManager.getDownloadHttpClient());
            }
        	fileThreadInfos[i] = info;
        }
    }
    
    /**
     * 正式开始文件的下载
     * @throws Exception
     */
    private void startDownload() throws Exception
    {
        PrintLog.i("Download","Downloadstart");
        int threadLength = fileThreadInfos.length;
        for(int i = 0 ;i < threadLength; i++)
        {
            if (fileThreadInfos[i] != null && fileThreadInfos[i].thread != null)
            {
            	// isOpus chooses which executor receives the workers; segments without a thread
            	// are not submitted.
            	if(this.isOpus)
            	{
            		ExecutorServiceHelp.opusDownloaderEexecute(fileThreadInfos[i].thread);
            	}else
            	{
            		ExecutorServiceHelp.otherDownloaderEexecute(fileThreadInfos[i].thread);
            	}
            }
        }
        boolean allfinish = false;
        while (!allfinish && !this.isExit)
        {
            PrintLog.i("Download","Downloadworking："+threadLength);
            // Each pass assumes completion until an unfinished worker is found. A worker that
            // reported failure aborts the whole download with an exception that run handles.
            allfinish = true;
            long remainingBytes = 0;
            for(int i = 0;i < fileThreadInfos.length;i++)
            {
            	 if (fileThreadInfos[i].thread != null) 
				{
					if (fileThreadInfos[i].thread.isGetException()) 
					{
						throw new Exception("get excepetion");
					}
					if (!fileThreadInfos[i].thread.isFinish()) 
					{
						allfinish = false;
						remainingBytes += fileThreadInfos[i].thread.getSurplusSize();
					}
                     downThreads.put(i, fileThreadInfos[i].thread.getCurrentLength());
                 }
            }
            // Progress comes from what is still missing; for example, a 4 MB file with 1 MB
            // remaining counts 3 MB downloaded.
            setCurrentDownLength(fileLength - remainingBytes);
            notifyProgressChange();
            // Polls every 500 ms, then every 250 ms once progress reaches 98 percent.
            if(this.progress <98)
            {
            	Thread.sleep(500);
            }else
            {
            	Thread.sleep(250);
            }
            PrintLog.i("Download","Downloadworking2");
        }
        PrintLog.i("Download","Downloadworkend");
        // When exit ends the loop, the status is still 5 if every byte had already arrived.
        // Exit-caused changes go through setDownloadStatusFromExit.
        if(this.isDownloadComplete())
        {
        	if(this.isExit)
            	this.setDownloadStatusFromExit(5);
            else
            	this.setDownloadStatus(5);
        }else
        {
        	if(this.isExit)
            	this.setDownloadStatusFromExit(3);
            else
            	this.setDownloadStatus(3);
        }
        // Workers are stopped only after an exit; otherwise the loop ended because all of them
        // finished and closed their files.
        if(this.isExit)
    	{
	    	for(int i =0;i<fileThreadInfos.length;i++)
	    	{
	    		if(this.fileThreadInfos[i].thread != null)
	    		{
	    			this.fileThreadInfos[i].thread.exit();
	    		}
	    	}
    	}
    }

    /**
     * 是否下载完毕
     * @return true-下载完毕，false-未下载完毕
     */
    private boolean isDownloadComplete()
    {
    	// Needs exact equality with a positive length, so a zero length never counts as complete.
    	return currentDownLength == fileLength && fileLength>0;
    }
    /**
     * 通知下载进度改变
     */
    private void notifyProgressChange()
    {
    	if(stateChange!=null)
    	{
    		// fileLength is positive here because run only gets this far after checkFileLength;
    		// for example, 3 MB of 4 MB gives 75. Progress is computed only when a listener is
    		// set, so without one the 98 percent test in startDownload sees 0.
    		this.progress = (int)((currentDownLength*100)/fileLength);
    		stateChange.onProgressChange(downloadIndex, this.progress);
    	}
    }

    /**
     * Returns how many segments of THREAD_ADJUST_LENGTH cover the file, and may change that length
     * as a side effect.
     */
    private int getStartThreadNum(long mfilesize)
    {
        int startnumthread = 0;
        if (this.isOld)
        {
        	// Old mode uses 2 MB segments: one segment up to 3 MB, and above that the size divided
        	// by 2 MB rounded up, so 5 MB gives 3.
        	THREAD_ADJUST_LENGTH = OLD_THREAD_ADJUST_LENGTH;
            startnumthread = 1;
            if (mfilesize > 3 * 1024 * 1024)
            {
                if (mfilesize % THREAD_ADJUST_LENGTH > 0)
                {
                    startnumthread = (int) (mfilesize / THREAD_ADJUST_LENGTH + 1);
                } else
                {
                    startnumthread = (int) (mfilesize / THREAD_ADJUST_LENGTH);
                }
            }
        } else
        {
        	/**
        	 * 这里得到真实文件长度后分成真实的大小进行开启线程 
        	 */
            if (mfilesize <= PACKAGE_2M)
            {
            	// Files up to 2 MB are cut into four parts with the length rounded up. For
            	// example, 1,000,001 bytes gives segments of 250,001 starting at 0, 250,001,
            	// 500,002 and 750,003.
            	THREAD_ADJUST_LENGTH = mfilesize%this.SIZE_2M==0?mfilesize / SIZE_2M : mfilesize / SIZE_2M+1;
            	startnumthread = SIZE_2M;
            }
            else if (PACKAGE_2M < mfilesize && mfilesize <= SIZE_4M) 
            {
            	THREAD_ADJUST_LENGTH = mfilesize%this.SIZE_4M==0?mfilesize / SIZE_4M : mfilesize / SIZE_4M+1;
            	startnumthread = SIZE_4M;
            } 
            else 
            {
                // Otherwise the size is divided by the current THREAD_ADJUST_LENGTH, 512 KB unless
                // changed earlier, and rounded up.
                if (mfilesize % THREAD_ADJUST_LENGTH > 0) 
                {
                    startnumthread = (int) (mfilesize / THREAD_ADJUST_LENGTH + 1);
                } 
                else 
                {
                    startnumthread = (int) (mfilesize / THREAD_ADJUST_LENGTH);
                }
            }
        }
        return startnumthread;
    }
    
    private HttpResponse getResponseFromRemoteServer(String url,HashMap<String,String> headerMap)
    {
    	HttpGet httpGet = new HttpGet(url);
    	if(headerMap != null)
        {
    		for (String key : headerMap.keySet()) 
    		{
    			httpGet.setHeader(key,headerMap.get(key));
			}	
        }
    	try
        {
            // Any exception is printed and yields null, which setFileRealInfo treats as no length;
            // other Throwables are rethrown.
            return HttpManager.getDownloadHttpClient().execute(httpGet);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e)
    	{
        	e.printStackTrace();
    	}
        catch (Throwable e) 
        {
        	 throw e;
		}
    	return null;
    }
    
    //******************* File complete downThread ********************
    private static final class FileThreadInfo
    {
    	public DownloadThread  	thread = null;
        public long             startPosition;
        public long             endPosition;
        public int				threadid = -1; 	  
        public boolean IsNeedDown()
        {
        	// False once a saved offset has reached the segment end.
        	return this.startPosition<this.endPosition;
        }
    }
    
}
