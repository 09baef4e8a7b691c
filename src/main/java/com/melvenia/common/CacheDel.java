/*
 * Deletes cached files by extension from directories whose paths FileManager holds in static
 * fields. delCache clears the image and app folders, then the database cache through
 * CacheDataStrategy. It removes data cache files only when that database step reports success,
 * while delImageTemp clears only images. Deletion looks only at the direct children of a
 * directory, never recursing, and ignores each delete result.
 */
package com.melvenia.common;

import com.melvenia.android.model.cache.dbImpl.CacheDataStrategy;

import java.io.File;

public class CacheDel {
	public static void delCache() {
		if (FileManager.visitImage != null) {
			File imgDir = new File(FileManager.visitImage);
			delFiles(imgDir);
		}
		if (FileManager.appFolderPath != null) {
			File apkDir = new File(FileManager.appFolderPath);
			delFiles(apkDir);
		}
		// 数据库缓存清除成功后再删除数据缓存文件
		CacheDataStrategy cds = new CacheDataStrategy();
		boolean cacheDataDel = cds.deleteAll();
		
		if (cacheDataDel && FileManager.dataCachePath != null) {
			File dataCacheDir = new File(FileManager.dataCachePath);
			delFiles(dataCacheDir);
		}
	}
	
	
	
	public static void delImageTemp() {
		if(FileManager.visitImage != null)
		{
			File imgDir = new File(FileManager.visitImage);
			delImageFiles(imgDir);
		}
	}

	/**
	 * Removes .gif, .png and .jpg files in any letter case, e.g. "A.JPG". A path that is not a
	 * directory, or one that is empty or unreadable, does nothing.
	 */
	public static void delImageFiles(File file) {
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				return;
			}
			for (File f : childFile) {
				if (f.isFile()) {
					if (getSuffix(f.getName()).equalsIgnoreCase(".gif")
							|| getSuffix(f.getName()).equalsIgnoreCase(".png")
							|| getSuffix(f.getName()).equalsIgnoreCase(".jpg")) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Besides the image types, .apk and .txt files are removed too.
	 */
	public static void delFiles(File file) {
		if (file.isDirectory()) {

			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				return;
			}

			for (File f : childFile) {
				if (f.isFile()) {
					if (getSuffix(f.getName()).equalsIgnoreCase(".apk")
							|| getSuffix(f.getName()).equalsIgnoreCase(".gif")
							|| getSuffix(f.getName()).equalsIgnoreCase(".png")
							|| getSuffix(f.getName()).equalsIgnoreCase(".jpg")
							|| getSuffix(f.getName()).equalsIgnoreCase(".txt")) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Takes everything from the last dot, so "cover.tar.PNG" gives ".PNG". "readme" gives an empty
	 * suffix that matches no extension, so that file is kept.
	 */
	private static String getSuffix(String imageName) {
		String subffix = "";
		int startCharindex = imageName.lastIndexOf('.');
		if (startCharindex != -1) {
			subffix = imageName.substring(startCharindex);
		}
		return subffix;
	}
}
