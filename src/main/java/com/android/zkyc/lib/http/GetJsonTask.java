/*
 * Loads a JSON description into a FileStructure bean and hands it to a Handler, preferring a local
 * cache over the network. If savePath + "macf.json" exists with more than one byte, it is read
 * back and parsed. Otherwise OkHttp fetches the URL with a GET, or with an empty-body POST when
 * the method is exactly "post", adding any headers from setHeader. The response is written to that
 * cache file, passing through Move_A.encrypt when Config.isEncrypt is set, and then parsed.
 * Success posts JSONSUCCES with the bean, and failures post JSONERROR. setHeader must be called
 * before run for its headers to be sent.
 */
package com.android.zkyc.lib.http;

import android.os.Handler;

import com.android.zkyc.lib.bean.FileStructure;
import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.HandleId;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.Move_A;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

/**
 * 读取Json数据
 * 
 */
public class GetJsonTask implements Runnable {

	private Handler handle;
	private String url;
	private String savePath;
	private String method;
	
	/**
	 * Each pair becomes one request header. A null or empty list sends none. The list is read only
	 * when no usable cache file exists.
	 */
	private ArrayList<NameValuePair> headerList;
	
	public GetJsonTask(String httpurl, String savepath, Handler handle, String httpMethod) {
		this.url = httpurl;
		this.handle = handle;
		this.savePath = savepath;
		this.method = httpMethod;
	}
	
	
	public void setHeader(ArrayList<NameValuePair> headers) {
		this.headerList = headers;
	}
	
	
	@Override
	public void run() {
		FileOutputStream outputStream = null;
		FileInputStream in = null;
		ByteArrayOutputStream bout = null;
		ByteArrayInputStream str = null;
		byte[] buffer = new byte[8192];
		// The file name is appended to savePath without a separator, so savePath needs its own
		// trailing one.
		File jsonfile = new File(savePath + "macf.json");
		int len = -1;
		// 读取缓存
		F.out("httpurl=" + url);
		try {
			// The download branch creates the cache file before sending the request, so a failed
			// request leaves an empty file. Requiring more than one byte makes such a file count
			// as no cache, and the next run downloads again.
			if (jsonfile.exists() && jsonfile.length() > 1) {
				in = new FileInputStream(savePath + "macf.json");
				F.out("json保存路径:" + savePath);
				// 读到内存
				bout = new ByteArrayOutputStream();
				while ((len = in.read(buffer)) != -1) {
					// Each chunk read from the cache goes through Move_A.encrypt, as on the write
					// path. Only the first len bytes of the result are kept.
					if (Config.isEncrypt) {
						bout.write(Move_A.encrypt(buffer), 0, len);
					} else {
						bout.write(buffer, 0, len);
					}
				}
				parseJSON(new String(bout.toByteArray()));
			} else {
				File files = new File(savePath);
				if (!files.exists()) {
					files.mkdirs();
				}
				OkHttpClient client = new OkHttpClient();
				Request request = null;
				outputStream = new FileOutputStream(savePath + "macf.json");
				// 超时设置
				client.setConnectTimeout(10, TimeUnit.SECONDS);
				client.setWriteTimeout(10,  TimeUnit.SECONDS);
				client.setReadTimeout(10, TimeUnit.SECONDS);
				// The comparison is case-sensitive, so "POST" or any other value produces a GET.
				if (!method.equals("post")) {
					if (headerList != null && headerList.size() != 0) {
						Request.Builder b = new Request.Builder().url(url);
						for (NameValuePair pair : headerList) {
							b.addHeader(pair.getName(), pair.getValue());
							F.out(pair.getName() + " = " +pair.getValue());
						}
						request = b.build();
					} else {
						// 建立get请求
						request = new Request.Builder().url(url).build();
					}
				} else {
					if (headerList != null && headerList.size() != 0) {
						Request.Builder b = new Request.Builder().url(url);
						// A POST here always carries an empty body with no media type.
						b.post(RequestBody.create(null, new byte[0]));
						for (NameValuePair pair : headerList) {
							b.addHeader(pair.getName(), pair.getValue());
							F.out(pair.getName() + " = " +pair.getValue());
						}
						request = b.build();
					} else {
						request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build();
					}
					
				}
				// The call is synchronous, so run blocks its thread for up to 10 seconds each for
				// connecting, writing and reading.
				Response response = client.newCall(request).execute();
				if (response != null && response.isSuccessful()) {
					// The body is read once into a String, and that same text is both saved to the
					// cache and parsed.
					String journal = response.body().string();
					str = new ByteArrayInputStream(journal.getBytes());
					// 保存资源到本地
					while ((len = str.read(buffer)) != -1) {
						if (Config.isEncrypt) {
							outputStream.write(Move_A.encrypt(buffer), 0, len);
						} else {
							outputStream.write(buffer, 0, len);
						}
					}
					str.close();
					// 解析json
					parseJSON(journal);
				} else {
					// Non-success codes report an error and close the body to release the
					// connection. The thrown exception then lands in the catch block below.
					handle.obtainMessage(HandleId.JSONERROR).sendToTarget();
					if (response != null) {
						response.body().close();
					}
					throw new IOException("Unexpected code " + response);
				}
			}
		} catch (IOException e) {
			handle.obtainMessage(HandleId.JSONERROR).sendToTarget();
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bout != null) {
				try {
					bout.flush();
					bout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (str != null) {
				try {
					str.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 解析json
	 * 
	 * @param string
	 */
	private void parseJSON(final String string) {
		// 解析 json
		F.out("play josn=" + string);
		// A null body, or the literal text "null" in any case, sends no message at all. A null
		// bean from Gson also sends nothing.
		if (string != null && !"null".equalsIgnoreCase(string)) {
			Gson gson = new Gson();
			final FileStructure filebean = gson.fromJson(string,
					FileStructure.class);
			if (handle != null && filebean != null) {
				handle.obtainMessage(HandleId.JSONSUCCES, filebean).sendToTarget();
			}
		}
	}
}
