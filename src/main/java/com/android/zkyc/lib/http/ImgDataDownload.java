/*
 * Extracts one resource from a container file or URL and saves it encrypted under a save
 * directory, reporting the outcome to ReadFileData.queueDown. The constructor computes the target
 * path, and on first use it loads a shared table of 13 blocks from a bundled resource. run checks
 * that the target stays inside the save directory and skips existing files. It then reads bodySize
 * bytes at bodyPos, either through SimpleHttpDown for http or https sources or from a local file.
 * Non-epub entries get a header from builtHead, which is built from a table block plus the entry's
 * height and width, written before the body.
 */
package com.android.zkyc.lib.http;

import android.os.Build;

import com.android.zkyc.lib.bean.SourceContent;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.ByteUtil;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.Move_A;
import com.android.zkyc.lib.utils.WebpToByte;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取单个图片数据并加密保存到本地
 * 
 */
public class ImgDataDownload implements Runnable {

	public SourceContent mScontent;
	public String srcpath;
	public String savepath;
	public String filepath;
	public ReadFileData mAnalData;
	private boolean isSucces;
	/**
	 * The table is static and shared by every instance, filled once by the first constructor.
	 * builtHead picks one of its 13 blocks, each 138 bytes long.
	 */
	public static byte[][] headQuaty = null;

	public ImgDataDownload(ReadFileData rfd, SourceContent mScontent,
			String srcpath, String savepath) {
		this.mScontent = mScontent;
		this.srcpath = srcpath;
		this.savepath = savepath;
		this.mAnalData = rfd;
		// isSucces starts true and run only ever clears it, so each instance is meant for a single
		// run.
		isSucces = true;
		if (headQuaty == null) {
			InputStream fis = getClass().getResourceAsStream(
					"/com/parsedata/txt/dqt.cmh");
			initHeadQuety(fis);
		}
		filepath = savepath + mScontent.fileName;
	}

	@Override
	public void run() {
		byte[] fileBuf = null;
		FileInputStream srcFis = null;
		FileOutputStream fos = null;
		File targetFile = new File(filepath);
		// The path check runs before anything is read or created, so a fileName that resolves
		// outside the save directory is reported as a failure and nothing is written.
		if (!isUnderSavePath(targetFile)) {
			isSucces = false;
			F.out("文件路径不在保存目录内: " + filepath);
			mAnalData.queueDown(false, mScontent);
			return;
		}
		try {
			FileManager.cacheFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// An existing target file is reported as a success without being downloaded again.
		if (!targetFile.exists()) {
			try {
				// The buffer is sized for the local read. The HTTP branch replaces it with
				// whatever the range request returns.
				fileBuf = new byte[mScontent.bodySize];
				File filedir = new File(filepath.substring(0,
						filepath.lastIndexOf("/")));
				if (!filedir.exists())
					filedir.mkdirs();
				if (filedir.exists())
					F.out("---------1111"
							+ filedir.getAbsolutePath().toString());
				if (srcpath.startsWith("http://")
						|| srcpath.startsWith("https://")) {
					fileBuf = SimpleHttpDown.getFromHttp(srcpath,
							mScontent.bodyPos, mScontent.bodyPos
									+ mScontent.bodySize);
				} else {
					srcFis = new FileInputStream(srcpath);
					// Skips to bodyPos and fills the buffer with a single read call.
					srcFis.skip(mScontent.bodyPos);
					srcFis.read(fileBuf);
				}
				fos = new FileOutputStream(filepath);
				// 加密后写入文件
				if (mScontent != null && !mScontent.isEpub) {
					// Names starting with "s00" get no header. The header and the body are
					// encrypted in two separate calls.
					if (!mScontent.fileName.startsWith("s00"))
						fos.write(Move_A.encrypt(builtHead(mScontent)));
					fos.write(Move_A.encrypt(fileBuf));
				} else if (mScontent.isWebP) {
					// On SDK 14 and above the WebP bytes are stored as is. Older versions convert
					// them through WebpToByte first.
					if (Build.VERSION.SDK_INT >= 14) {
						fos.write(Move_A.encrypt(fileBuf));
					} else {
						WebpToByte webpToByte = new WebpToByte();
						byte[] jpegData = webpToByte.webpToBitmap(fileBuf);
						fos.write(Move_A.encrypt(jpegData));
					}
				} else {
					fos.write(Move_A.encrypt(fileBuf));
				}
			} catch (OutOfMemoryError e) {
				isSucces = false;
				e.printStackTrace();
			} catch (Exception e) {
				isSucces = false;
				e.printStackTrace();
			} finally {
				closeStream(srcFis, fos);
				// On failure the partial target file is deleted so the exists check in a later run
				// does not treat it as complete.
				if (isSucces) {
					mAnalData.queueDown(true, null);
				} else {
					targetFile.delete();
					mAnalData.queueDown(false, mScontent);
				}
			}
		} else {
			mAnalData.queueDown(true, null);
		}
	}

	/**
	 * 判断文件是否位于保存目录内
	 * 
	 * @param file
	 * @return
	 */
	private boolean isUnderSavePath(File file) {
		try {
			// Appending "_" and taking the parent gives the directory itself when savepath ends
			// with a separator. For example, "/a/b/" becomes "/a/b/_" with parent "/a/b". For
			// "/a/b" it gives "/a".
			File baseDir = new File(savepath + "_").getAbsoluteFile()
					.getParentFile();
			if (baseDir == null) {
				return false;
			}
			String base = baseDir.getCanonicalPath();
			// The trailing separator stops a sibling such as "/a/bc/x" from matching the base
			// "/a/b".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 关闭流
	 * 
	 * @param fis
	 * @param fos
	 */
	private void closeStream(FileInputStream fis, FileOutputStream fos) {
		if (fos != null) {
			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化质量表
	 * 
	 * @param fis
	 */
	public void initHeadQuety(InputStream fis) {
		try {
			byte[] bolckData = null;
			// readData reads the stream up to available() bytes and closes it. The decrypted data
			// is then cut into consecutive 138-byte blocks.
			byte[] dqtData = Move_A.decryptDQTFile(SimpleHttpDown.readData(fis,
					fis.available()));
			ByteArrayInputStream dqtInput = new ByteArrayInputStream(dqtData);
			headQuaty = new byte[13][];
			for (int i = 0; i < headQuaty.length; i++) {
				bolckData = new byte[138];
				dqtInput.read(bolckData);
				headQuaty[i] = bolckData;
			}
			fis.close();
			dqtInput.close();
		} catch (Exception e) {
			F.out("读取 dqt.cmh文件抛出异常");
			F.outD(e);
		}

	}

	/**
	 * 组合文件的头信息返回给调用者
	 * 
	 * @param sc
	 */
	public byte[] builtHead(SourceContent sc) {
		// Maps quaPos to a table index: quaPos 40 gives 40/5-8 = 0, and quaPos 100 or 104 gives
		// 12. Values outside 40–104 index out of range, which the catch turns into a null return.
		int qpos = sc.quaPos / 5 - 8;
		byte[] bs = null;
		try {
			ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
			bos1.write(ByteUtil.jpghead0);
			bos1.write(headQuaty[qpos]);
			bos1.write(ByteUtil.jpghead1);
			// Height and width are each written as two bytes, index 1 first, then index 0.
			bos1.write(sc.height[1]);
			bos1.write(sc.height[0]);
			bos1.write(sc.width[1]);
			bos1.write(sc.width[0]);
			bos1.write(ByteUtil.jpghead2);
			bs = bos1.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

}
