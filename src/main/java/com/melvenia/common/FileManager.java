/*
 * Resolves and prepares the app's directory tree on external storage, and offers static helpers
 * for paths, files and storage sizes. When the class loads, the static initializer reads the
 * storage list and builds every folder path from the first entry; by preference, the content
 * folder may move to a second entry. Unless the old brinevik folder exists, it then creates the
 * folders and empties Temp, Cache and Comic. All state is static, so the path fields and the
 * isSdcardExsit flag are shared by every caller, and several methods refresh that flag from the
 * platform's mount state. getFilePath maps a FOLDER_* code plus a relative name to an existing
 * absolute path, and the drawable, existence and delete helpers build on it.
 */
package com.melvenia.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

public class FileManager {
	public static final String APN_FILE_NAME = "apn.txt";// 记录APN接入点的文件名
	public static final String IS_WLAN_FILE_NAME = "iswlan.txt";// 记录WLAN的文件名
	public static final String NETWORK_TYPE_FILE_NAME = "networktype.txt";// 记录网络类型的文件名
    /**
     * 响应Action【登陆造成的丢失】的数据
     */
    public static final String LOGIN_ACTION_DATA_NAME = "login.txt";// 记录登陆后重新调用Action的数据文件名

	public static final String TAG = "FileManager";

	/** 日志测试文件名 */
	public static final String LOG_TEST_NAME = "logtest.txt";

	/** 遗留的老应用下的主目录名 */
	public static final String OLD_APP_FOLDER_NAME = "brinevik";

	/** 应用下的主目录名 */
	public static final String APP_FOLDER_NAME = "sougu/CMDM";
	/** 内容下的目录名 */
	public static final String CONTENT_FOLDER_NAME = "Content";
	/** Action数据下的目录名 */
	public static final String ACTION_DATA_FOLDER_NAME = "data";
	/** Log日志目录 */
	public static final String LOG_FOLDER = "Log";
	/** 临时数据下的目录名 */
	public static final String TEMP_FOLDER_NAME = "Temp";
	/** 设置目录名 */
	public static final String SETTING_FOLDER_NAME = "Setting";
	/** 缓存文件夹名称 */
	public static final String CACHE_FOLDER_NAME = "Cache";
	/** 微博头像目录名称 */
	public static final String USER_ICON = "UserIcon";
	/** 微博临时头像目录名称 */
	public static final String USER_ICON_TEMP = "UserIconTemp";
	/** 接口缓存文件夹 */
	public static final String DATA_CAHCE = ".dataCache";
	/** 访问图片缓存 */
	public static final String VISIT_IMAGE_FLODER = ".VisitImage";
	/** 漫画目录名称 */
	public static final String COMIC_FOLDER_NAME = "Comic";
	/** 应用下的缓存的缩略图目录名 */
	public static final String THUMB_FOLDER_NAME = "Thumb";
	/** 应用下的设置下的壁纸目录名 */
	public static final String WALLPAPER_FOLDER_NAME = "WallPaper";
	/** 背景图片 */
	public static final String IMG_THEME_NAME = "Img";
	/** 彩票皮肤 */
	public static final String LOTTERY_THEME_FOLDER = "lotteryTheme";
	/** 彩票皮肤 */
	public static final String LOTTERY_THEME_ZIP_FOLDER = "lotteryThemeZip";
	/** 文件 */
	public static final int FOLDER_APP = 0;
	/**
	 * With FOLDER_APP, these codes select the base directory in getFilePath's switch; any other
	 * value makes getFilePath return null.
	 */
	public static final int FOLDER_CONTENT = 1;
	public static final int FOLDER_TEMP = 2;
	public static final int FOLDER_WALLPAPER = 3;
	public static final int FOLDER_THUMB = 4;
	public static final int FOLDER_CACHE = 5;
	public static final int FOLDER_COMIC = 6;

	/** 彩票皮肤目录 */
	private static String lotteryThemePath = null;
	/** 彩票皮肤zip目录 */
	private static String lotteryThemeZipPath = null;

	/** 【本地路径】应用下的主目录路径 */
	public static String appFolderPath = null;
	/** 应用下的内容目录路径 */
	private static String contentFolderPath = null;
	/** 应用下的缓存的缩略图目录路径 */
	private static String thumbFolderPath = null;
	/** 应用下的壁纸目录路径 */
	private static String wallpaperFolderPath = null;
	/** 应用下的临时数据目录 */
	private static String tempFolderPath = null;
	// 临时文件走到中转站时的中转目录
	private static String tempDesPath = null;
	/** 应用下的设置目录 */
	private static String settingFolderPath = "";
	/** 应用下的缓存文件路径 */
	private static String cacheFolderPath = null;
	/** 应用下的漫画目录 */
	private static String comicFolderPath = null;
	/** 动作数据存放路; */
	private static String actionDataPath = "";
	/** 背景图片 */
	private static String imgTheme = "";
	/** 微博头像目录 */
	public static String userIconPath = null;
	/** 微博临时头像目录路径 */
	public static String userIconPathTemp = null;
	/** 访问图片缓存目录路径 */
	public static String visitImage = null;
	/** 接口数据缓存目录路径 */
	public static String dataCachePath = null;

	/** 日志存放路径 */
	public static String logTest = null;

	/**
	 * This flag is shared and overwritten by checkSdcard, getSDCardPath, renameAppFolder,
	 * isSdcardExsit() and getAvailableExternalMemorySize. Its value therefore depends on which of
	 * them ran last.
	 */
	private static boolean isSdcardExsit = false;
	private static String sdcardPath = null;
	/**
	 * Only createAppFolder sets this flag, after its whole folder sequence completes without a
	 * SecurityException.
	 */
	private static boolean canSdcardReadWrite = false;

	static {
		// This must run first, because isExsit and createAppFolder both read sdcardPath and the
		// folder paths that it fills in.
		checkSdcard();

		// Folders are created, and Temp, Cache and Comic emptied, only when the old brinevik
		// folder is absent under the storage root. If it is present, nothing is created here.
		if (!isExsit(OLD_APP_FOLDER_NAME)) {
			createAppFolder();
		}
	}


	/**
	 * 获取SDCard主目录
	 * 
	 * @return 返回应用主目录 例如：/mnt/sdcard/ ； 若无SDCard返回""
	 */
	public static String getSDCardPath() {
		// Unlike checkSdcard, this tests the platform mount state, not the storage list. It also
		// overwrites the shared flag.
		isSdcardExsit = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (isSdcardExsit) {
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			return "";
		}
	}

	/**
	 * This holds the storage list from the last checkSdcard call. Entry 0 is the base for all
	 * paths, and entry 1 is used only for the "outer" content location.
	 */
	private static List<StorageUtils.StorageInfo> mSDlist = null;

	/** 检查是否状态 */
	private static void checkSdcard() {
		// If the list is empty, every path field keeps its initial value: null for most, and ""
		// for settingFolderPath, actionDataPath and imgTheme.
		mSDlist = StorageUtils.getStorageList();
		isSdcardExsit = !ListUtil.isEmpty(mSDlist);
		if (isSdcardExsit) {
			// 获取sd卡地址
			sdcardPath = mSDlist.get(0).path;
			// The trailing separator is added so that each path below is a plain concatenation.
			// For example, "/storage/emulated/0" becomes "/storage/emulated/0/", and appFolderPath
			// becomes "/storage/emulated/0/sougu/CMDM/".
			if (!sdcardPath.endsWith(File.separator)) {
				sdcardPath = sdcardPath + File.separator;
			}

			appFolderPath = sdcardPath + APP_FOLDER_NAME + File.separator;
			contentFolderPath = appFolderPath + CONTENT_FOLDER_NAME + "/";

			// 获取缓存到外置的状态如果允许缓存到外置
			if (SharedPreferencesHelp.getDownLoadAddr() != null && !SharedPreferencesHelp.getDownLoadAddr().equals("")) {
				if (SharedPreferencesHelp.getDownLoadAddr().equals("outer")) {
					if (mSDlist.size() > 1) {
						String downaddr = mSDlist.get(1).path.toString();
						contentFolderPath = downaddr + File.separator + "CMDM/" + CONTENT_FOLDER_NAME + "/";
					}
				}
			}
			userIconPath = appFolderPath + USER_ICON + File.separator;
			userIconPathTemp = appFolderPath + USER_ICON + File.separator + USER_ICON_TEMP + File.separator;
			dataCachePath = appFolderPath + DATA_CAHCE + File.separator;
			thumbFolderPath = appFolderPath + THUMB_FOLDER_NAME + File.separator;
			wallpaperFolderPath = appFolderPath + WALLPAPER_FOLDER_NAME + File.separator;
			tempFolderPath = appFolderPath + TEMP_FOLDER_NAME + File.separator;
			lotteryThemePath = appFolderPath + LOTTERY_THEME_FOLDER + File.separator;
			lotteryThemeZipPath = appFolderPath + LOTTERY_THEME_ZIP_FOLDER + File.separator;

			// These two are built from sdcardPath rather than appFolderPath, but they resolve to
			// the same prefix because appFolderPath is exactly sdcardPath + APP_FOLDER_NAME +
			// separator.
			settingFolderPath = sdcardPath + APP_FOLDER_NAME + File.separator + SETTING_FOLDER_NAME + File.separator;
			actionDataPath = sdcardPath + APP_FOLDER_NAME + File.separator + ACTION_DATA_FOLDER_NAME + File.separator;
			cacheFolderPath = appFolderPath + CACHE_FOLDER_NAME + File.separator;

			// Comic sits inside Cache. This nesting matters to the clearing order in
			// createAppFolder.
			comicFolderPath = cacheFolderPath + COMIC_FOLDER_NAME + File.separator;
			imgTheme = appFolderPath + IMG_THEME_NAME + File.separator;
			visitImage = sdcardPath + APP_FOLDER_NAME + File.separator + VISIT_IMAGE_FLODER + File.separator;

			// The log file sits directly at the storage root, not inside the app folder.
			logTest = sdcardPath + LOG_TEST_NAME;
		}
	}

	/**
	 * 设置内容文件目录路径
	 */
	public static void setContentFolderPath(String contentFolderPath) {
		// This only replaces the stored path. Folder creation already happened in the static
		// initializer, so the new directory is not created here.
		FileManager.contentFolderPath = contentFolderPath;
	}

	/**
	 * 判断指定名称的文件夹是否存在
	 * 
	 * @return 如果存在返回 true,不存则返回false
	 */
	private static boolean isExsit(String name) {
		// The name is resolved directly under the storage root, so it finds only top-level folders
		// there.
		File myFilePath = new File(sdcardPath + name + File.separator);
		if (myFilePath.isDirectory() && myFilePath.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断指定路径指定名称的文件夹是否存在
	 * 
	 * @return 如果存在返回 true,不存则返回false
	 */
	public static boolean isFolderExist(String fileFolderPath, String folderName) {
		// fileFolderPath is concatenated as given, so it must already end with a separator. For
		// example, ("/sdcard/", "x") checks "/sdcard/x/".
		File myFilePath = new File(fileFolderPath + folderName + File.separator);
		if (myFilePath.isDirectory() && myFilePath.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 重命名所使用的应用主目录名称
	 * 
	 * @return 老目录存在、可读写且改名成功时返回true
	 */
	public static boolean renameAppFolder() {
		// This also refreshes isSdcardExsit. A true result means the old folder was found readable
		// and writable and renameTo moved it.
		isSdcardExsit = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// A true result requires storage to be mounted, the old folder to be an existing readable
		// and writable directory, and renameTo to succeed. Every other path returns false.
		if (isSdcardExsit) {
			try {
				File oldFilePath = new File(sdcardPath + OLD_APP_FOLDER_NAME + File.separator);
				if (oldFilePath.isDirectory() && oldFilePath.exists()) {
					if (oldFilePath.canRead() && oldFilePath.canWrite()) {
						// The target is the current appFolderPath, so the old folder's contents
						// become the sougu/CMDM tree.
						File newFloder = new File(appFolderPath);
						return oldFilePath.renameTo(newFloder);
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 创建应用主目录，确认SDCard可读写并不存在主目录的途中创建目录使用
	 * 
	 */
	private static void createAppFolder() {
		// The local copy shadows the static field, and it holds the value that checkSdcard set
		// from the storage list.
		boolean isSdcardExsit = FileManager.isSdcardExsit;
		// 手机有sdcard
		try {
			if (isSdcardExsit) {
				// Each folder is created only if it is missing. Existing folders are left as they
				// are, except for Temp, Cache and Comic.
				File myFilePath = new File(contentFolderPath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				}
				myFilePath = new File(thumbFolderPath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				}
				myFilePath = new File(wallpaperFolderPath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				}
				myFilePath = new File(tempFolderPath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				} else {
					// Only direct children are deleted. File.delete fails on a non-empty
					// subdirectory, so nested content inside such subdirectories survives.
					if (myFilePath.listFiles() != null && myFilePath.listFiles().length > 0) {
						for (File file : myFilePath.listFiles()) {
							file.delete();
						}
					}
				}
				myFilePath = new File(cacheFolderPath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				} else {
					// Cache is cleared before Comic. If Comic is empty, it is deleted here as a
					// child of Cache and then recreated by the next block, because it no longer
					// exists.
					if (myFilePath.listFiles() != null && myFilePath.listFiles().length > 0) {
						for (File file : myFilePath.listFiles()) {
							file.delete();
						}
					}
				}

				myFilePath = new File(comicFolderPath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				} else {
					if (myFilePath.listFiles() != null && myFilePath.listFiles().length > 0) {
						File[] children = myFilePath.listFiles();
						for (File file : children) {
							file.delete();
						}
					}
				}

				myFilePath = new File(actionDataPath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				}

				myFilePath = new File(lotteryThemePath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				}

				myFilePath = new File(lotteryThemeZipPath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				}

				myFilePath = new File(imgTheme);
				if (!myFilePath.exists())
					myFilePath.mkdirs();

				myFilePath = new File(visitImage);
				if (!myFilePath.exists())
					myFilePath.mkdirs();

				myFilePath = new File(userIconPath);
				if (!myFilePath.exists())
					myFilePath.mkdirs();

				myFilePath = new File(userIconPathTemp);
				if (!myFilePath.exists())
					myFilePath.mkdirs();
				myFilePath = new File(dataCachePath);
				if (!myFilePath.exists()) {
					myFilePath.mkdirs();
				}
				// The flag reflects only that no SecurityException was thrown. The mkdirs results
				// do not affect it.
				canSdcardReadWrite = true;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断SD卡是否装载存在
	 * 
	 * @return true 存在 ； false 不存 继续
	 */
	public static boolean isSdcardExsit() {
		try {
			// Any exception from the platform call is treated as not mounted.
			isSdcardExsit = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			isSdcardExsit = false;
		}
		return isSdcardExsit;
	}

	/**
	 * 判断SD卡可以进行读写
	 * 
	 * @return true 可以 ； false 不可以 继续
	 */
	public static boolean canSdcardReadWrite() {
		return canSdcardReadWrite;
	}


	/** 获取文件的路径 */
	public static String getFileBasePath(String filePath) {
		// This trims to the last slash only when that slash lies past the character after the
		// first slash. For example, "/a/b.png" gives "/a/", while "a/b" (first slash at 1, last at
		// 1) and "/b.png" come back unchanged.
		int lastSlashIndex = filePath.lastIndexOf('/');
		if (filePath.indexOf('/') + 1 < lastSlashIndex) {
			filePath = filePath.substring(0, lastSlashIndex + 1);
		}
		return filePath;
	}

	/** 从路径上获取到文件名 */
	public static String getFileName(String filePath) {

		if (filePath == null || filePath.length() == 0) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so the whole string is returned. For example,
		// "Ad/image.png" gives "image.png".
		int lastSlashIndex = filePath.lastIndexOf('/');
		return filePath.substring(lastSlashIndex + 1);
	}


	/** 获取主目录路径 */
	public static String getAppFolderPath() {
		return appFolderPath;
	}

	/** 获取内容目录路径 */
	public static String getContentFolderPath() {
		return contentFolderPath;
	}

	/** 获取缩略图目录路径 */
	public static String getThumbFolderPath() {
		return thumbFolderPath;
	}

	/** 获取壁纸目录路径 */
	public static String getWallpaperFolderPath() {
		return wallpaperFolderPath;
	}

	/** 获取临时数据目录路径 */
	public static String getTempFolderPath() {
		return tempFolderPath;
	}

	/** 获取缓存目录路径 */
	public static String getCacheFolderPath() {
		return cacheFolderPath;
	}

	/** 获取漫画目录路径 */
	public static String getComicFolderPath() {
		return comicFolderPath;
	}

	/** 获取中转站文件夹 */
	public static String getTempDesPath() {
		return tempDesPath;
	}

	public static Drawable getDrawable(String filePath, int _folder) {
		// getFilePath returns null for an unknown folder code or a missing file, and both cases
		// yield a null drawable.
		String Drawablepath = getFilePath(filePath, _folder);
		if (TextUtils.isEmpty(Drawablepath)) {
			return null;
		}
		return Drawable.createFromPath(Drawablepath);
	}

	public static String getVisitImagePath() {
		return visitImage;
	}

	/**
	 * 获取指定文件的完整路径，文件不存在或目录类型未知时返回null
	 * filePath：需要放到指定目录的文件名称及其子目录
	 * _folder：指定目录：FileManager.FOLDER_APP(应用主目录)、 FileManager.FOLDER_CONTENT（内容目录） 、FileManager.FOLDER_WALLPAPER（壁纸目录）
	 * 例如：	（1）filePath= "Ad/imge.png"、 _folder===FileManager.FOLDER_THUMB
	 * 			则返回    <FileManager.getAppFolderPath() + "Thumb/Ad/imge.png">
	 *         （2）filePath= "Ad/imge.png"、_folder===FileManager.FOLDER_APP
	 * 			则返回    <FileManager.getAppFolderPath() + "Ad/imge.png">
	 * 
	 */
	public static String getFilePath(String filePath, int _folder) {
		String path = null;
		// 根据存放不同的文件目录，返回其正确的根目录
		switch (_folder) {
		case FileManager.FOLDER_APP:
			path = appFolderPath + filePath;
			break;
		case FileManager.FOLDER_CONTENT:
			path = contentFolderPath + filePath;
			break;
		case FileManager.FOLDER_TEMP:
			path = tempFolderPath + filePath;
			break;
		case FileManager.FOLDER_WALLPAPER:
			path = wallpaperFolderPath + filePath;
			break;
		case FileManager.FOLDER_THUMB:
			path = thumbFolderPath + filePath;
			break;
		case FileManager.FOLDER_CACHE:
			path = cacheFolderPath + filePath;
			break;
		case FileManager.FOLDER_COMIC:
			path = comicFolderPath + filePath;
			break;
		default:
			// An unrecognised folder code returns null here, before any existence check.
			return path;
		}

		// 不存在该文件
		if (!FileManager.isFileExist(path)) {
			path = null;
		}
		return path;
	}

	/**
	 * 判断该文件是否存在
	 * 
	 * @param filePath
	 *            文件的绝对路径
	 * @return 如果文件存在返回 true, 否则返回false
	 */
	public static boolean isFileExist(String filePath) {
		try {
			// Any exception is logged and reported as false.
			File file = new File(filePath);
			return file.exists();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 判断该文件是否存在在对应的文件目录
	 * filePath：文件路径名 _folder：目录类型：FileManager.FOLDER_APP(应用主目录)、
	 * FileManager.FOLDER_CONTENT（内容目录）、 FileManager.FOLDER_WALLPAPER（壁纸目录）
	 * FileManager.FOLDER_THUMB（缩略图目录） 例如： filePath = "Ad/image.png"、
	 * _folder = FileManager.FOLDER_CONTENT 若文件存在于：<FileManager.getContentFolderPath()
	 * + "Ad/image.png">， 则返回true
	 * ；否则返回false
	 * 
	 * @return 如果文件存在返回 true, 否则返回false
	 */
	public static boolean isFileExist(String filePath, int _folder) {
		try {
			// When getFilePath returns null, new File(null) throws a NullPointerException. The
			// generic catch turns that into false, so unknown codes and missing files both give
			// false.
			File file = new File(getFilePath(filePath, _folder));
			return file.exists();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 根据指定的目录路径创建文件夹
	 */
	public static void CreateFolder(String filePath) {
		try {
			File file = new File(filePath);
			file.mkdirs();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建指定文件所在的父目录
	 */
	public static void CreateFileFolder(String filePath) {
		try {
			File file = new File(filePath);
			// getParentFile is null for a path without a parent, such as a bare name. That
			// NullPointerException is not caught here.
			file.getParentFile().mkdirs();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移动文件
	 */
	public static boolean moveFile(String filePathName, String pathName) {
		boolean isSuccess = false;
		try {
			File sorce = new File(filePathName);
			File desc = new File(pathName);
			// A missing source returns false without attempting the rename. renameTo may also fail
			// across file systems, which also gives false.
			if (sorce.exists()) {
				isSuccess = sorce.renameTo(desc);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 删除指定文件，（若文件不存在或被使用则不删除）
	 */
	public static boolean deleteFile(String filePath) {
		boolean isSuccess = false;
		try {
			File file = new File(filePath);
			// File.delete returns false for a missing file or a non-empty directory, and nothing
			// is thrown in those cases.
			isSuccess = file.delete();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 删除指定路径的指定文件
	 * filePath：文件路径名 _folder：目录类型：FileManager.FOLDER_APP(应用主目录)、
	 * FileManager.FOLDER_CONTENT（内容目录）、 FileManager.FOLDER_WALLPAPER（壁纸目录）
	 * FileManager.FOLDER_THUMB（缩略图目录）
	 * 
	 * @return 如果删除成功返回true，否则返回false.
	 */
	public static boolean deleteFile(String filePath, int _folder) {
		try {
			// 若该文件存在
			filePath = getFilePath(filePath, _folder);
			if (filePath != null) {
				File file = new File(filePath);
				return file.delete();
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除指定文件夹
	 * 
	 * @param folderPath
	 *            文件夹路径
	 */
	public static boolean delFolder(String folderPath) {
		boolean success = true;
		try {
			// Only direct children are removed, so the final delete succeeds only if no non-empty
			// subdirectory remained. The return value tracks exceptions, not whether the folder is
			// gone.
			cleanDirectory(folderPath);
			String filePath = folderPath;
			filePath = filePath.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 清除指定文件夹里面的文件(不清除文件夹)
	 * 
	 * @param filePathName
	 *            文件夹路径
	 */
	public static boolean cleanDirectory(String filePathName) {
		boolean success = false;

		File file;
		try {
			file = new File(filePathName);
			// The individual delete results are ignored, so success means only that the loop
			// finished without a SecurityException.
			File[] tempList = file.listFiles();
			for (File tempFile : tempList) {
				tempFile.delete();
			}
			success = true;
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 读取Raw下的文件
	 * 
	 * @throws Exception
	 */
	public static String getRawString(android.content.res.Resources res, int raw) throws Exception {

		InputStream is = null;
		try {
			is = res.openRawResource(raw);
			// The whole resource is read with a single read of available() bytes. The text is
			// decoded with the platform default charset, and any failure is rethrown wrapped.
			int count = is.available();
			byte[] bytes = new byte[count];
			is.read(bytes);
			return new String(bytes);

		} catch (Exception e) {
			throw new Exception("Problem while trying to read raw", e);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取文件
	 * 
	 */
	public static InputStream getFile(String filePathName) {
		// The caller owns the returned stream and must close it. On any failure the method returns
		// null.
		InputStream is = null;
		// This buffer is never written to, and only the finally block closes it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			is = new FileInputStream(filePathName);

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (Exception e) {
			}
		}
		return is;
	}

	/**
	 * 以字符串形式读取文件内容
	 * 
	 */
	public static String getFileString(String filePathName) {
		InputStream is = null;
		String string = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			is = new FileInputStream(filePathName);
			int i = -1;
			byte[] buf = new byte[1024];
			// The file is read in 1024-byte chunks until end of stream. It is decoded with the
			// platform default charset, and null is returned on any failure.
			while ((i = is.read(buf)) != -1) {
				baos.write(buf, 0, i);
			}

			baos.flush();
			string = new String(baos.toByteArray());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
				is.close();
			} catch (Exception e) {
			}
		}
		return string;
	}

	/**
	 * 获得手机内部总存储空间大小，以byte为单位
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// The sizes are multiplied as long values to give bytes. For example, 1000 blocks of 4096
		// give 4,096,000.
		return totalBlocks * blockSize;
	}

	/**
	 * 获得手机内部可用存储空间大小，以byte为单位
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 获得SDCARD可用存储空间大小，以byte为单位
	 */
	public static long getAvailableExternalMemorySize() {
		// This refreshes the shared flag from the mount state before measuring. Without a mounted
		// card, the result is 0.
		isSdcardExsit = isSdcardExsit();
		if (isSdcardExsit) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return 0;
		}
	}

	/**
	 * 获得SDCARD总存储空间大小，以byte为单位
	 */
	public static long getTotalExternalMemorySize() {
		// This reads the cached flag without refreshing it, so its result depends on an earlier
		// call having set the flag.
		if (isSdcardExsit) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return 0;
		}
	}

	/**
	 * 获取剩余和总的内存
	 */
	public static String getExternalMemorySizeInfo() {
		// The available size is computed first, and that call refreshes the shared flag that
		// getTotalExternalMemorySize then reads.
		long avlSize = FileManager.getAvailableExternalMemorySize();
		long totalSize = FileManager.getTotalExternalMemorySize();
		return "存储空间：剩余" + FileManager.getTxtBySize(avlSize) + "，总空间" + FileManager.getTxtBySize(totalSize);
	}

	/**
	 * 根据大小返回转换后的字符串
	 */
	public static String getTxtBySize(long size) {
		DecimalFormat df = new DecimalFormat();
		// At most two fraction digits are shown. For example, 1.333 rounds to "1.33".
		df.setMaximumFractionDigits(2);

		// The thresholds are strict, so exactly 1024 stays in bytes. The G, M and K branches divide
		// as double, so 1,572,864 bytes gives "1.5M".
		if (size > 1024 * 1024 * 1024) {
			return df.format(((double) size) / (1024 * 1024 * 1024)) + "G";
		} else if (size > 1024 * 1024) {
			return df.format(((double) size) / (1024 * 1024)) + "M";
		} else if (size > 1024) {
			return df.format(((double) size) / 1024) + "K";
		} else {
			return df.format(size) + "B";
		}
	}

	/**
	 * 返回文件大小的字符串
	 */
	public static String fileSize(long sizeInBytes) {
		String sizeType = "";
		if (sizeInBytes >= 1024) {
			sizeType = "KB";
			// The divisions are integer divisions and truncate. For example, 1536 gives "1KB",
			// 1,572,864 gives "1MB", and 500 gives "500" with no unit suffix.
			sizeInBytes = sizeInBytes / 1024;
			if (sizeInBytes >= 1024) {
				sizeType = "MB";
				sizeInBytes = sizeInBytes / 1024;
			}
		}

		DecimalFormat formatter = new DecimalFormat();
		formatter.setGroupingSize(3);
		return formatter.format(sizeInBytes) + sizeType;
	}

	/** 获取设置目录路径 */
	public static String getSettingFolderPath() {
		return settingFolderPath;
	}

	public static String getActionDataPath() {
		return actionDataPath;
	}

	public static String getImgTheme() {
		return imgTheme;
	}

	public static String getLotteryTheme() {
		return lotteryThemePath;
	}

	public static String getLotteryThemeZip() {
		return lotteryThemeZipPath;
	}
	
}
