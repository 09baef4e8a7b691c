/*
 * Reads text files, decodes image files into bitmaps, copies an input stream into a file and
 * re-encodes a bitmap as an in-memory JPEG stream. Failures are printed rather than thrown, so
 * callers see an empty string, a null bitmap or false instead of an exception. write2SDFromInput
 * relies on creatSDDir and creatSDFile, which build the target path by plain string concatenation,
 * so a directory argument must end with a separator.
 */
package com.brinevik.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileHelper {

	/**
	 * Any exception, including a missing file, is printed and leaves whatever was read so far, so
	 * an unreadable file yields an empty string.
	 */
	public static String getFileString(String fn) {

		File f = new File(fn);

		StringBuffer sb = new StringBuffer();
		FileInputStream bfin = null;
		BufferedReader inx = null;
		try {
			bfin = new FileInputStream(f);
			// The stream is read through UnicodeReader, given the platform default charset name.
			inx = new BufferedReader(new UnicodeReader(bfin,
					Charset.defaultCharset().name()));
			String line = "";
			// readLine strips line terminators and nothing is appended in their place, so "a\nb"
			// comes back as "ab".
			while ((line = inx.readLine()) != null) {
				sb.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inx != null)
					inx.close();
				if (bfin != null)
					bfin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null for a null or empty path, a missing file, a decode failure or an
	 * OutOfMemoryError; it never throws.
	 */
	public static Bitmap getDrawableFromFile(String localPath) {
		Bitmap m = null;
		if (localPath != null && !localPath.equals("")) {
			File f = new File(localPath);
			if (f.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(f);

					// new a option for bitmap
					BitmapFactory.Options bfOptions = new BitmapFactory.Options();
					bfOptions.inDither = false;
					// inPurgeable and a fixed 12 KB inTempStorage buffer are passed to
					// BitmapFactory for this decode.
					bfOptions.inPurgeable = true;
					bfOptions.inTempStorage = new byte[12 * 1024];

					m = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
							bfOptions);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} catch (IOException e3) {
					e3.printStackTrace();
				} finally {
					try {
						if (fis != null)
							fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return m;
	}

	/**
     * 文件流写入SDcard（适合图片）
     * 
     * @param path
     * @param fileName
     * @param input
     */
    public static boolean write2SDFromInput(String path, String fileName, InputStream input) {
        boolean isWritten = false;
        File file = null;
        OutputStream output = null;
        try {
            File dir = FileHelper.creatSDDir(path);
            if (dir == null) {
                return false;
            } else {       	
                // An existing file at the target is deleted first, so the copy always starts from
                // an empty file rather than overwriting in place.
                File old_file = new File(path + fileName);
                if (old_file.exists())
                    old_file.delete();
            }
            
            file = FileHelper.creatSDFile(path, fileName);
            if (file == null) {
                return false;
            }
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int len;
            // Copies in 4 KB chunks until read returns -1; the input stream is left open for the
            // caller.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            isWritten =  true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return isWritten;
    }
    
	/**
	 * 在SD卡上创建文件
	 */
	public static File creatSDFile(String filepath, String filename)
			throws IOException {
		// The result of createNewFile is not checked, so the File is returned whether it was newly
		// created or already existed; an IOException propagates.
		File file = new File(filepath + filename);
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 */
	public static File creatSDDir(String dirPath) {
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			// The result of mkdirs is not checked; the File is returned whether or not the
			// directory could be made.
			dirFile.mkdirs();
		}
		return dirFile;
	}

	/**
	 * Bitmap字节流转换为输入流
	 * 
	 * @param bm
	 * @return
	 */
	public static InputStream Bitmap2IS(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the maximum JPEG setting; the whole encoded image is held in memory
		// before the stream is returned.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
	public static boolean isFileExist(String rootDir){
		if(TextUtils.isEmpty(rootDir)){
			return false;
		}else{
			File file = new File(rootDir);
			// Returns false for a null or empty path and for a path that names a directory.
			return file.isFile() && file.exists();
		}
	}
}
