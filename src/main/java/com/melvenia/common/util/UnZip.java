/*
 * Converts between strings and gzip bytes using the platform default charset. unGZip inflates a
 * byte array, or a stream read fully into bytes, into a String, and compress deflates a string's
 * bytes. Exceptions are printed rather than thrown.
 */
package com.melvenia.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class UnZip {

    public static String unGZip(byte[] data) {
        String decompressed = null;
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream zipIn = null;
        int num;
        try {
            zipIn = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            // read returns -1 at the end of the data; any exception, such as input that is not
            // gzip, leaves decompressed null.
            while ((num = zipIn.read(buffer)) > 0) {
                out.write(buffer, 0, num);
            }
            decompressed = new String(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipIn != null) {
                    zipIn.close();
                }

                out.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return decompressed;
    }

    public static String unGZip(InputStream instream) {

        return unGZip(getBytes(instream));
    }

    private static byte[] getBytes(InputStream instream) {

        ByteArrayOutputStream osa = new ByteArrayOutputStream();
        byte[] buf = new byte[64 * 1024];
        int count;

        try {
            // Reads until -1; if an IOException occurs, the bytes gathered so far are still
            // returned.
            while ((count = instream.read(buf)) >= 0) {
                osa.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return osa.toByteArray();
        }

        return osa.toByteArray();

    }

    /**
     * 字符串压缩为GZIP字节数组
     * 
     * @param str
     * @return
     */
    public static byte[] compress(String str) {
        // Null or empty input gives null, not an empty gzip stream.
        if (str == null || str.equals("")) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // close finishes the deflater and writes the gzip trailer, so it must come before
            // toByteArray.
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
