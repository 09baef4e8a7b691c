/*
 * Performs one HTTP request in one of three modes and reports the outcome to an HttpListener. A
 * constructor stores the URL, listener, mode and any form body, byte range or target file, and
 * arms bRunning; nothing is sent until the caller invokes run(), which executes on the caller's
 * thread. run() sends HttpText to connect (POST, body returned as a String), HttpByte to
 * connectRes (GET saved to filename) and HttpStream to connectStream (GET or POST, open stream
 * handed over). cancel() and stop() set isCanceled, which the connect methods consult when
 * choosing what to report.
 */
package com.minolio.mss.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import com.android.zkyc.mss.http.HttpListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class NonAutoHttpAgent {

	private String urlLink = "";

	/**
	 * A value other than the three mode constants matches no branch in run(), so bRunning stays
	 * set and run() keeps sleeping until stop() clears it.
	 */
	public int httpType = HttpText;

	private String xOnlineHostServer = "";
	/**
	 * Must contain '/', because the parent directory is cut at the last one; without it substring
	 * throws before connectRes's try, and only run()'s catch sees it, with no listener callback.
	 */
	private String filename = "";
	/**
	 * Nothing in this class assigns it, so the stream callback always receives -1.
	 */
	private int totalsize = -1;
	public BufferedReader rd;
	public String info;


	public static final int HttpText = 0;
	public static final int HttpByte = 1;
	public static final int HttpStream = 2;

	/**
	 * Form fields are sent UTF-8 URL-encoded; when this is null, connect still sends an empty
	 * POST, while connectStream switches to GET.
	 */
	public ArrayList<NameValuePair> PostStr = null;
	public boolean bRunning;
	public HttpListener httpListener;
	public static String _encoding = "UTF-8";
	public static String HttpHost = "";

	private String appId = null;
	private long dataStart = -1;
	private long dataEnd = -1;
	/**
	 * Volatile so that a cancel() or stop() made from another thread is seen by the thread inside
	 * run().
	 */
	private volatile boolean isCanceled = false;
	/**
	 * Passed back in every callback; it stays 0 for constructors that don't take it unless
	 * setRequestId is called before run().
	 */
	private int requestId;

    public NonAutoHttpAgent(final String link, final HttpListener listener, final int type)
    {
        httpListener = listener;
        httpType = type;
        urlLink = link;
        start();
    }

    public NonAutoHttpAgent(final String link, final HttpListener listener, final int type, final int requestId)
    {
        httpListener = listener;
        httpType = type;
        urlLink = link;
        this.requestId = requestId;
        start();
    }

	public NonAutoHttpAgent(final String link, final HttpListener listener, final int type, final long dataStart, final long dataEnd) {
		httpListener = listener;
		httpType = type;
		urlLink = link;
		this.dataStart = dataStart;
		this.dataEnd = dataEnd;
		start();
	}

	public NonAutoHttpAgent(final String link, final HttpListener listener, final String fn) {
		httpListener = listener;
		filename = fn;
		httpType = HttpByte;
		urlLink = link;

		start();
	}

	public NonAutoHttpAgent(final String link, final ArrayList<NameValuePair> postStr, final HttpListener listener, final int type) {
		urlLink = link;
		httpListener = listener;
		httpType = type;
		PostStr = postStr;
		start();
	}

    public NonAutoHttpAgent(final String link, final ArrayList<NameValuePair> postStr, final HttpListener listener, final int type, final int requestId) {
        urlLink = link;
        httpListener = listener;
        httpType = type;
        this.requestId = requestId;
        PostStr = postStr;
        start();
    }

	/**
	 * connectRes sends a GET and never reads PostStr, so postStr does not reach the server in this
	 * mode.
	 */
	public NonAutoHttpAgent(final String link, final ArrayList<NameValuePair> postStr, final HttpListener listener, final String fn) {
		urlLink = link;
		httpListener = listener;
		filename = fn;
		httpType = HttpByte;
		PostStr = postStr;
		start();
	}

	/**
	 * Only arms the loop flag; no thread is started, so the caller must call run().
	 */
	void start() {
		bRunning = true;
	}

	/**
	 * Unlike cancel(), this ends run()'s loop and sends no callback.
	 */
	public void stop() {
		bRunning = false;
		isCanceled = true;
	}

	public void setRequestId(final int requestId) {
		this.requestId = requestId;
	}

	/**
	 * Each mode branch clears bRunning, so with a valid httpType the loop body runs once; any
	 * Throwable, including InterruptedException from the sleep, is printed and ends the call.
	 */
	public final void run(){
		try {
			String result;
			int downloadResult;
			while (bRunning) {
				if (httpType == HttpText) {
					result = connect();

					// null means connect already sent doHttpFailed with the status; an empty
					// string (an exception, an empty body or a late cancel) becomes
					// doHttpFailed(requestId); a canceled request sends nothing here because
					// cancel() has already notified.
					if (!isCanceled && result != null) {
						if (result != "") {
							if (httpListener != null) {
								httpListener.doHttpSuccess(result, this.requestId);
							}
						} else {
							if (httpListener != null) {
								httpListener.doHttpFailed(this.requestId);
							}
						}
					}

					bRunning = false;
				} else if (httpType == HttpByte) {
					// The int goes to doHttpSuccess even when it is -1, so the listener must
					// inspect it. A 0 gets no success callback.
					downloadResult = connectRes();
					if (httpListener != null && downloadResult != 0) {
						httpListener.doHttpSuccess(downloadResult, this.requestId);
					}

					bRunning = false;
				} else if (httpType == HttpStream) {
					InputStream is = null;
					is = connectStream();

					// A null stream means the request was canceled early or connectStream already
					// reported the failure; on success the listener owns the open stream, and
					// run() does not close it.
					if (!isCanceled) {
						if (is != null) {
							if (httpListener != null) {
								httpListener.doHttpSuccess(is, this.requestId, totalsize);
							}

							bRunning = false;
						} else {
							bRunning = false;
						}
					} else {
						bRunning = false;
					}
				}

				// Also runs after the single pass, so run() returns at least 60 ms after the
				// request finishes.
				Thread.sleep(60L);
			}

		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Notifies at once but does not abort a request in progress: run() and connect consult the
	 * flag afterwards, while connectRes checks it only before starting, so a download already
	 * running still finishes and reports.
	 */
	public void cancel() {
		isCanceled = true;

		if (httpListener != null) {
			httpListener.doHttpCanceled(this.requestId);
		}
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	/**
	 * Always sends a POST with 30 s connect and read timeouts. A 200 or 206 body is read whole and
	 * decoded with the platform default charset; any other status calls doHttpFailed with code and
	 * reason and returns null, and an exception from execute returns an empty string.
	 */
	private String connect() {
		String result = "";
		try {
			if (!isCanceled) {
				final HttpParams httpParams = new BasicHttpParams();
				int timeoutConnection = 30000;
				int timeoutSocket = 30000;
				HttpConnectionParams.setConnectionTimeout(httpParams,timeoutConnection);
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				org.apache.http.params.HttpProtocolParams.setUseExpectContinue(httpParams, false);

				HttpEntity httpentity = null;
				final HttpPost httpRequest = new HttpPost(urlLink);
				String strResult = "";
				if (PostStr != null) {
					httpentity = new UrlEncodedFormEntity(PostStr, HTTP.UTF_8);
					httpRequest.setEntity(httpentity);
				}


                try{
                    final HttpClient httpclient = new DefaultHttpClient(httpParams);
                    final HttpResponse httpResponse = httpclient.execute(httpRequest);
                    int responseCode = httpResponse.getStatusLine().getStatusCode();
                    String responseMessage = httpResponse.getStatusLine().getReasonPhrase();
                    if (httpResponse.getStatusLine().getStatusCode() == 200 || httpResponse.getStatusLine().getStatusCode() == 206)
                    {
                        final HttpEntity httpResEntity = httpResponse.getEntity();
                        byte[] bt = readData(httpResEntity.getContent(), -1);
                        strResult = new String(bt);
                        result = strResult;
                    } else {
						httpListener.doHttpFailed(requestId, responseCode, responseMessage);
						result = null;
                    }
                }catch(final Throwable t){
                    t.printStackTrace();
                    return "";
                }

				// A late result becomes an empty string, and run() drops it because it checks
				// isCanceled first.
				if (isCanceled) {
					result = "";
				}
			}

		} catch (final Throwable t) {
			// Reached when building the request or the form entity throws; result keeps its
			// initial empty string.
			t.printStackTrace();
		}

		return result;
	}

	// Returns 1 when the file is complete, -1 when an existing file's size
	// differs from the server's, and 0 otherwise.
	private int connectRes() {
		
		if (isCanceled) {
			return 0;
		}

		final long begintime = System.currentTimeMillis();
		File file = null;
		final String dir = filename.substring(0,filename.lastIndexOf("/"));
		file = new File(filename);
		final File filedir = new File(dir);
        InputStream dis = null;
        FileOutputStream fos = null;

        int result = 0;
        long totalRead = 0;
        long contentLength = 0;
        try {
            final HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 5000;
            int timeoutSocket = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
            org.apache.http.params.HttpProtocolParams.setUseExpectContinue(
                    httpParams, false);

            final HttpGet httpRequest = new HttpGet(urlLink);

            final HttpClient httpclient = new DefaultHttpClient(httpParams);
            final HttpResponse httpResponse = httpclient.execute(httpRequest);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            String responseMessage = httpResponse.getStatusLine().getReasonPhrase();
            if (httpResponse.getStatusLine().getStatusCode() == 200 || httpResponse.getStatusLine().getStatusCode() == 206)
            {
                final HttpEntity httpResEntity = httpResponse.getEntity();
                contentLength = httpResEntity.getContentLength();
                dis = httpResEntity.getContent();

                if (!filedir.exists()) {
                    filedir.mkdirs();
                    Thread.sleep(20);
                }

                // An existing file is never rewritten or resumed: its length is compared with
                // Content-Length, e.g. 1000 bytes on disk against 1000 gives 1, and the unread
                // body is closed in finally. An unknown length (-1) never matches.
                if (file.exists()) {
                    totalRead = file.length();
                    if (contentLength == totalRead) {
                        result = 1;
                    } else {
                        result = -1;
                    }

                } else {

                    // Streams the body in 32 KiB chunks, flushing each one, until read returns 0
                    // or -1.
                    file.createNewFile();
                    fos = new FileOutputStream(file);

                    int bufferLength = 0;
                    byte[] buffer = new byte[32 * 1024];

                    totalRead = 0;
                    while ((bufferLength = dis.read(buffer)) > 0) {
                        fos.write(buffer, 0, bufferLength);
                        totalRead += bufferLength;
                        fos.flush();
                    }

                    fos.flush();
                    fos.close();
                    fos = null;

                    dis.close();
                    dis = null;

                    result = 1;
                }
            }else{
				// result stays 0, so run() sends no success callback after this failure.
				httpListener.doHttpFailed(requestId, responseCode, responseMessage);
			}
		} catch (final Throwable t) {
			// After the listener hears canceled or failed, 0 is returned, and run does not pass
			// that 0 to doHttpSuccess.
			t.printStackTrace();
			if (isCanceled) {
				if (httpListener != null) {
					httpListener.doHttpCanceled(this.requestId);
				}
			} else {
				if (httpListener != null) {
					httpListener.doHttpFailed(this.requestId);
				}
			}

			bRunning = false;

			return 0;
		} finally {
			if (null != dis) {
				try {
					dis.close();
				} catch (final Throwable t) {
					// A close failure resets result to 0, so even a file found complete is then
					// not reported as a success.
					result = 0;
				}
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			}

		}

		return result;
	}

	/**
	 * Sends a GET, or a POST when PostStr is set, with 5 s connect and 8 s read timeouts, and
	 * returns the open body stream for 200 or 206. Any other status calls doHttpFailed with code
	 * and reason; an exception sends doHttpCanceled or doHttpFailed according to isCanceled and
	 * clears bRunning. Both of these paths return null.
	 */
	private InputStream connectStream() {
		InputStream is = null;

		if (isCanceled) {
			return is;
		}

		try {
			final HttpParams httpParams = new BasicHttpParams();
			int timeoutConnection = 5000;
			int timeoutSocket = 8000;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

			final HttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpUriRequest httpRequest = null;
			if (PostStr == null) {
				httpRequest = new HttpGet(urlLink);
			} else {
				httpRequest = new HttpPost(urlLink);
				final HttpEntity httpentity = new UrlEncodedFormEntity(PostStr,
						HTTP.UTF_8);
				((HttpPost) httpRequest).setEntity(httpentity);
			}

			// E.g. dataStart 0 and dataEnd 1023 send "bytes=0-1023", an inclusive range of 1024
			// bytes that a server answers with 206.
			if (dataStart != -1 && dataEnd != -1) {
				((HttpRequestBase) httpRequest).addHeader("Range", "bytes="
						+ dataStart + "-" + dataEnd);
				((HttpRequestBase) httpRequest).addHeader("Accept", "*/*");
			}

			final HttpResponse httpResponse = httpclient.execute(httpRequest);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            String responseMessage = httpResponse.getStatusLine().getReasonPhrase();
            if (httpResponse.getStatusLine().getStatusCode() == 200 || httpResponse.getStatusLine().getStatusCode() == 206) {
                final HttpEntity httpResEntity = httpResponse.getEntity();
                is = httpResEntity.getContent();
            } else {
				httpListener.doHttpFailed(requestId, responseCode, responseMessage);
            }

		} catch (final Throwable t) {
			t.printStackTrace();

			if (isCanceled) {
				if (httpListener != null) {
					httpListener.doHttpCanceled(this.requestId);
				}
			} else {
				if (httpListener != null) {
					httpListener.doHttpFailed(this.requestId);
				}
			}

			bRunning = false;
		}

		return is;

	}

	/**
	 * With len <= 0 it reads to end of stream in 16 KiB chunks; otherwise it fills exactly len
	 * bytes or stops at end of stream, e.g. len 10 on a 4-byte stream returns 10 bytes with the
	 * last six zero. The stream is not closed. On an I/O error the first branch returns null and
	 * the second returns the partly filled array.
	 */
	public static byte[] readData(final InputStream input, final int len) {
		byte[] data = null;
		if (len <= 0) {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final int CHUNK_SIZE = 16 * 1024;
			final byte[] mFileIOBuffer = new byte[CHUNK_SIZE];
			int bytesRead;
			try {
				while ((bytesRead = input.read(mFileIOBuffer)) >= 0) {
					baos.write(mFileIOBuffer, 0, bytesRead);
				}

				baos.close();
				data = baos.toByteArray();
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		} else {
			try {
				data = new byte[len];
				int bytesread = 0;
				int actual = 0;
				while (bytesread != len) {
					actual = input.read(data, bytesread, len - bytesread);
					if (actual == -1) {
						break;
					}
					bytesread += actual;
				}
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * appId is only stored; no request in this class reads it.
	 */
	public String getAppId() {
		return appId;
	}

	public void setAppId(final String appId) {
		this.appId = appId;
	}

}
