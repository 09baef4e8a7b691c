/*
 * Turns a path into a File only when it names an existing regular file.
 */
package com.brinevik.android.utils;

import java.io.File;

/**
 * 图片文件工具
 */
public class PictureUtil {

	/**
	 * 路径对应的图片文件；路径为空或文件不存在时返回 null
	 */
	public static File getFileByPath(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		File file = new File(path);
		// isFile is false for directories as well as missing paths, so both return null.
		if (!file.isFile()) {
			return null;
		}
		return file;
	}
}
