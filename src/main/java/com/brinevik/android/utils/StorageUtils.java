/*
 * Lists writable storage roots with their free space: the primary external storage when mounted,
 * then each writable directory listed in the SECONDARY_STORAGE environment variable. The internal
 * and external getters pick entries by position in that list, building it afresh on each call.
 */
package com.brinevik.android.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储卡列表：第一个是手机自带的主存储（内置），其后是可移除的外置 SD 卡
 */
public class StorageUtils {

	public static class StorageInfo {
		/** 挂载路径 */
		public final String path;
		/** 可用空间（字节） */
		public final long size;

		public StorageInfo(String path, long size) {
			this.path = path;
			this.size = size;
		}
	}

	/**
	 * 当前可读写的存储列表，没有时为空列表
	 */
	public static List<StorageInfo> getStorageList() {
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		// The primary volume is added only when mounted; if it is not, index 0 holds the first
		// secondary directory, and getInternalStorage returns that instead.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File primary = Environment.getExternalStorageDirectory();
			if (primary != null) {
				list.add(new StorageInfo(primary.getAbsolutePath(), getAvailableSize(primary)));
			}
		}
		// 外置 SD 卡（系统通过 SECONDARY_STORAGE 给出，多个以 ':' 分隔）
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null && secondary.length() > 0) {
			for (String p : secondary.split(":")) {
				File dir = new File(p);
				// Empty segments, such as those left by a trailing ':', and directories that
				// cannot be written are skipped.
				if (p.length() > 0 && dir.isDirectory() && dir.canWrite()) {
					list.add(new StorageInfo(dir.getAbsolutePath(), getAvailableSize(dir)));
				}
			}
		}
		return list;
	}

	/**
	 * 内置存储，没有时为 null
	 */
	public static StorageInfo getInternalStorage() {
		List<StorageInfo> list = getStorageList();
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 外置 SD 卡；没有外置卡时取内置存储；都没有时为 null
	 */
	public static StorageInfo getExternalStorage() {
		List<StorageInfo> list = getStorageList();
		// Index 1 exists only when at least two roots were found, normally the primary volume plus
		// one secondary card.
		if (list.size() > 1) {
			return list.get(1);
		}
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("deprecation")
	private static long getAvailableSize(File dir) {
		try {
			StatFs stat = new StatFs(dir.getPath());
			// Both factors are widened to long before multiplying; example: 2,000,000 blocks of
			// 4096 bytes is 8,192,000,000 bytes, more than an int holds.
			return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		} catch (Exception e) {
			// If StatFs fails for the path, File.getUsableSpace gives the free-space figure
			// instead.
			return dir.getUsableSpace();
		}
	}
}
