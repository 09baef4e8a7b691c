/*
 * Wraps a stream so that skip keeps going until n bytes are skipped or the stream ends.
 */
package com.android.zkyc.lib.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * skip() 真正跳过 n 个字节：底层流一次跳不够（返回 0）时改为逐字节读取，直到流结束
 */
public class FlushedInputStream extends FilterInputStream {

	public FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			// When the inner skip returns 0, one read() decides: -1 ends the loop, and any other
			// value counts as one byte skipped.
			if (bytesSkipped == 0L) {
				int b = read();
				if (b < 0) {
					break; // 流已结束
				}
				bytesSkipped = 1;
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
