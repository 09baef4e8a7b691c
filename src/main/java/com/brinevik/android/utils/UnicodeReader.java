/*
 * Reader that picks its charset from a byte-order mark at the start of the stream. The first read
 * or close triggers init, which reads up to four bytes, matches them against the UTF-32, UTF-8 and
 * UTF-16 marks, and pushes back whatever was not part of the mark. All later reads go to an
 * InputStreamReader built over the same pushback stream.
 */
package com.brinevik.android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * 按文件开头的 BOM 选择编码的 Reader（UTF-8、UTF-16BE/LE、UTF-32BE/LE），BOM 不会被读出；
 * 没有 BOM 时使用给定的默认编码（为 null 时用系统默认编码）。
 */
public class UnicodeReader extends Reader {

	/**
	 * Four bytes is the longest mark, which is why the pushback buffer is sized to hold it.
	 */
	private static final int BOM_SIZE = 4;

	private final PushbackInputStream internalIn;
	private final String defaultEnc;
	/**
	 * Stays null until the first read or close; init uses it as the already-initialised flag.
	 */
	private InputStreamReader internalIn2 = null;

	public UnicodeReader(InputStream in, String defaultEnc) {
		this.internalIn = new PushbackInputStream(in, BOM_SIZE);
		this.defaultEnc = defaultEnc;
	}

	/**
	 * 读取 BOM 并建立真正的 Reader
	 */
	private void init() throws IOException {
		if (internalIn2 != null) {
			return;
		}
		String encoding;
		byte[] bom = new byte[BOM_SIZE];
		// n is -1 on an empty stream; that reaches the default branch with unread -1, so nothing
		// is pushed back.
		int n = internalIn.read(bom, 0, bom.length);
		int unread;
		if (n >= 4 && (bom[0] == (byte) 0x00) && (bom[1] == (byte) 0x00)
				&& (bom[2] == (byte) 0xFE) && (bom[3] == (byte) 0xFF)) {
			encoding = "UTF-32BE";
			unread = n - 4;
		} else if (n >= 4 && (bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)
				&& (bom[2] == (byte) 0x00) && (bom[3] == (byte) 0x00)) {
			encoding = "UTF-32LE";
			unread = n - 4;
		} else if (n >= 3 && (bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB)
				&& (bom[2] == (byte) 0xBF)) {
			encoding = "UTF-8";
			unread = n - 3;
		} else if (n >= 2 && (bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
			encoding = "UTF-16BE";
			unread = n - 2;
		} else if (n >= 2 && (bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
			encoding = "UTF-16LE";
			unread = n - 2;
		} else {
			encoding = defaultEnc;
			unread = n;
		}
		if (unread > 0) {
			// Example: a stream starting EF BB BF 41 reads n = 4, matches UTF-8 with unread = 1,
			// and pushes back only bom[3], so the mark is skipped and the fourth byte is read as
			// text.
			internalIn.unread(bom, (n - unread), unread);
		}
		if (encoding == null) {
			// A null default encoding falls back to the platform charset of InputStreamReader.
			internalIn2 = new InputStreamReader(internalIn);
		} else {
			internalIn2 = new InputStreamReader(internalIn, encoding);
		}
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		// init returns at once after the first call, so the marker check happens only once per
		// stream.
		init();
		return internalIn2.read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		// close also goes through init so that internalIn2 exists to be closed, even if nothing
		// was read.
		init();
		internalIn2.close();
	}
}
