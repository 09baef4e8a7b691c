/*
 * Offers two static helpers that load bytes fully into memory. getFromHttp fetches a URL over
 * HttpURLConnection with 5-second timeouts and an optional byte-range header, and returns null on
 * any failure. readData drains an input stream, either to its end or up to a given length, and
 * closes the stream it was given.
 */
package com.android.zkyc.lib.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SimpleHttpDown {

	private static final int BUFFER_SIZE = 64 * 1024;

	/**
	 * 按字节范围下载数据，失败时返回 null
	 * 
	 * @param httpUrl
	 * @param dataStart
	 * @param dataEnd
	 * @return
	 */
	public static byte[] getFromHttp(String httpUrl, int dataStart, int dataEnd) {
		URL url = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FlushedInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);

			// The Range header is sent only when both bounds are non-negative, so passing -1
			// fetches the whole resource.
			if (dataStart > -1 && dataEnd > -1) {
				conn.setRequestProperty("Range", "bytes=" + dataStart + "-" + dataEnd);
				conn.setRequestProperty("Accept", "*/*");
			}
			is = conn.getInputStream();
			fis = new FlushedInputStream(new BufferedInputStream(is, BUFFER_SIZE));
			// 读入到内存
			baos = new ByteArrayOutputStream();
			int oneByte;
			// Bytes are copied one at a time from the connection stream into memory.
			while ((oneByte = is.read()) != -1) {
				baos.write(oneByte);
			}
			return baos.toByteArray();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// A failure to close the streams makes the method return null, which overrides a
			// return of data already read in the try block.
			try {
				if (fis != null) {
					fis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// 关闭失败时放弃数据
				return null;
			}
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 读取数据
	 * 
	 * @param mFileInputStream
	 * @param totalLength
	 * @return
	 */
	public static byte[] readData(InputStream mFileInputStream, int totalLength) {
		byte[] totalData = null;
		ByteArrayOutputStream baos = null;
		int CHUNK_SIZE = 1024 * 25;
		byte[] tmpData = null;
		int offset = 0;
		int readBytesNumber = 0;
		try {
			// A length of zero or less means the length is unknown, so the stream is read in 25 KB
			// chunks until it ends.
			if (totalLength <= 0) {// 长度未知，读到流结束
				baos = new ByteArrayOutputStream();
				tmpData = new byte[CHUNK_SIZE];
				while ((readBytesNumber = mFileInputStream.read(tmpData)) != -1) {
					baos.write(tmpData, 0, readBytesNumber);
				}
				totalData = baos.toByteArray();
			} else {// 按指定长度读取
				totalData = new byte[totalLength];
				// The loop stops when the buffer is full or the stream ends. A stream shorter than
				// totalLength leaves the remaining bytes as zeros.
				while (!(offset == totalLength || readBytesNumber == -1)) {
					readBytesNumber = mFileInputStream.read(totalData, offset,
							totalLength - offset);
					if (readBytesNumber > -1) {
						offset += readBytesNumber;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure returns null instead of partial data.
			totalData = null;
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The caller's stream is always closed here, whether the read succeeded or not.
			if (mFileInputStream != null) {
				try {
					mFileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return totalData;
	}
}
