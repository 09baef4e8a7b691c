package com.android.zkyc.lib.http;

import android.os.Handler;
import android.view.View;

import com.android.zkyc.lib.bean.Frame;
import com.android.zkyc.lib.bean.SourceContent;
import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.constant.HandleId;
import com.android.zkyc.lib.utils.ComicUtil;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.Move_A;
import com.android.zkyc.lib.widget.EpubView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ReadFileData implements Runnable {
    private String srcPath;
    private String savePath;
    private Handler handle;
    private EpubView carView;
    /**
     * Index of the first page downloaded; queueDown compares it with the last index to pick a
     * forward or backward order.
     */
    public int mStartPage;
    /**
     * Next page index queueDown will download; it rises in forward order and falls in backward
     * order.
     */
    public int mCurrPage;
    /**
     * Makes sure SUCCESS_PLAY is sent on the first successful queueDown only.
     */
    private boolean Ok;
    /**
     * Number of parsed entries whose six-byte name starts with "k0"; readByte only adds to it.
     */
    public int mPagecount;
    public SourceContent[] sourceArray;
    /**
     * One slot per sourceArray entry, filled only as each page's download is started.
     */
    private ImgDataDownload[] imgdown;
    /**
     * Retries counted in queueDown; the task is ended when this reaches 2.
     */
    private int failCount;
    private byte dataJump;
    private int dataVersion = 0;
    private StringBuilder stringBuilder;
    /**
     * Page offsets into cartoonData, copied from the zero-terminated table in analBinData.
     */
    private int[] intDataPos;
    /**
     * Decoded body of the header, holding the page offset table and the frame records read by
     * analBinData.
     */
    public byte[] cartoonData;

    public ReadFileData(String srcPath, String savePath, Handler handle,
                        EpubView carView, int startNum) {
        this.srcPath = srcPath;
        this.savePath = savePath;
        this.handle = handle;
        this.carView = carView;
        this.mStartPage = startNum;
        // Published statically so other code can find the cache directory for this file.
        FileManager.CurrFileCachePath = savePath;
        F.isOverTask = false;
    }

    @Override
    public void run() {
        F.out("play src =" + srcPath);
        F.out("play save =" + savePath);
        boolean iscomlete = readfromWhere(srcPath, savePath);
        F.out("解析是否成功=" + iscomlete);
        if (iscomlete) {
            F.mCurrRunData = ComicUtil.getInstance().mRunData;
            toDownImg(srcPath, savePath);
        } else {
            // On failure both flags mark the task as finished, so queueDown does nothing more, and
            // the handler gets message 55555 with arg1 1103.
            Config.isEmptyTask = true;
            F.isOverTask = true;
            handle.obtainMessage(55555, 1103, 0).sendToTarget();
            // Writes back the value kept in F.mCurrRunData, the reverse of the assignment on the
            // success path.
            ComicUtil.getInstance().mRunData = F.mCurrRunData;
        }
    }

    private boolean readfromWhere(String srcPath, String savePath) {
        boolean isSucces = false;
        File filedir = new File(savePath);
        // Without a usable cache directory the header copy could not be written, so the method
        // stops early.
        if (!filedir.exists() && !filedir.mkdirs()) {
            return isSucces;
        }
        // A null or empty source returns false.
        if (srcPath != null && !srcPath.equals("")) {
            if (srcPath.startsWith("http://") || srcPath.startsWith("https://")) {
                isSucces = readfromhttp(srcPath, savePath);
                F.isLocadFile = false;
            } else {
                F.isLocadFile = true;
                isSucces = readfromfile(srcPath, savePath);
            }
        }
        return isSucces;
    }

    private boolean readfromfile(String localFilePath, String savePath) {
        byte[] btfilebin = null;
        boolean success = false;
        // A cached header copy in the save directory is used first, so reopening a file skips
        // reading the source again.
        File file = new File(savePath + "zk_headinfo");
        if (!file.exists()) {
            FileInputStream filein = null;
            try {
                filein = new FileInputStream(localFilePath);
                // Reads up to 100 * 1024 bytes from the start of the source, which holds the whole
                // header, and stores it as the cache copy.
                btfilebin = SimpleHttpDown.readData(filein, 100 * 1024);
                writeHeadInfo(file, btfilebin);
            } catch (Exception e) {
                e.printStackTrace();
                return success;
            } finally {
                if (null != filein) {
                    try {
                        filein.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            btfilebin = readHeadInfo(file);
        }

        // readByte returns 1 for any parse failure and 0 for success.
        int readdata = readByte(btfilebin);
        if (readdata == 1) {
            F.out("解析头文件出错");
        } else {
            success = true;
        }
        return success;
    }

    /**
     * localFilePath receives the source path, which may be a URL.
     */
    private void toDownImg(String localFilePath, String savePath) {
        try {
            imgdown = new ImgDataDownload[sourceArray.length];
            if (imgdown != null) {
                // If the start page is past the parsed page count, no download starts and no
                // queueDown chain begins.
                if (mStartPage < imgdown.length) {
                    // F.isUpchapter 1 starts at the last page; queueDown then sees mStartPage
                    // equal to the last index and goes backward. Value 2 restarts mCurrPage at 0.
                    if (F.isUpchapter == 1) {
                        mStartPage = imgdown.length - 1;
                        mCurrPage = imgdown.length - 1;
                    } else if (F.isUpchapter == 2) {
                        mCurrPage = 0;
                    } else if (!F.isLocadFile && F.isUpchapter == 0) {
                        // Local files with isUpchapter 0 leave mCurrPage at its current value.
                        mCurrPage = mStartPage;
                    }
                    F.out("toDownImg+下载路径=" + localFilePath + "保存路径=" + savePath);
                    // Only the start page is fetched here; the rest follow from queueDown
                    // callbacks, since each ImgDataDownload is given this instance.
                    imgdown[mStartPage] = new ImgDataDownload(this,
                            sourceArray[mStartPage], localFilePath, savePath);
                    DownThreadPool.execute(new Thread(imgdown[mStartPage]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean readfromhttp(String httpUrl, String savePath) {
        byte[] btfilebin = null;
        boolean success = false;
        File file = new File(savePath + "zk_headinfo");
        if (file.exists()) {
            btfilebin = readHeadInfo(file);
        } else {
            // Requests the byte range 0 to 14448 from the server, enough to cover the header.
            btfilebin = SimpleHttpDown.getFromHttp(httpUrl, 0, 14448);
        }
        if (btfilebin != null) {
            // The header is written even when it came from the cache, rewriting the same bytes.
            writeHeadInfo(file, btfilebin);
            int readdata = readByte(btfilebin);
            if (readdata == 1) {
                F.out("解析头文件出错");
            } else {
                success = true;
            }
        } else {
            F.out("网络加载头信息失败 ");
        }
        return success;
    }

    /**
     * Reads the whole file into memory; returns null if an IOException occurs during the read.
     */
    private byte[] readHeadInfo(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        byte[] buffer = new byte[2048];
        int len = 0;
        try {
            bos = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void writeHeadInfo(File file, byte[] buff) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(buff);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Header layout: 6 flag bytes, 30 skipped bytes, a 4-byte encoded body length, the body, a
     * 2-byte encoded entry count, then 20 bytes per entry. Returns 0 on success and 1 when the
     * flags, lengths or parsing fail.
     */
    public int readByte(byte[] cdate) {
        int coo = 0;
        int cover = 0;
        int scriblen = 0;
        int version = 0;
        int whereLogo = 0;
        int WebP = 0;
        ByteArrayInputStream bins = null;
        ByteArrayOutputStream bosbody = null;
        ByteArrayInputStream binbody = null;

        byte[] btversion = new byte[6];
        byte[] btscriblen = new byte[4];
        byte[] btfilesize = new byte[2];
        byte[] btname = null;
        byte[] btfilepos = new byte[4];
        byte[] btfilelen = new byte[4];
        byte[] bodyscrib = null;
        int filesize = 0;// 下载文件总数量
        int filecontentsize = 0;// 下载文件内容的总数量
        byte[] btfilecontent = null;
        ByteArrayInputStream filebin = null;
        ByteArrayOutputStream filebos = null;
        try {
            F.out("开始解析截取的12K文件");
            F.out("len=" + cdate.length);
            bins = new ByteArrayInputStream(cdate);
            bins.read(btversion);
            // Each of the six flag bytes is read as a one-byte value.
            cover = Move_A.getLength(btversion, 0, 1, true);
            int isEpub2 = Move_A.getLength(btversion, 1, 1, true);
            coo = Move_A.getLength(btversion, 2, 1, true);
            version = Move_A.getLength(btversion, 3, 1, true);
            WebP = Move_A.getLength(btversion, 4, 1, true);
            whereLogo = Move_A.getLength(btversion, 5, 1, true);
            F.out("version0====" + cover + "," + "version1====" + isEpub2 + ","
                    + "version2====" + coo + "," + "version3====" + version + "version4====" + WebP
                    + "version5====" + whereLogo);
            // Only WebP 1 with logo 0, or WebP 0 with logo 1, sets isHaveLogo; any other pair
            // clears both flags.
            if (WebP == 1 && whereLogo == 0) {
                Config.isWebP = false;
                Config.isHaveLogo = true;
            } else if (WebP == 0 && whereLogo == 1) {
                Config.isHaveLogo = true;
                Config.isWebP = true;
            } else {
                Config.isWebP = false;
                Config.isHaveLogo = false;
            }
            // Byte 0 equal to 164 marks an EPub; 161 with byte 1 equal to 160 marks a non-EPub;
            // anything else is rejected.
            if (cover == 164) {// EPub资源
                Config.isEpub = true;
                F.out("isEpub资源" + Config.isEpub);
            } else if (cover == 161 && isEpub2 == 160) {
                F.out("isEpub资源" + Config.isEpub);
                Config.isEpub = false;
            } else {
                return 1;
            }
            // After the 6 flag bytes and 30 skipped bytes the length field starts at offset 36.
            bins.skip(30);// 跳过包头
            bins.read(btscriblen);
            // The length bytes are passed through Move_A.cryptFile before being read as a 4-byte
            // value.
            scriblen = Move_A.getLength(Move_A.cryptFile(btscriblen), 0, 4, true);

            F.out("btscriblen0=" + btscriblen[0]);
            F.out("btscriblen1=" + btscriblen[1]);
            F.out("btscriblen2=" + btscriblen[2]);
            F.out("btscriblen3=" + btscriblen[3]);
            F.out("scribbodySize(bin的长度)=" + scriblen);
            // A negative or oversized length would read past the buffer, so it is rejected here.
            if (scriblen < 0 || scriblen > bins.available()) {
                return 1;
            }
            try {
                // If this allocation fails, bodyscrib stays null, the write below throws, and the
                // outer catch returns 1.
                bodyscrib = new byte[scriblen];
                bins.read(bodyscrib);
            } catch (OutOfMemoryError ex) {
            }

            bosbody = new ByteArrayOutputStream();
            // The raw length bytes and the body are put in one buffer before cryptFile, and the
            // first 4 output bytes are skipped, so cartoonData gets only the decoded body.
            bosbody.write(btscriblen);
            bosbody.write(bodyscrib);
            byte[] byteArray = bosbody.toByteArray();
            byte[] cryptFile = Move_A.cryptFile(byteArray);
            binbody = new ByteArrayInputStream(cryptFile);
            // 跳过文件实际长度
            binbody.skip(4);
            cartoonData = new byte[scriblen];
            binbody.read(cartoonData);
            bins.read(btfilesize);
            // The entry count is read from its two bytes after cryptFile, in the same way as the
            // body length.
            filesize = Move_A.getLength(Move_A.cryptFile(btfilesize), 0, 2, true);
            F.out("下载文件总大小：filesize==" + filesize);
            // Each entry is 6 name + 1 quaPos + 2 width + 2 height + 1 num + 4 bodyPos + 4
            // bodySize = 20 bytes, so 3 entries need 60 bytes.
            filecontentsize = filesize * 20;
            F.out("filesize(所有文件的总数：)==" + filesize);
            F.out("(所有文件的总数：)*20，filecontentsize==" + filecontentsize);
            if (filesize < 0 || filecontentsize > bins.available()) {
                return 1;
            }
            btfilecontent = new byte[filecontentsize];
            bins.read(btfilecontent);
            filebos = new ByteArrayOutputStream();
            // As with the body, the count bytes are put in front of the entries before cryptFile,
            // and the 2 leading bytes are skipped below.
            filebos.write(btfilesize);
            filebos.write(btfilecontent);
            byte[] bytefile = filebos.toByteArray();
            // 解析图片信息
            sourceArray = new SourceContent[filesize];
            filebin = new ByteArrayInputStream(Move_A.cryptFile(bytefile));
            // 跳过文件总数的两个字节
            filebin.read(new byte[2]);
            for (int i = 0; i < filesize; i++) {
                // Every entry copies the EPub, WebP and logo flags set above.
                sourceArray[i] = new SourceContent();
                sourceArray[i].isEpub = Config.isEpub;
                sourceArray[i].isWebP = Config.isWebP;
                sourceArray[i].isHaveLogo = Config.isHaveLogo;
                btname = new byte[6];
                filebin.read(btname);
                sourceArray[i].fileName = new String(btname);

                if (sourceArray[i].fileName.startsWith("k0")) {
                    mPagecount++;
                }
                sourceArray[i].quaPos = filebin.read();
                sourceArray[i].width = new byte[2];
                sourceArray[i].height = new byte[2];
                filebin.read(sourceArray[i].width);
                filebin.read(sourceArray[i].height);
                // Width and height keep their raw two bytes and also store their decoded values.
                int bwidth = Move_A.getLength(sourceArray[i].width, 0, 2, true);
                int bheight = Move_A.getLength(sourceArray[i].height, 0, 2, true);
                sourceArray[i].bwidth = bwidth;
                sourceArray[i].bheight = bheight;
                F.out("fileName bwidth=" + bwidth);
                F.out("fileName bheight=" + bheight);
                sourceArray[i].num = filebin.read();
                F.out("fileName num=" + sourceArray[i].num);
                filebin.read(btfilepos);
                sourceArray[i].bodyPos = Move_A.getLength(btfilepos, 0, 4, true);
                F.out("fileName bodyPos=" + sourceArray[i].bodyPos);
                filebin.read(btfilelen);
                sourceArray[i].bodySize = Move_A.getLength(btfilelen, 0, 4, true);
                F.out("fileName bodySize=" + sourceArray[i].bodySize);
            }
            // Needs cartoonData and sourceArray to be filled first; a failure inside it is caught
            // below and returns 1.
            analBinData();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        } finally {
            F.out("解析头文件完成");
            if (filebin != null) {
                try {
                    filebin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (binbody != null) {
                try {
                    binbody.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bosbody != null) {
                try {
                    bosbody.flush();
                    bosbody.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bins != null) {
                try {
                    bins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Reads the page table from cartoonData: 3-byte offsets from byte 14 (entry n at 14 + 3n)
     * until a zero offset. Each page's frame count is at offset+5, and its frames are 19-byte
     * records. Frame 0 gives the page width and height; each later frame becomes an "x,y,w,h"
     * string of fractions of that size.
     */
    private void analBinData() {
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        try {
            dataVersion = Move_A.getLength(cartoonData, 0, 2, true);
        } catch (Exception e) {
            F.outD(e);
        }
        // Both branches set dataJump to 3.
        if (dataVersion != 0x00) {
            dataJump = 3;
        } else {
            dataJump = 3;
        }
        // 每页数据的偏移量表以 0 结束
        int intPos = 0;
        // The table has room for 200 offsets; the zero terminator must appear within that count.
        int[] pageOffsets = new int[200];
        while (true) {
            pageOffsets[intPos] = Move_A.getLength(cartoonData, intPos * 3 + 7 + 7, 3, true);
            if (pageOffsets[intPos] == 0) {
                intDataPos = new int[intPos];
                for (int y = 0; y < intPos; y++) {
                    int w = 0, h = 0;
                    intDataPos[y] = pageOffsets[y];
                    F.out("intda==" + pageOffsets[y]);
                    // Page y is matched to sourceArray[y], so the page table order follows the
                    // entry order.
                    int framnum = Move_A.getLength(cartoonData, pageOffsets[y] + 5, 1, true);
                    // framNum leaves out frame 0, which only carries the page size.
                    sourceArray[y].framNum = framnum - 1;
                    F.out("framnum==" + (framnum - 1));
                    ArrayList<Frame> arrayList = new ArrayList<Frame>();
                    for (int x = 0; x < framnum; x++) {
                        Frame frame = new Frame();
                        stringBuilder.setLength(0);
                        if (x != 0) {
                            // For frame x the fields sit at offset + 19x + 13, 15, 17 and 19; for
                            // x = 2 that is offset + 51, 53, 55 and 57.
                            int pointX = Move_A.getLength(cartoonData, pageOffsets[y] + x * 19 + 13, 2,
                                    true);
                            // Coordinates are scaled to the page size: pointX 200 on a page 800
                            // wide gives 0.25. A zero w or h gives an infinite or NaN float, not
                            // an exception.
                            stringBuilder.append((float) pointX / w);
                            stringBuilder.append(',');
                            int pointY = Move_A.getLength(cartoonData, pageOffsets[y] + x * 19 + 15, 2,
                                    true);
                            stringBuilder.append((float) pointY / h);
                            stringBuilder.append(',');
                            int wid = Move_A.getLength(cartoonData, pageOffsets[y] + x * 19 + 17, 2,
                                    true);
                            stringBuilder.append((float) wid / w);
                            stringBuilder.append(',');
                            int hei = Move_A.getLength(cartoonData, pageOffsets[y] + x * 19 + 19, 2,
                                    true);
                            stringBuilder.append((float) hei / h);
                            F.out("rectXYWH==" + pointX + "---" + pointY + "----" + wid
                                    + "----" + hei);
                            frame.setRect(stringBuilder.toString());
                            arrayList.add(frame);
                            F.out("rect===" + stringBuilder.toString());
                        } else {
                            // 第一帧为整页的宽高
                            w = Move_A.getLength(cartoonData, pageOffsets[y] + x * 19 + 17, 2, true);
                            h = Move_A.getLength(cartoonData, pageOffsets[y] + x * 19 + 19, 2, true);
                            F.out("rectXYWH==" + w + "----" + h);
                        }
                    }
                    sourceArray[y].framelist = arrayList;
                }
                return;
            }
            intPos++;
        }
    }

    /**
     * Called with the result of one page download. A success schedules the next page; a failure
     * with content retries that page.
     */
    public void queueDown(boolean isOver, SourceContent mScontent) {
        // After the task has ended, each call only marks it over again.
        if (Config.isEmptyTask) {
            F.isOverTask = true;
        } else {
            try {
                if (imgdown != null && isOver) {
                    // The first successful call after setup sends SUCCESS_PLAY with mPagecount and
                    // resets F.isUpchapter.
                    if (!Ok) {
                        Ok = true;
                        F.isUpchapter = 0;
                        handle.obtainMessage(HandleId.SUCCESS_PLAY, mPagecount, 0).sendToTarget();
                    }
                    // With 5 pages and mCurrPage 3, the next successful calls start pages 3 and 4,
                    // and the call that finds 5 ends the task.
                    if (mStartPage < imgdown.length - 1) {// 起始页不是最后一页时，从起始页依次往后下载
                        if (mCurrPage < imgdown.length) {
                            imgdown[mCurrPage] = new ImgDataDownload(this,
                                    sourceArray[mCurrPage], srcPath, savePath);
                            DownThreadPool.execute(new Thread(imgdown[mCurrPage]));
                            toRefresh();
                            mCurrPage++;
                        } else {
                            Config.isEmptyTask = true;
                            F.isOverTask = true;
                        }
                    } else {
                        // Backward order, used when the start is the last page, continues down to
                        // index 0 and ends when mCurrPage goes below 0.
                        if (mCurrPage >= 0) {// 否则从起始页依次往前下载
                            imgdown[mCurrPage] = new ImgDataDownload(this,
                                    sourceArray[mCurrPage], srcPath, savePath);
                            DownThreadPool.execute(new Thread(imgdown[mCurrPage]));
                            toRefresh();
                            mCurrPage--;
                        } else {// 图片下载完成，任务结束
                            Config.isEmptyTask = true;
                            F.isOverTask = true;
                        }
                    }
                } else if (mScontent != null) {// 当下载任务失败时
                    F.out("--queueDown--false" + mScontent.fileName);
                    ImgDataDownload imgDataDownload = new ImgDataDownload(this, mScontent,
                            srcPath, savePath);
                    // The failed content is fetched again, and that retry is still started on the
                    // call that ends the task.
                    DownThreadPool.execute(new Thread(imgDataDownload));
                    failCount++;
                    if (failCount == 2) {
                        Config.isEmptyTask = true;
                        F.isOverTask = true;
                        failCount = 0;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                if (mCurrPage < 0) {
                    mCurrPage = 0;
                } else {
                    mCurrPage = imgdown.length - 1;
                }
                imgdown[mCurrPage] = new ImgDataDownload(this, sourceArray[mCurrPage], srcPath,
                        savePath);
                DownThreadPool.execute(new Thread(imgdown[mCurrPage]));
                toRefresh();
            }
        }
    }

    /**
     * Refreshes the view only while it is visible and showing the page just scheduled; callers run
     * this before moving mCurrPage.
     */
    private void toRefresh() {
        if (carView != null && carView.getVisibility() == View.VISIBLE
                && carView.mCurrPage == mCurrPage) {
            carView.refresh();
        }
    }
}
