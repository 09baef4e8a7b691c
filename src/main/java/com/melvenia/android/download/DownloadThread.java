/*
 * Downloads one byte range of a remote file into a RandomAccessFile that the caller has already
 * positioned, as one of several workers polled by FileDownloader. run resets the retry counters
 * and calls doDownload. doDownload requests the range through getHttpEntityFromRemoteServer and
 * writes each buffer, advancing startposition so the poller can read progress through isFinish,
 * getSurplusSize and getCurrentLength. A failure or an empty read is retried from the current
 * position until the shared retry counter reaches tryCount, after which isGetException reports the
 * worker as failed.
 */
package com.melvenia.android.download;

import android.util.Log;

import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.brinevik.android.help.DateUtil;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

//	******************* File Download Thread ********************
public class DownloadThread extends Thread
{
    private RandomAccessFile  saveFile = null;
    private String            downloadUrl = null;
    /**
     * Next byte offset to fetch. It grows as data is written, so a retry resumes from here, and it
     * is volatile because the polling thread reads it.
     */
    private volatile long     startposition = 0;
    private long              endpostion    = 0;
    private int               threadid = -1;
    /**
     * Set only once retries are used up; the polling thread checks it and aborts the whole file.
     */
    private volatile Boolean isGetException =  false;
    private HttpClient        mHttpClient = null;
    /**
     * Counts empty-read retries and exception retries together, so both share the single limit of
     * tryCount.
     */
    private int               tryindex = 0;
    /**
     * Redirects followed so far; with the <= test in getHttpEntityFromRemoteServer, up to four
     * hops are followed.
     */
    private int               try302index = 0;
    /**
     * Also used by FileDownloader as its redirect limit.
     */
    static final int tryCount = 3;
	private volatile boolean isExit = false;
    public DownloadThread(String downloadUrl, RandomAccessFile outStream, long startpostion, long endPostion, int threadid,HttpClient httpClient)
    {
        this.downloadUrl = downloadUrl;
        this.saveFile = outStream;
        this.startposition = startpostion;
        this.endpostion = endPostion;
        this.threadid = threadid;
        this.mHttpClient = httpClient;
    }

    public void run()
    {
        // Reset on each run so a thread object handed to the executor again gets a full set of
        // retries and a cleared failure flag.
        tryindex = 0;
        try302index = 0;
        isGetException = false;
        if(!isExit)
    	{
    		doDownload();
    	}
    }

    public void doDownload()
    {
        PrintLog.i("Download", "workstart:" + threadid);
        // Built from the current startposition, so a recursive retry asks only for the bytes still
        // missing.
        HashMap<String,String> map = getHeadPostion(startposition, endpostion);
        HttpEntity httpEntity = null;
		BufferedInputStream bis = null;
		try {
			// ----get httpentity
			httpEntity = getHttpEntityFromRemoteServer(downloadUrl, map,mHttpClient);
			bis = new BufferedInputStream(httpEntity.getContent());
			// ---- read
			int bufferSize = NetworkInfoDP.getDownLoadBuffer();
			byte[] buf = new byte[bufferSize];
			// Stops once the written offset reaches the segment end. exit is checked once per
			// buffer, so a stop request takes effect at the next read.
			while(startposition < endpostion)
			{
				if(isExit)
				{
					break;
				}
				int len = bis.read(buf, 0, bufferSize);
				if(len != -1 )
				{
					// The RandomAccessFile keeps its pointer after each write, so data from a
					// retried request lands directly after what was already written.
					saveFile.write(buf, 0, len);
					startposition +=  Long.valueOf(len);
				}else
				{
					// End of stream before the range is done: the same stream is read again after
					// 10 ms. With tryindex starting at 0, the fourth such read sets the failure
					// flag.
					if(tryindex == DownloadThread.tryCount)
					{
						isGetException = true;
						break;
					}
					tryindex ++;
					Thread.sleep(10);
				}
			}
			// -----close
			if(bis != null)
			{	
				bis.close();
			}
			// Reached after a finished loop or a stop request, so this worker cannot write to its
			// handle afterwards.
			saveFile.close();
		} catch(Exception ex)
		{
			ex.printStackTrace();
			// 记录下载错误日志
			Utils.writeFile("download_error.txt",DateUtil.getNowDateToStrLong() + "==" + tryindex
					+ "==\r\n" + Log.getStackTraceString(ex) + "\r\n" +downloadUrl+"\r\n\r\n\r\n");
	        if(bis!=null)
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
	        // Retries recurse with a fresh request from the current startposition after 500 ms.
	        // Exceptions at tryindex 0, 1 and 2 retry and the one at 3 marks failure, giving at
	        // most four attempts.
	        if(tryindex == DownloadThread.tryCount)
	        {
	        	this.isGetException = true;
				try {
					saveFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }else
	        {
	        	tryindex ++;
	        	try {
	        		Thread.sleep(500);
				} catch (InterruptedException ex1) {
					ex1.printStackTrace();
				}
	            this.doDownload();
	        }
		}
    }
    
    /**
     * Only sets the flag. A running loop notices it before its next read, and run skips the
     * download if it was set before start.
     */
    public void exit()
    {
    	this.isExit = true;
    }
    
    public boolean isFinish() 
    {
        return startposition >= endpostion;
    }

    public boolean isGetException() 
    {
        return this.isGetException;
    }
    
    public long getSurplusSize() 
    {
        return endpostion - startposition;
    }

    public long getCurrentLength()
    {
        return startposition;
    }

    private HashMap<String, String> getHeadPostion(long startPostion, long endPostion)
    {
        HashMap<String,String> map = new HashMap<String,String>();
        // HTTP Range ends are inclusive; for example, start 0 and end 524288 produce
        // bytes=0-524288.
        map.put("Range", "bytes=" + startPostion + "-" + endPostion);
        map.put("Accept", "image/gif,image/x-xbitmap,image/jpeg,image/pjpeg,application/x-shockwave-flash,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");
        map.put("Connection", "Keep-Alive");
        return map;
    }
    
    
    private HttpEntity getHttpEntityFromRemoteServer(String url,HashMap<String,String> headerMap,HttpClient mHttpClient)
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
    		HttpResponse response = mHttpClient.execute(httpGet);
    		
    		// Redirects are followed by recursion with the same headers. The new location replaces
    		// downloadUrl, so later retries of this worker go straight there.
    		if (response.getStatusLine().getStatusCode() == 301 || response.getStatusLine().getStatusCode() == 302 )
            {
                String location = response.getFirstHeader("Location").getValue();
                PrintLog.i("Location",location);
                if(try302index <= DownloadThread.tryCount && StringHelp.isNotEmpty(location))
                {
                	try302index ++;
                	this.downloadUrl = location;
                	return getHttpEntityFromRemoteServer(this.downloadUrl,headerMap,mHttpClient);
                }
            }
           // When a network exception is caught, or the reply is not the requested range,
           // this returns null. The getContent call in doDownload then throws into its retry handler.
           int status = response.getStatusLine().getStatusCode();
           // A 200 reply carries the whole file from byte 0, so it is accepted only for a segment
           // that starts at 0. Any other status has its body consumed, which releases the
           // connection back to the client.
           if (status != 206 && !(status == 200 && startposition == 0))
           {
               HttpEntity entity = response.getEntity();
               if (entity != null)
               {
                   entity.consumeContent();
               }
               return null;
           }
           return response.getEntity();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch(Throwable e)
        {
        	throw e;
        }
    	return null;
    }
}
