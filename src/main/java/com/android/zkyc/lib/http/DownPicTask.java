/*
 * Downloads one remote file into a local directory, synchronously, inside the constructor. It
 * skips files already present with data, builds a GET or an empty-body POST with optional headers
 * through OkHttp, and streams the body to disk, optionally hashing the name and transforming each
 * chunk when Config.isEncrypt is set. The outcome is reported only through FileManager.picMap:
 * success removes the name, failure deletes the local file and leaves the name in place.
 */
package com.android.zkyc.lib.http;

import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.lib.utils.Move_A;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

public class DownPicTask {

	private String url,savePath,picName,method;
	private boolean isSucces ;
	private ArrayList<NameValuePair> headerList;
	/**
	 * Construction blocks the calling thread until the transfer ends; callers learn the result by
	 * checking whether picName is still in FileManager.picMap.
	 */
	public DownPicTask(String url,String savePath,String picName,String method,ArrayList<NameValuePair> headerList){
		this.url=url;
		this.picName=picName;
		this.savePath= savePath;
		this.method = method;
		this.headerList = headerList;
		this.isSucces=true;
		download();
	}
	/**
	 * Splits on "/" or "\" and matches whole segments only: "a/../b" gives true, "a..b" gives
	 * false.
	 */
	private static boolean hasParentSegment(String name){
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return true;
			}
		}
		return false;
	}
	private void download(){
		// Returns before the try block, so the finally step does not run: nothing is deleted and
		// the name stays in picMap, which callers read as a failure.
		if (hasParentSegment(picName)) {
			isSucces=false;
			F.out("下载失败："+picName);
			return;
		}
		InputStream is=null;
		FileOutputStream fos=null;
		File picFile;
		// Audio names are stored unchanged; other names take the MD5 of the name when encryption
		// is on. The same rule picks the output stream below, so the existence check and the write
		// hit one file.
		if (!picName.startsWith("Audio")&&Config.isEncrypt) 
			picFile=new File(savePath+MD5.encrypt(picName));
		else 
			picFile=new File(savePath+picName);
		
			try {
				// A file that exists with at least one byte is not fetched again, and the finally
				// step still counts it as a success and removes its name from picMap.
				if(!picFile.exists() || picFile.length()<1){
					File files=new File(savePath);
					// Failure only if the directory is still missing after mkdirs, so a directory
					// created elsewhere in the meantime is accepted; returning here runs the
					// finally step with isSucces false.
					if (!files.exists() && !files.mkdirs() && !files.exists()) {
						//创建不成功，可能是因为上级目录还没有创建所以要递归创建各级目录
						isSucces=false;
						return;
					}

					F.out("下载url："+url);

					if (!picName.startsWith("Audio")&&Config.isEncrypt)
						fos = new FileOutputStream(savePath+MD5.encrypt(picName));
					else
						fos = new FileOutputStream(savePath+picName);

		        	// A new client per file, with 10 s connect and write timeouts and a 20 s read
		        	// timeout.
		        	OkHttpClient oClient = new OkHttpClient();
		        	oClient.setConnectTimeout(10, TimeUnit.SECONDS);
		        	oClient.setWriteTimeout(10, TimeUnit.SECONDS);
		        	oClient.setReadTimeout(20, TimeUnit.SECONDS);
		        	
		        	Request request;
		        	// Only the exact lowercase string "post" selects POST; any other value sends a
		        	// GET.
		        	if(!method.equals("post")){
		        		if (headerList != null && headerList.size() != 0)
		        		{
		        			Request.Builder builder = new Request.Builder().url(url);
		            		for (NameValuePair nameValuePair : headerList) 
		            			builder.addHeader(nameValuePair.getName(), nameValuePair.getValue());
		            		request = builder.build();
		            	}
		            	else   request = new Request.Builder().url(url).build();
					}else{
						if (headerList != null && headerList.size() != 0)
						{
							Request.Builder builder = new Request.Builder().url(url);
							// POST carries an empty body with no media type.
							builder.post(RequestBody.create(null, new byte[0]));
							for (NameValuePair nameValuePair : headerList) 
		            			builder.addHeader(nameValuePair.getName(), nameValuePair.getValue());
		            		request = builder.build();
		            	}
		            	else   request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build();
					}
		        		
		            Response response = oClient.newCall(request).execute();
		            // The output stream is already open, so an empty file exists here; the finally
		            // step closes it and deletes it because isSucces is false.
		            if (response == null || !response.isSuccessful()){
		            	isSucces=false;
		            	if (response != null)
		            		response.body().close();
		            	return;
		            }
					
					is=response.body().byteStream();

					byte[] buffer=new byte[8*1024];
					int len = -1;
					while ((len = is.read(buffer)) != -1) {


						// Writes only the first len bytes of what Move_A.encrypt returns for the
						// whole 8 KiB buffer, so each chunk keeps its downloaded length.
						if (!picName.startsWith("Audio")&&Config.isEncrypt){
							byte[]cont = Move_A.encrypt(buffer);
							fos.write(cont, 0, len);
						}
						else {

							fos.write(buffer, 0, len);
						}

					}

				}


			} catch (IOException e) {
				// Only IOException is caught; other exceptions leave this method and skip the
				// status update below.
				isSucces=false;

				e.printStackTrace();
			}finally{
				if (is!=null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos!=null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				
				}
				// Deleting on failure keeps a partial file from passing the non-empty check above
				// on the next attempt.
				if(isSucces){
					F.out("下载成功："+picName);
					FileManager.picMap.remove(picName);
				}else{
					F.out("下载失败："+picName);
					FileManager.deleteFiles(picFile);
				}
		       }
	}
}
